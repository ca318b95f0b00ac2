/*
 * Reads the splash ad entries stored as a JSON list under the preference key adSplash and hands
 * the listener the entry with the smallest index. The listener gets null when nothing is stored,
 * when the JSON gives no list, or when the list is empty. The result is delivered synchronously,
 * and a null listener is allowed on every path.
 */
package com.melveria.instantreply.ad.splash;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveria.instantreply.bean.APPInitBean;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class AdUtil {

    //获取广告数据
    public static void getAdPosition(OnListMinListener listener) {
        String str = SPStaticUtils.getString("adSplash", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<APPInitBean.AdParamsBean.AdSplashBean>>() {
        }.getType();
        if (StringUtils.isEmpty(str)) {
            if (listener != null) {
                listener.min(null);
            }
        } else {
            List<APPInitBean.AdParamsBean.AdSplashBean> beanList = gson.fromJson(str, type);
            // A single entry is passed on as it is, with no comparison.
            if (beanList != null && beanList.size() == 1) {
                if (listener != null) {
                    listener.min(beanList.get(0));
                }
            } else if (beanList != null && beanList.size() > 1) {
                // With two or more entries the one with the lowest getIndex wins; for example,
                // indexes 3, 1 and 2 give the entry whose index is 1.
                beanList.stream().min(Comparator.comparingInt(APPInitBean.AdParamsBean.AdSplashBean::getIndex))
                        .ifPresent(new Consumer<APPInitBean.AdParamsBean.AdSplashBean>() {
                            @Override
                            public void accept(APPInitBean.AdParamsBean.AdSplashBean bean) {
                                if (listener != null) {
                                    listener.min(bean);
                                }
                            }
                        });
            } else {
                if (listener != null) {
                    listener.min(null);
                }
            }
        }
    }

    /**
     * Receives the chosen entry, or null when there is none.
     */
    public interface OnListMinListener {
        void min(APPInitBean.AdParamsBean.AdSplashBean adSplashBean);
    }


}
