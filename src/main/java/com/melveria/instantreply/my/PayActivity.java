/*
 * Membership purchase screen. It lists the plans cached as JSON under "vipjson" and lets the user
 * pick one plan and either WeChat Pay or Alipay. After the agreement check, it asks the server to
 * create an order for the chosen plan and keeps the returned order id in orderId. WeChat reports
 * back through an EventbusWxPay event and Alipay through mHandler, and both paths end in
 * orderQuery. When the order is paid, orderQuery stores the returned services under "viptype",
 * posts RefreshInfo and closes the screen. A looping muted asset video and an endlessly scrolling
 * horizontal ticker decorate the page.
 */
package com.melveria.instantreply.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixtezo.core.app.LatteToast;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveria.instantreply.R;
import com.melveria.instantreply.ad.splash.UIUtils;
import com.melveria.instantreply.app.App;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.bean.VipServicesBean;
import com.melveria.instantreply.eventbus.EventbusWxPay;
import com.melveria.instantreply.eventbus.RefreshInfo;
import com.melveria.instantreply.keyboard.VipViev;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;
import com.melveria.instantreply.util.CommonUtilsTime;
import com.melveria.instantreply.util.CustomLinerLayoutManager;
import com.melveria.instantreply.util.Utils;
import com.melveria.instantreply.view.MyRecyclerView;
import com.melveria.instantreply.view.MyScrollRecyclerView;
import com.melveria.instantreply.wxapi.WXPayEntryActivity;
import com.melveria.instantreply.wxapi.WeChatService;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.helper.RBaseHelper;
import com.rxjava.rxlife.RxLife;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Registers itself on EventBus in onCreate and unregisters in onDestroy, so eventbusWxPay can only
 * fire between those two calls. Clicks on the payment rows, the agreement toggle, the pay button
 * and both links all go through onClick.
 */
public class PayActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private VideoView videoView;
    /** 视频文件的描述符，onDestroy 里关掉 */
    private AssetFileDescriptor assetFileDescriptor;
    /**
     * Check icons for the two payment rows; selectPayMethod swaps icon_yes and icon_on between
     * them.
     */
    private ImageView img_wx;
    private ImageView img_zfb;
    /**
     * Bordered rows whose border colour shows which payment method is chosen.
     */
    private RRelativeLayout line_wx;
    private RRelativeLayout line_zfb;
    private MyScrollRecyclerView recyclerView_h;
    /**
     * Consent toggle: its activated state is the only thing checkProtocol reads.
     */
    private ImageView mImgConfirmAgreement;

    /**
     * Index into the reversed planList; the item at this index is the one whose isSelect is true.
     */
    private int currSelect = 0;//会员类型相应的位置 默认是第一个

    /**
     * The adapter is given this list with setNewInstance, and the click handler marks items
     * through getData(). That lets the pay button find the chosen plan by scanning this list for
     * isSelect.
     */
    private List<VipServicesBean.BodyBean> planList;
    /**
     * Changed only in onClick; the pay button reads it to choose between wxpay and alipay.
     */
    private int isWxAlicurrent = 1;//微信1   阿里2
    /**
     * Channel id read once in initView; the value "huawei" makes the agreement start unchecked.
     */
    private String qudao;
    /**
     * Set from the create-order response in wxpay or alipay, cleared to empty before each create
     * request, and sent in the body by orderQuery.
     */
    private String orderId;

    //阿里支付
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-arg constructor during activity construction on the main thread. That is
     * why the Alipay result posted from the worker thread in aliPay is handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in aliPay.
                    payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The client result alone does not finish the screen; orderQuery finishes
                        // it only when the server reports order status "2".
                        orderQuery();
                    } else {
                        // Any other resultStatus, whatever its cause, ends here with only a toast;
                        // the order is not queried.
                        LatteToast.showError(PayActivity.this, "付款失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public int getContentViewID() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pads the root by the status bar height so the content starts below it.
        findViewById(R.id.fragment).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.rrback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_wx = findViewById(R.id.img_wx);
        img_zfb = findViewById(R.id.img_zfb);

        line_wx = findViewById(R.id.line_wx);
        line_zfb = findViewById(R.id.line_zfb);

        line_wx.setOnClickListener(this);
        line_zfb.setOnClickListener(this);

        mImgConfirmAgreement = findViewById(R.id.img_confirm_agreement);
        mImgConfirmAgreement.setOnClickListener(this);

        findViewById(R.id.tv_cleck).setOnClickListener(this);
        findViewById(R.id.tv_yhxy).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);

        qudao = BodyBeanUtil.getChannelId(App.application);

        // Only the huawei channel starts with the agreement unchecked, so users there must tap it
        // before paying; every other channel starts checked.
        if(qudao.equals("huawei")) {
            mImgConfirmAgreement.setActivated(false);
        } else {
            mImgConfirmAgreement.setActivated(true);
        }

        // Paints the default WeChat selection before any click, matching isWxAlicurrent = 1.
        selectPayMethod(isWxAlicurrent);//初始化支付方式

        // 视频
        initVideoView();
        // 初始化顶部滚动
        initRecyclerH();
        // 会员类型信息
        initRecyclerZ();
        // 没存过套餐（键盘的会员面板没打开过）时先取一次，存好后重建列表
        if (StringUtils.isEmpty(SPStaticUtils.getString("vipjson")))
            VipViev.getServicesList(this, list -> initRecyclerZ());
    }

    /**
     * Builds the plan list from SharedPreferences and binds a new PayAdapter. It can run twice,
     * once from initView and again from the getServicesList callback. Each run reparses the JSON
     * and replaces both planList and the adapter.
     */
    private void initRecyclerZ() {
        String vipjson = SPStaticUtils.getString("vipjson");
        Gson gson = new Gson();
        // Gson yields null for empty JSON, which falls into the else branch below.
        planList = gson.fromJson(vipjson, new TypeToken<List<VipServicesBean.BodyBean>>() {
        }.getType());
        if (planList != null && planList.size() > 0) {
            // 翻转列表
            Collections.reverse(planList);
            // 默认选中的第一个也要标上，支付按钮按标记找套餐
            planList.get(currSelect).isSelect = true;
        } else {
            // An empty list lets the adapter show no rows and the pay-button loop find nothing to
            // pay for.
            planList = new ArrayList<>();
        }

        MyRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PayAdapter payAdapter = new PayAdapter();
        recyclerView.setAdapter(payAdapter);
        payAdapter.setNewInstance(planList);
        payAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the already selected plan does nothing.
                if (currSelect == position) {
                    return;
                }
                List<VipServicesBean.BodyBean> data = payAdapter.getData();
                // Clears the old mark and sets the new one, redrawing only those two rows; for
                // example, moving from 0 to 2 redraws rows 0 and 2.
                if (data != null && data.size() > 0) {
                    data.get(currSelect).isSelect = false;
                    payAdapter.notifyItemChanged(currSelect);

                    currSelect = position;
                    payAdapter.getData().get(position).isSelect = true;
                    payAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Fills the ticker with twelve fixed lines. PayHorAdapter reports Integer.MAX_VALUE items and
     * wraps positions by modulo, so the list repeats as it scrolls.
     */
    private void initRecyclerH() {
        recyclerView_h = findViewById(R.id.recyclerView_h);
        //慢速滚动
        CustomLinerLayoutManager layoutManager = new CustomLinerLayoutManager(this);
        layoutManager.setSpeedSlow();
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_h.setLayoutManager(layoutManager);
        PayHorAdapter payHorAdapter = new PayHorAdapter();
        recyclerView_h.setAdapter(payHorAdapter);

        List<String> list_h = new ArrayList<>();
        String s1 = "用户我***娜 开通了永久会员";
        String s2 = "用户蘑***力 开通了年会员";
        String s3 = "用户八***福 开通了永久会员";
        String s4 = "用户别***鹊 开通了年会员";
        String s5 = "用户好***鱼 开通了月会员,";
        String s6 = "用户九***梦 开通了年会员";
        String s7 = "用户男***人 开通了月会员";
        String s8 = "用户欧***体 开通了永久会员";
        String s9 = "用户徐***年 开通了月会员";
        String s10 = "用户新***长 开通了永久会员";
        String s11 = "用户自***义 开通了月会员";
        String s12 = "用户Z***K 开通了年会员";

        list_h.add(s1);
        list_h.add(s2);
        list_h.add(s3);
        list_h.add(s4);
        list_h.add(s5);
        list_h.add(s6);
        list_h.add(s7);
        list_h.add(s8);
        list_h.add(s9);
        list_h.add(s10);
        list_h.add(s11);
        list_h.add(s12);
        payHorAdapter.setNewInstance(list_h);
        // The target is 1073741823; 1073741823 % 12 = 3, so the scroll runs through roughly 89
        // million passes of the twelve lines.
        recyclerView_h.smoothScrollToPosition(Integer.MAX_VALUE / 2);
    }

    /**
     * Plays the bundled SubjBuy.mp4 as a looping, muted, non-interactive background.
     */
    private void initVideoView() {
        videoView = findViewById(R.id.player);
        AssetManager assetManager = this.getResources().getAssets();
        try {
            assetFileDescriptor = assetManager.openFd("SubjBuy.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoView.setAssetFileDescriptor(assetFileDescriptor);
        videoView.setLooping(true); // 循环播放
        videoView.setMute(true);//静音

        StandardVideoController controller = new StandardVideoController(this);
        // Adding the default components and then removing all of them leaves a controller with no
        // visible controls.
        controller.addDefaultControlComponent("", false);
        controller.removeAllControlComponent();
        videoView.setVideoController(controller);//设置控制器
        videoView.setPlayerBackgroundColor(Color.parseColor("#E9C5F1"));//第一次点播之前的背景颜色
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);// 铺满
        videoView.setEnabled(false);//禁止播放器触摸事件

        videoView.start();
    }

    //系统会自动调用
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the background video while the screen is hidden; onResume continues it.
        videoView.pause();
    }

    //系统会自动调用
    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the descriptor it reads from is closed, and unregistering
        // pairs with the register in onCreate.
        videoView.release();
        CloseUtils.closeIOQuietly(assetFileDescriptor);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any payment can start, lets a WeChat result event posted later
        // reach eventbusWxPay.
        EventBus.getDefault().register(this);
    }

    //通过@Subscribe注册处理事件的函数，注解往往是对函数的描述
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbusWxPay(EventbusWxPay event) {
        //订单查询
        orderQuery();
    }

    /**
     * Asks the server for the state of orderId, signed the same way as the create calls but with
     * the extra user-token header. On head code "0000" only body status "2" is acted on; a code
     * other than "0000" is passed to UserInfo.tokenIs0002. Network errors are only logged.
     */
    private void orderQuery() {
        String userToken = SPStaticUtils.getString("token");
        String uid = SPStaticUtils.getString("uid");
        BodyBean headBean = BodyBeanUtil.getHeadBean();
        BodyBean.Body body = new BodyBean.Body();
        headBean.body = body;
        body.uid = uid;
        body.orderId = orderId;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(headBean);

        Log.i("520it", "jsonStr==" + jsonStr);

        // A new nonce and millisecond timestamp are signed together with the exact JSON text, so
        // the body passed to addAll must be this same jsonStr.
        String myUUID = BodyBeanUtil.getMyUUID();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(myUUID, timeStamp, jsonStr);
        RxHttp.postJson("/api/auth/v1/order_query")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", myUUID)
                .addHeader("request-time", timeStamp)
                .addHeader("Authorization", authorization)
                .addHeader("user-token", userToken)
                .toObservable(APPInitBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (result == null || result.head == null) {
                        return;
                    }
                    if (result.head.code.equals("0000")) {
                        if (result.body != null) {
                            String status = result.body.status;
                            // Only status "2" is handled; any other value leaves the screen open
                            // with no message.
                            switch (status) {
                                case "2":
                                    LatteToast.showSuccessful(this, "付款成功");
                                    // A non-empty service list is stored as JSON; otherwise
                                    // "viptype" is set to an empty string rather than an empty
                                    // JSON array.
                                    if (result.body.vipServices != null && result.body.vipServices.size() > 0) {
                                        String json = gson.toJson(result.body.vipServices);
                                        SPStaticUtils.put("viptype", json);
                                    } else {
                                        SPStaticUtils.put("viptype", "");
                                        Log.i("520it", "返回的数据出现问题");
                                    }
                                    // RefreshInfo is posted before finish(), while this activity
                                    // is still registered.
                                    EventBus.getDefault().post(new RefreshInfo());
                                    finish();
                                    break;
                            }
                        }
                    } else {
                        // 掉线处理
                        UserInfo.tokenIs0002(result, this, false);
                    }
                }, (OnError) error -> Log.i("520it", "订单查询" + error.errorCode + "  " + error.errorMsg));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch handles one of the six views wired up in initView.
        int id = v.getId();
        if (id == R.id.line_wx) {
            isWxAlicurrent = 1;
            selectPayMethod(isWxAlicurrent);
        } else if (id == R.id.line_zfb) {
            isWxAlicurrent = 2;
            selectPayMethod(isWxAlicurrent);
        } else if (id == R.id.img_confirm_agreement) {
            mImgConfirmAgreement.setActivated(!mImgConfirmAgreement.isActivated());
        } else if (id == R.id.tv_cleck) {
            // The pay button does anything only when isCenterFastClick returns true.
            if (CommonUtilsTime.isCenterFastClick()) {
                // checkProtocol returns true when consent is missing, so the purchase stops after
                // its warning toast.
                if (checkProtocol()) {
                    return;
                }
                // Clears WXPayEntryActivity.isAd before a membership payment starts.
                WXPayEntryActivity.isAd = false;

                // Pays for the first plan marked isSelect and stops there; if none is marked,
                // nothing is sent.
                if (planList != null) {
                    for (VipServicesBean.BodyBean bodyBean : planList) {
                        if (bodyBean.isSelect) {
                            //看看选中的谁
                            if (isWxAlicurrent == 1) {
                                //选的是微信
                                wxpay(bodyBean.id);
                            } else if (isWxAlicurrent == 2) {
                                //选的是阿里
                                alipay(bodyBean.id);
                            }
                            break;
                        }
                    }
                }
            }
        } else if (id == R.id.tv_yhxy) {
            // 协议
            startH5("https://app.example/doc/member.html",  "用户协议");
        } else if (id == R.id.tv_yszc) {
            // 隐私政策
            startH5("https://app.example/doc/privacy.html",  "隐私政策");
        }
    }

    /**
     * Opens WebActivity with the page address and heading in the "URL" and "TITLE" extras.
     */
    private void startH5(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * Creates a WeChat Pay order on the server for the plan id. On code "0000" with a non-empty
     * orderId, it keeps the id and passes appid, mchid, prepayId, nonce, timestamp and sign to
     * WeChatService to open the payment. The outcome then arrives later as an EventbusWxPay event.
     * A different code shows the server's message, and network errors are only logged.
     */
    private void wxpay(String vipServiceId) {
        String uid = SPStaticUtils.getString("uid");
        BodyBean headBean = BodyBeanUtil.getHeadBean();
        BodyBean.Body body = new BodyBean.Body();
        headBean.body = body;
        body.uid = uid;
        body.vipServiceId = vipServiceId;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(headBean);

        Log.i("520it", "jsonStr==" + jsonStr);

        String myUUID = BodyBeanUtil.getMyUUID();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(myUUID, timeStamp, jsonStr);
        // Cleared before the request, so if this creation fails orderQuery cannot pick up an id
        // from an earlier attempt.
        orderId = "";
        // Unlike orderQuery, this request carries no user-token header; the uid travels in the
        // body instead.
        RxHttp.postJson("/api/auth/v1/wxpay")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", myUUID)
                .addHeader("request-time", timeStamp)
                .addHeader("Authorization", authorization)
                .toObservable(APPInitBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    Log.i("520it", "8. 原生微信SDK支付-创建订单");
                    if (result == null || result.head == null) {
                        return;
                    }
                    if (result.head.code.equals("0000")) {
                        if (result.body != null && !StringUtils.isEmpty(result.body.orderId)) {
                            orderId = result.body.orderId;

                            //返回数据拉起支付
                            WeChatService.GetInstance().openWeChatPay(result.body.appid, result.body.mchid, result.body.prepayId,
                                    result.body.nonceStr, result.body.timestamp, result.body.sign);
                        }
                    } else {
                        // The error toast uses the context from TTAppContextHolder instead of this
                        // activity.
                        Toasty.error(TTAppContextHolder.getContext(), result.head.msg).show();
                    }
                }, (OnError) error -> {
                    //创建订单失败
                    Log.i("520it", "8. 原生微信SDK支付-创建订单=" + error.errorCode + "  " + error.errorMsg);
                });
    }

    /**
     * Creates an Alipay order for the plan id using the same body, signing and error handling as
     * wxpay. On success it passes payParams to aliPay, and the outcome returns through mHandler.
     */
    private void alipay(String vipServiceId) {
        String uid = SPStaticUtils.getString("uid");
        BodyBean headBean = BodyBeanUtil.getHeadBean();
        BodyBean.Body body = new BodyBean.Body();
        headBean.body = body;
        body.uid = uid;
        body.vipServiceId = vipServiceId;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(headBean);

        Log.i("520it", "jsonStr==" + jsonStr);

        String myUUID = BodyBeanUtil.getMyUUID();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(myUUID, timeStamp, jsonStr);
        // Cleared before the request, as in wxpay, so a failed creation leaves orderQuery with an
        // empty id.
        orderId = "";
        RxHttp.postJson("/api/auth/v1/alipay")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", myUUID)
                .addHeader("request-time", timeStamp)
                .addHeader("Authorization", authorization)
                .toObservable(APPInitBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    Log.i("520it", "8. 支付宝-创建订单");
                    if (result == null || result.head == null) {
                        return;
                    }
                    if (result.head.code.equals("0000")) {
                        if (result.body != null && !StringUtils.isEmpty(result.body.orderId)) {
                            orderId = result.body.orderId;
                            //返回数据拉起支付
                            aliPay(result.body.payParams);
                        }
                    } else {
                        Toasty.error(TTAppContextHolder.getContext(), result.head.msg).show();
                    }
                }, (OnError) error -> {
                    //创建订单失败
                    Log.i("520it", "8. 支付宝-创建订单=" + error.errorCode + "  " + error.errorMsg);
                });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is sent
     * to mHandler tagged SDK_PAY_FLAG and read on the main thread.
     */
    private void aliPay(String payjson) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(payjson, true);
                // A plain Message works here because mHandler is bound to the main looper and only
                // checks what and obj.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns true, meaning stop, after warning when the agreement is not activated; false means
     * consent is given.
     */
    private boolean checkProtocol() {
        if (!mImgConfirmAgreement.isActivated()) {
            Toasty.warning(this, "请同意《用户协议》《隐私政策》").show();
            return true;
        }
        return false;
    }

    /**
     * Type 1 selects WeChat and type 2 Alipay. It swaps the check icons and gives the chosen row a
     * 2dp border in the accent colour and the other row a light 2dp border. Any other value
     * changes nothing.
     */
    private void selectPayMethod(int type) {
        RBaseHelper helper1 = line_wx.getHelper();
        RBaseHelper helper2 = line_zfb.getHelper();

        switch (type) {
            case 1:
                //微信
                img_wx.setImageResource(R.mipmap.icon_yes);
                img_zfb.setImageResource(R.mipmap.icon_on);

                helper1.setBorderWidthNormal(UIUtils.dp2px(this, 2));
                helper1.setBorderColorNormal(Color.parseColor("#9F6BF9"));

                helper2.setBorderWidthNormal(UIUtils.dp2px(this, 2));
                helper2.setBorderColorNormal(Color.parseColor("#FBFBFB"));
                break;
            case 2:
                //支付宝
                img_wx.setImageResource(R.mipmap.icon_on);
                img_zfb.setImageResource(R.mipmap.icon_yes);

                helper1.setBorderWidthNormal(UIUtils.dp2px(this, 2));
                helper1.setBorderColorNormal(Color.parseColor("#FBFBFB"));

                helper2.setBorderWidthNormal(UIUtils.dp2px(this, 2));
                helper2.setBorderColorNormal(Color.parseColor("#9F6BF9"));
                break;
        }
    }

}
