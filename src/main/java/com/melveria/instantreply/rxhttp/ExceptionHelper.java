/*
 * Maps a network exception to a user-facing Chinese message. An unknown host gives a no-network
 * message when the device has no connection, and a retry message otherwise. Any other type,
 * including null, gives an empty string.
 */
package com.melveria.instantreply.rxhttp;

import com.blankj.utilcode.util.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ExceptionHelper {
    public static <T> String handleNetworkException(T t) {
        String error = "";
        if (t instanceof UnknownHostException) {
            if (!NetworkUtils.isAvailable()) {
                error = "当前无网络，请检查你的网络设置";
            } else {
                error = "网络连接不可用，请稍后重试！";
            }
        } else if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
            error = "连接超时,请稍后再试";
        } else if (t instanceof ConnectException) {
            error = "网络不给力，请稍候重试！";
        }
        return error;
    }
}
