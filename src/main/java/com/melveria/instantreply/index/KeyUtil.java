/*
 * Reads and writes the role lists and VIP state that are kept in SPStaticUtils preferences as Gson
 * JSON. "appParams" holds every role and "newJson" holds only the displayed ones. "viptype" holds
 * the VIP services whose expiry strings decide isVip. Every reader goes through read, which
 * returns null when the key is unset or empty.
 */
package com.melveria.instantreply.index;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveria.instantreply.bean.APPInitBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 角色列表（appParams 全部、newJson 显示中）与会员状态的读写
 */
public class KeyUtil {

    /**
     * Stores the display==true roles, in list order, as newJson.
     */
    public static void toJsonStr(List<APPInitBean.RolesBean> roles) {
        // A null roles list stores "[]", so getListNewJsonStr then returns an empty list rather
        // than null.
        List<APPInitBean.RolesBean> shown = new ArrayList<>();
        if (roles != null) {
            for (APPInitBean.RolesBean role : roles) {
                if (role.display) shown.add(role);
            }
        }
        SPStaticUtils.put("newJson", new Gson().toJson(shown));
    }

    /** 显示中的角色，未存过则 null */
    public static List<APPInitBean.RolesBean> getListNewJsonStr() {
        return read("newJson", new TypeToken<List<APPInitBean.RolesBean>>() {}.getType());
    }

    /** 全部角色，未存过则 null */
    public static List<APPInitBean.RolesBean> getAllReveal() {
        return read("appParams", new TypeToken<List<APPInitBean.RolesBean>>() {}.getType());
    }

    /**
     * True while one stored viptype service expires after now.
     */
    public static boolean isVip() {
        List<APPInitBean.VipServicesBean> list = read("viptype", new TypeToken<List<APPInitBean.VipServicesBean>>() {}.getType());
        if (list == null) return false;
        // An expiry string that fails to parse with this pattern is skipped. Parsing uses the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date now = new Date();
        for (APPInitBean.VipServicesBean service : list) {
            try {
                // A null expiry, or a time at or before now, does not count. after() is strict, so
                // an entry expiring at exactly this millisecond is not VIP.
                if (service.expired != null && format.parse(service.expired).after(now)) return true;
            } catch (ParseException e) {
                // 日期格式不对的条目不算会员
            }
        }
        return false;
    }

    private static <T> List<T> read(String key, java.lang.reflect.Type type) {
        String json = SPStaticUtils.getString(key);
        // The result type comes from the TypeToken the caller passes, so the caller's declared
        // element type must match it.
        return StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
    }
}
