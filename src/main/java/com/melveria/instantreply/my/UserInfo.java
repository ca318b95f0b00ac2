/*
 * Saves a login reply to SPStaticUtils preferences and handles an expired token. setInfo stores
 * the user fields, login type, VIP services and roles. It then posts RefreshKeyboard and
 * RefreshInfo on EventBus so listeners reload. tokenIs0002 clears the stored user, posts
 * EventSignin and can open LoginActivity.
 */
package com.melveria.instantreply.my;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.eventbus.EventSignin;
import com.melveria.instantreply.eventbus.RefreshInfo;
import com.melveria.instantreply.eventbus.RefreshKeyboard;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.navigation.UsetSp;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录信息的保存与掉线处理
 */
public class UserInfo {

    /**
     * Stores the session of a "0000" reply with a body (as LoginActivity.wxLogin does) and posts
     * RefreshInfo. Other codes show head.msg.
     */
    public static void setInfo(APPInitBean bean, Activity activity, int loginType) {
        // A null bean or head shows nothing and stores nothing.
        if (bean == null || bean.head == null) return;
        if (!"0000".equals(bean.head.code)) {
            Toasty.error(activity, bean.head.msg).show();
            return;
        }
        APPInitBean.BodyBean body = bean.body;
        // A "0000" reply without a body stores nothing and posts no events.
        if (body == null) return;
        SPStaticUtils.put("uid", body.uid);
        SPStaticUtils.put("nickName", body.nickName);
        SPStaticUtils.put("sex", body.sex);
        SPStaticUtils.put("avatarUrl", body.avatarUrl);
        SPStaticUtils.put("token", body.token);
        SPStaticUtils.put("firstReg", body.firstReg);
        SPStaticUtils.put("loginType", loginType);
        SPStaticUtils.put("gaibian", 1);
        boolean vip = body.vipServices != null && body.vipServices.size() > 0;
        // With no services, "viptype" becomes "", so KeyUtil.read returns null and isVip returns
        // false, clearing any earlier VIP state.
        SPStaticUtils.put("viptype", vip ? new Gson().toJson(body.vipServices) : "");
        // Roles are replaced only when the reply has at least one. An empty or missing list keeps
        // the previous appParams and newJson, and no RefreshKeyboard is posted.
        if (body.extraData != null && body.extraData.roles != null && body.extraData.roles.size() > 0) {
            SPStaticUtils.put("appParams", new Gson().toJson(body.extraData.roles));
            KeyUtil.toJsonStr(body.extraData.roles);
            // These are posted after both preference keys are written, so subscribers that read
            // them see the new roles.
            EventBus.getDefault().post(new RefreshKeyboard(0));
            EventBus.getDefault().post(new RefreshKeyboard(1));
        }
        EventBus.getDefault().post(new RefreshInfo());
    }

    /**
     * 0002：token 失效，清除用户并重新登录（toLogin 时打开登录页）。其它 code 不处理。
     */
    public static void tokenIs0002(APPInitBean bean, Activity activity, boolean toLogin) {
        // Only code "0002" acts; every other reply returns here.
        if (bean == null || bean.head == null || !"0002".equals(bean.head.code)) return;
        // Stored data is cleared before EventSignin is posted, so receivers already see the
        // signed-out state.
        UsetSp.spClear();
        Toasty.error(activity, "登录已过期，请重新登录").show();
        EventBus.getDefault().post(new EventSignin());
        if (toLogin) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
