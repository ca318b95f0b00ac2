/*
 * VIP panel inside the keyboard. It lists plans in a PayAdapter and forwards its close, agreement
 * and buy buttons to the KeyboardService as ids 3, 4 and 2. The static getServicesList fetches
 * plans with a signed request, caches them under "vipjson" and hands them to a callback on the
 * main thread. The instance method uses it to fill the adapter.
 */
package com.melveria.instantreply.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.melveria.instantreply.R;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.bean.VipServicesBean;
import com.melveria.instantreply.keyboard.listener.OnKeyClickListener;
import com.melveria.instantreply.my.PayAdapter;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rxhttp.RxHttp;

//键盘里的会员面板
public class VipViev extends FrameLayout {
    private OnKeyClickListener keyListener;
    private final PayAdapter payAdapter = new PayAdapter();

    public VipViev(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vip_view, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(payAdapter);
        findViewById(R.id.guanbi).setOnClickListener(v -> keyListener.onClick(3));//关闭
        findViewById(R.id.tv_yhxy).setOnClickListener(v -> keyListener.onClick(4));//会员协议
        findViewById(R.id.tv_cleck).setOnClickListener(v -> keyListener.onClick(2));//购买
    }

    public void setThis(KeyboardService service) {
        keyListener = service;
    }

    //会员套餐，存为 vipjson 供购买页使用
    public void getServicesList() {
        getServicesList(getContext(), payAdapter::setList);
    }

    //请求会员套餐：成功时存为 vipjson 并交给 onList（购买页没有存过套餐时也用它）
    public static void getServicesList(Context context, Consumer<List<VipServicesBean.BodyBean>> onList) {
        // Only the common head is sent, with no body. The signature covers this exact JSON
        // together with the nonce and timestamp headers, so all three must match what is posted.
        // Unlike the chat request, no user-token header is added.
        String jsonStr = new Gson().toJson(BodyBeanUtil.getHeadBean());
        String nonce = BodyBeanUtil.getMyUUID();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(nonce, timestamp, jsonStr);

        RxHttp.postJson("/api/auth/v1/vip_services")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", nonce)
                .addHeader("request-time", timestamp)
                .addHeader("Authorization", authorization)
                .toObservable(VipServicesBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The cache is written before onList, so readers of "vipjson" see the same
                    // plans as the callback. A missing head or any other code only shows a toast
                    // and leaves the cache and the list unchanged.
                    if (bean.head != null && "0000".equals(bean.head.code)) {
                        SPStaticUtils.put("vipjson", new Gson().toJson(bean.body));
                        onList.accept(bean.body);
                    } else {
                        Toast.makeText(context, bean.head == null ? "数据解析失败" : bean.head.msg, Toast.LENGTH_SHORT).show();
                    }
                }, (OnError) e -> {
                    Log.i("520it", "会员套餐=" + e.errorCode + "  " + e.errorMsg);
                    // Network failures only show "error" plus the message; onList is not called.
                    Toast.makeText(context, "error" + e.errorMsg, Toast.LENGTH_SHORT).show();
                });
    }
}
