/*
 * Turns a failed request's Throwable into a user-facing Chinese message and shows it as an error
 * toast. The constructor walks an instanceof chain in which the first matching type wins, and it
 * checks connectivity only for UnknownHostException. The show overloads then prefer that message
 * over any fallback text.
 */
package com.melveria.instantreply.rxhttp.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonSyntaxException;
import com.melveria.instantreply.app.App;

import es.dmoral.toasty.Toasty;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import kotlinx.coroutines.TimeoutCancellationException;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

public class ErrorInfo {
    /**
     * Stays 0 unless a ParseException with an empty message carries a numeric localized message,
     * which is parsed into it.
     */
    public int errorCode;
    public String errorMsg;
    public Throwable throwable;

    /**
     * Returns false when there is no active network; otherwise it returns whether the active
     * network reports itself available.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null)
            return activeNetwork.isAvailable();
        return false;
    }

    public ErrorInfo(Throwable throwable) {
        // Starts empty rather than null, so a branch that sets nothing leaves errorMsg as an empty
        // string, which the show methods treat as missing.
        String message = "";
        String localizedMessage = throwable.getLocalizedMessage();
        if ("201".equals(localizedMessage)){
        }else if ("20005".equals(localizedMessage)){

        }
        // Connectivity is checked here to tell a device with no network apart from a host that
        // cannot be resolved while a network is up.
        if (throwable instanceof UnknownHostException) {
            //判断网络是否已断开，请检查网络
            if (!isNetworkConnected(App.context)) {
                message = "当前无网络，请检查你的网络设置";
            } else {
                message = "网络连接不可用，请稍后重试！";
            }
        } else if (throwable instanceof SocketTimeoutException
               || throwable instanceof TimeoutException
               || throwable instanceof TimeoutCancellationException) {
            message = "连接超时,请稍后再试";
        } else if (throwable instanceof ConnectException) {
            message = "网络不给力，请稍候重试！";
        } else if (throwable instanceof HttpStatusCodeException) {
            message = "Http状态码异常" + throwable.getMessage();
        } else if (throwable instanceof JsonSyntaxException) {
            message = "数据解析失败,请检查数据是否正确";
        } else if (throwable instanceof ParseException) {
            // A ParseException's own message becomes the text when present. If that message is
            // empty, errorMsg stays empty and only errorCode may be set.
            if (!StringUtils.isEmpty(throwable.getMessage())){
                message = throwable.getMessage();
            }else {
                if (!TextUtils.isEmpty(localizedMessage)){
                    errorCode = Integer.parseInt(localizedMessage);
                }
            }
        } else {
            // The throwable's own toString: its class and message.
            message = throwable.toString();
        }
        this.errorMsg = message;
        this.throwable = throwable;
    }

    public boolean show(Context context) {
        // Falls back to the throwable's raw message when no text was chosen, as with an empty
        // ParseException.
        Toasty.error(context, TextUtils.isEmpty(errorMsg) ? throwable.getMessage() : errorMsg).show();
        return true;
    }

    public boolean show(Context context, String errorStr) {
        String str = errorStr;
        if (!TextUtils.isEmpty(errorMsg)) str = errorMsg;
        Toasty.error(context, str).show();
        return true;
    }

    public boolean show(Context context, int errorRes) {
        // The resource string is resolved first but is replaced by errorMsg whenever errorMsg is
        // non-empty. Every overload returns true.
        String str = StringUtils.getString(errorRes);
        if (!TextUtils.isEmpty(errorMsg)) str = errorMsg;
        Toasty.error(context, str).show();
        return true;
    }

}
