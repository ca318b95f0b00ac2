/*
 * Uploads a local image and shows AI-generated reply text for it. initView reads the file path and
 * suffix from the intent and calls getCoskey, which posts a signed request for temporary COS
 * credentials. On code "0000", goLoad uploads the file with those credentials, and its success
 * callback loads the uploaded URL into img_chat and passes it to recognize. recognize posts
 * another signed request and appends the decoded reply to recoverAdapter, where a copy icon copies
 * a reply. Fields set in initView are read by these later callbacks, and onDestroy cancels an
 * upload still running.
 */
package com.melveria.instantreply.smallbook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.melveria.instantreply.R;
import com.melveria.instantreply.app.App;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.keyboard.AiChatUtil;
import com.melveria.instantreply.my.LoginActivity;
import com.melveria.instantreply.my.PayActivity;
import com.melveria.instantreply.navigation.UsetSp;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;
import com.melveria.instantreply.util.Utils;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.helper.RBaseHelper;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import es.dmoral.toasty.Toasty;

import java.util.List;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

public class RecoverActivity extends BaseSwipeBackActivity {

    /**
     * Local path from the "path" extra; goLoad uploads the file at this path.
     */
    private String stringPath;

    private CosXmlSimpleService cosXmlService;
    /**
     * Kept so onDestroy can cancel an upload still in progress.
     */
    private COSXMLUploadTask uploadTask;
    /**
     * The "jpg" default remains only when getIntent returns null; otherwise initView replaces it
     * with the "fileSuffix" extra.
     */
    private String fileSuffix="jpg";

    private ImageView img_chat;

    // 聊天消息
    private RecoverAdapter recoverAdapter;
    /**
     * Background helper of R.id.rframe. It is white from initView and is switched to light grey by
     * a successful reply.
     */
    private RBaseHelper rBaseHelper;
    /**
     * Loading indicator. recognize hides it on a reply or on a request error, and no other path
     * here hides it.
     */
    private SpinKitView spinKitView;

    @Override
    public int getContentViewID() {
        return R.layout.activity_recover;
    }

    @Override
    public void initView(Bundle mSavedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            stringPath   = intent.getStringExtra("path");
            fileSuffix = intent.getStringExtra("fileSuffix");
        }

        rBaseHelper = ((RFrameLayout) findViewById(R.id.rframe)).getHelper();
        rBaseHelper.setBackgroundColorNormal(Color.WHITE);


        spinKitView = findViewById(R.id.spin_kit);

        img_chat = findViewById(R.id.img_chat);

        // Pads the top bar by the status bar height so its content sits below the status bar.
        findViewById(R.id.framelayout_tob).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_right)).setText("帮你回复");
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //消息聊天记录
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recoverAdapter = new RecoverAdapter();
        recyclerView.setAdapter(recoverAdapter);
        recoverAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the copy icon reacts. position indexes the adapter's strings, so the tapped
                // reply text goes to Utils.clip.
                if (view.getId() == R.id.img_fuzi && recoverAdapter != null) {
                    List<String> data = recoverAdapter.getData();
                    if (data != null && data.size() > 0) {
                        Utils.clip(data.get(position), RecoverActivity.this.getBaseContext());
                    }
                }
            }
        });


        //开始文件上传
        getCoskey();
    }

    /**
     * 获取腾讯云token
     */
    private void getCoskey() {
        // Without a stored token the method returns silently, so no upload or recognition starts.
        String token = SPStaticUtils.getString("token");
        if (StringUtils.isEmpty(token)) {
            return;
        }

        BodyBean bodyBean = BodyBeanUtil.getHeadBean();

        // The credential request's body carries only the uid.
        BodyBean.Body body = new BodyBean.Body();
        body.uid = SPStaticUtils.getString("uid");


        bodyBean.body = body;

        // The signature covers this exact JSON string plus the nonce and timestamp, and the same
        // values are sent. The body is therefore added from jsonStr rather than rebuilt.
        String jsonStr = new Gson().toJson(bodyBean);
        // A fresh nonce and millisecond timestamp go into both the signature and the nonce-str and
        // request-time headers, so the same values must be used in both places.
        String nonce = BodyBeanUtil.getMyUUID();
        String time = String.valueOf(System.currentTimeMillis());

        String authorization = AddHeaderUtil.getAuthorization(nonce, time, jsonStr);
        RxHttpJsonParam request = RxHttp.postJson("/api/auth/v1/cos_key")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", nonce)
                .addHeader("request-time", time)
                .addHeader("Authorization", authorization)
                .addHeader("user-token", token);
        // RxLife.asOnMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request
                .toObservable(APPInitBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    if (data != null) {
                        if (data.head != null) {
                            Log.i("520it", "去上传");

                            // Only "0000" with a body starts the upload. "0002" clears stored user
                            // data and opens LoginActivity but, unlike login, keeps this screen
                            // open. Other codes toast the server message.
                            if (data.head.code.equals("0000")) {
                                if (data.body != null) {
                                    goLoad(data.body);//开始上传
                                }
                            } else if (data.head.code.equals("0002")) {
                                UsetSp.spClear();
                                Toast.makeText(this, "token过期需重新登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(TTAppContextHolder.getContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toasty.error(TTAppContextHolder.getContext(), data.head.msg).show();
                            }

                        }

                    }
                }, (OnError) error -> {
                    // Failures here are only logged: no toast is shown and the spinner stays
                    // visible.
                    Log.i("520it", "APP初始化（激活）=" + error.errorCode + "  " + error.errorMsg);
                });
    }


    /**
     * 开始上传聊天内容
     */
    private void goLoad(APPInitBean.BodyBean data) {
        String secretId = data.tmpSecretId;//"临时密钥 secretId";
        String secretKey = data.tmpSecretKey;//"临时密钥 secretKey";
        String sessionToken = data.sessionToken;//"临时密钥 sessionToken";
        // expiredTime 为临时密钥过期时间，单位是秒
        long expiredTime = 1800 + System.currentTimeMillis() / 1000;

        // startTime is now in seconds, and expiredTime above is computed locally as 1800 seconds
        // after now rather than taken from the server. For example, a start of 1000 gives an
        // expiry of 2800.
        long startTime = System.currentTimeMillis() / 1000;
// 创建 COS 临时密钥
        SessionQCloudCredentials cosCredentialProvider = new SessionQCloudCredentials(
                secretId, secretKey, sessionToken, startTime, expiredTime);
// 创建 CosXmlService 和 TransferManager
        // The server's endPoint value is passed as the COS region.
        String region = data.endPoint; // 存储桶所在地域简称，例如广州地区是 ap-guangzhou
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求, 默认为 HTTP 请求
                .builder();
        // A new service and transfer manager are built for each upload, using the region and HTTPS
        // setting above.
        cosXmlService = new CosXmlSimpleService(RecoverActivity.this, serviceConfig);
        // The object key is the uid, a dash, the millisecond time and the suffix. For example, uid
        // "42", time 123456 and suffix "jpg" give "42-123456.jpg".
        String cosPath = SPStaticUtils.getString("uid") + "-" + System.currentTimeMillis() + "." + fileSuffix;
        Log.i("520it", "===fileName==" + cosPath);
        // 初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        // Uploads the local file at stringPath into the server-named bucket under cosPath, signed
        // with the temporary credentials.
        PutObjectRequest request = new PutObjectRequest(data.bucket, cosPath, stringPath);
        request.setCredential(cosCredentialProvider);
// 开始上传
        uploadTask =
                transferManager.upload(request, null);

        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                Log.i("520it", "wocao==" + cosXmlResult.accessUrl);

                // Nothing follows unless the request is non-null and an access URL came back.
                // Glide loading and recognize then run through runOnUiThread, because they touch
                // views.
                if (cosXmlRequest != null) {
                    if (!StringUtils.isEmpty(cosXmlResult.accessUrl)) {
                        RecoverActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(RecoverActivity.this)
                                        .load(cosXmlResult.accessUrl)
                                        .into(img_chat);
                                //开始ai识别
                                recognize(cosXmlResult.accessUrl);
                            }
                        });
                    }
                }

            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Upload failures are only logged, so the screen keeps showing the spinner and no
                // reply appears.
                Log.i("520it", "onFail" + clientException + "    " + serviceException);
            }
        });


    }

    /**
     * 将上传后的图片地址交给 AI 识别并展示回复
     */
    private void recognize(String accessUrl) {
        String token = SPStaticUtils.getString("token");
        if (StringUtils.isEmpty(token)) {
            return;
        }

        BodyBean bodyBean = BodyBeanUtil.getHeadBean();

        BodyBean.Body body = new BodyBean.Body();
        body.uid = SPStaticUtils.getString("uid");
        // roleId is fixed at "1", and sex comes from the "aisex" preference, defaulting to "1".
        // imgUrl points the server at the uploaded image.
        body.roleId = "1";//角色id
        body.sex = SPStaticUtils.getString("aisex","1");

        body.imgUrl = accessUrl;

        bodyBean.body = body;

        // Signed the same way as getCoskey: the same jsonStr, nonce and time feed both
        // AddHeaderUtil and the request.
        String jsonStr = new Gson().toJson(bodyBean);
        String nonce = BodyBeanUtil.getMyUUID();
        String time = String.valueOf(System.currentTimeMillis());

        String authorization = AddHeaderUtil.getAuthorization(nonce, time, jsonStr);
        RxHttpJsonParam request = RxHttp.postJson("/api/auth/v1/img_chat")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", nonce)
                .addHeader("request-time", time)
                .addHeader("Authorization", authorization)
                .addHeader("user-token", token);
        request
                .toObservable(APPInitBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    if (data != null) {
                        if (data.head != null) {
                            if (data.head.code.equals("0000")) {
                                if (data.body != null) {
                                    Log.i("520it", "reply==" + data.body.reply);
                                    // The reply arrives base64-encoded and is decoded with
                                    // AiChatUtil.base64ToStr before display.
                                    Log.i("520it", "reply==" + AiChatUtil.base64ToStr(data.body.reply));

                                    // Only a successful reply changes the background and appends
                                    // the text. It and a failed request hide the spinner.
                                    rBaseHelper.setBackgroundColorNormal(Color.parseColor("#F3F3F3"));
                                    // Adds one row at the end of the list.
                                    recoverAdapter.addData(AiChatUtil.base64ToStr(data.body.reply));
                                    spinKitView.setVisibility(View.GONE);
                                }

                            } else if (data.head.code.equals("0006")) {
                                // Handled by code0006, which opens login or payment and closes
                                // this screen.
                                code0006();
                            } else if (data.head.code.equals("0002")) {
                                login(data);
                            } else {
                                Toasty.error(this, data.head.msg).show();
                            }

                        }

                    }
                }, (OnError) error -> {
                    // Request errors hide the spinner and show ErrorInfo's message as a toast.
                    Log.i("520it", "识别=" + error.errorCode + "  " + error.errorMsg);
                    spinKitView.setVisibility(View.GONE);
                    error.show(this);

                });
    }
    /**
     * 登录bean
     */
    private void login(APPInitBean data) {
        // Clears stored user data, shows the server message, opens LoginActivity in a new task and
        // finishes this screen, so it is no longer on the back stack.
        UsetSp.spClear();
        Toasty.error(this, data.head.msg).show();
        Intent intent = new Intent(TTAppContextHolder.getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void code0006() {
        // Channels whose id contains the checked marker go to LoginActivity when loginType is 1 or
        // unset (-1), and to PayActivity otherwise. All other channels go straight to PayActivity.
        // Every case finishes this screen.
        if (BodyBeanUtil.getChannelId(App.application).indexOf("vivo") != -1) {
            int loginType = SPStaticUtils.getInt("loginType", -1);
            if ( loginType==1 || loginType==-1) {
                startActivity(new Intent(TTAppContextHolder.getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(this, PayActivity.class));
            }
        } else {
            startActivity(new Intent(this, PayActivity.class));
        }
        finish();
    }

    @Override
    public void initData(Bundle mSavedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload still running when the screen closes; the RxHttp requests are disposed
        // by RxLife instead.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }
}
