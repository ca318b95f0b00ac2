/*
 * Sends an AI text-chat request and converts text to and from Base64. chat builds a BodyBean from
 * the common head plus the stored uid and gender and the caller's role and history. It signs that
 * JSON with a fresh nonce and timestamp and posts it with the stored user token. Results come back
 * on the main thread through OnAiChatListener.
 */
package com.melveria.instantreply.keyboard;

import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.keyboard.listener.OnAiChatListener;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rxhttp.RxHttp;

//AI 文字聊天
public class AiChatUtil {

    public static String strToBase64(String str) {
        // NO_WRAP keeps the output on one line with no trailing newline, so it can sit inside
        // JSON; decoding uses the same flag.
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64ToStr(String base64) {
        return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * contents: 历史问答（q/a 都是 Base64），最后一条是本次提问。回调都在主线程，httpEnd 最后一定会走。
     */
    public static void chat(List<BodyBean.ContentBean> contents, String roleId, OnAiChatListener listener) {
        BodyBean bodyBean = BodyBeanUtil.getHeadBean();
        bodyBean.body = new BodyBean.Body();
        bodyBean.body.uid = SPStaticUtils.getString("uid");
        bodyBean.body.roleId = roleId;
        // "aisex" falls back to "1" when it was never stored.
        bodyBean.body.sex = SPStaticUtils.getString("aisex", "1");
        bodyBean.body.content = contents;

        String jsonStr = new Gson().toJson(bodyBean);
        Log.i("520it", "jsonStr==" + jsonStr);
        // 签名覆盖这份 jsonStr、nonce 和时间，三者与下面的请求保持一致
        String nonce = BodyBeanUtil.getMyUUID();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(nonce, timestamp, jsonStr);

        // 服务里没有生命周期，直接切到主线程回调
        RxHttp.postJson("/api/auth/v1/text_chat")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", nonce)
                .addHeader("request-time", timestamp)
                .addHeader("Authorization", authorization)
                .addHeader("user-token", SPStaticUtils.getString("token"))
                .toObservable(APPInitBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A reply without a head is reported as unparseable.
                    if (bean.head == null) {
                        listener.error("数据解析失败");
                    } else if ("0000".equals(bean.head.code)) {
                        // A success reply with no body yields an empty reply string.
                        listener.result(bean.body == null ? "" : bean.body.reply);
                    } else {
                        // Any code other than "0000" goes to elesMsg with the server's message.
                        // After that, the completion action still calls httpEnd.
                        listener.elesMsg(bean.head.code, bean.head.msg);
                    }
                }, (OnError) e -> {
                    Log.i("520it", "AI聊天=" + e.errorCode + "  " + e.errorMsg);
                    listener.error(e.errorMsg);
                    // RxJava calls either onError or onComplete, never both. So httpEnd is called
                    // here and also passed as the completion action, which reaches it on every
                    // path.
                    listener.httpEnd();
                }, listener::httpEnd);
    }
}
