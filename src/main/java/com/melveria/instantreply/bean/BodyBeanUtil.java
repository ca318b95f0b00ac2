/*
 * Builds the identity header shared by requests: channel from manifest metadata, Android ID and
 * OAID from the oaid library, app version, device model and OS version. The OAID is cached in
 * SharedPreferences after its first lookup, so later headers reuse it. It also offers a random
 * UUID without dashes.
 */
package com.melveria.instantreply.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.melveria.instantreply.app.App;

import java.util.UUID;

public class BodyBeanUtil {
    /**
     * The returned bean has a null body; callers must fill it before sending.
     */
    public static BodyBean getHeadBean() {
        BodyBean bean = new BodyBean();
        bean.head = new BodyBean.HeadBean();
        bean.body = null;
        bean.head.channelFlag = getChannelId(App.application);
        bean.head.mac = "";
        bean.head.imei = "";
        bean.head.androidid = DeviceIdentifier.getAndroidID(App.context);
        bean.head.idfa = "";
        bean.head.appId = "1000";
        bean.head.oaid = getOaid();
        bean.head.appVer = AppUtils.getAppVersionName();
        bean.head.model = Build.MODEL;
        // Example: release "13" with SDK 33 gives "13_33".
        bean.head.osVer = Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
        //鸿蒙OS单独区分
        if (Build.FINGERPRINT.contains("Harmony")) {
            bean.head.osType = "3";
        } else {
            bean.head.osType = "1";
        }
        return bean;
    }


    public static String getMyUUID() {

        // Yields 32 hex characters with the four dashes stripped, and a fresh value on every call.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    public static String getChannelId(Context ctx) {
        // If the lookup or the metaData access throws, "default" is returned. If the APP_CHANNEL
        // key is just missing, getString yields null and null is returned.
        String channelid = "default";
        ApplicationInfo appInfo = null;
        try {
            appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            channelid = appInfo.metaData.getString("APP_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelid;
    }


    /***
     * 获取oaid
     */
    public static String getOaid() {
        String oaid = SPStaticUtils.getString("OAID");
        // A stored empty string counts as missing too, so a device whose OAID came back empty
        // repeats the lookup on each call.
        if (StringUtils.isEmpty(oaid)) {
            oaid = DeviceID.getOAID();
            SPStaticUtils.put("OAID", oaid);
        }
        return oaid;
    }
}
