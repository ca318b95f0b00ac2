/*
 * Hosts a BottomFragment as the root fragment, stays registered on the EventBus for its whole
 * lifetime, and runs a device-based fast login whenever no token is stored. The login runs from
 * onCreate, and again from eventSignin, which also starts AppInit. A "top—position" extra in the
 * launch intent or in a new intent makes the bottom fragment receive BackToIndexEvent(1). The
 * extra is then reset to -1, so each intent is handled once.
 */
package com.melveria.instantreply;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixtezo.core.base.BaseSupportActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.eventbus.BackToIndexEvent;
import com.melveria.instantreply.eventbus.EventSignin;
import com.melveria.instantreply.index.AppInit;
import com.melveria.instantreply.my.UserInfo;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;
import com.melveria.instantreply.view.bottom.BottomFragment;
import com.rxjava.rxlife.RxLife;
import com.weikaiyun.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

/**
 * 首页
 */
//主页
public class MainActivity extends BaseSupportActivity{
    /**
     * Assigned in setRootFragment() on a fresh start, and found again in onCreate after a restore.
     */
    private BottomFragment bottomFragment;

    @Override
    public ISupportFragment setRootFragment() {
        //初始化Fragment
        bottomFragment=new BottomFragment();
        return bottomFragment;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On restore, super.onCreate has already built the container and the restored fragments
        // are present. On a fresh start, setRootFragment is not called until onPostCreate, so
        // bottomFragment is still null after this loop and is set later.
        super.onCreate(savedInstanceState);
        // 恢复时根 Fragment 由系统还原，找回它
        for (Fragment f : getSupportFragmentManager().getFragments())
            if (f instanceof BottomFragment) bottomFragment = (BottomFragment) f;

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        //快速登陆
        //没有token的先请求APP初始化接口

        fastLogin();

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent=getIntent();
        if(intent!=null){
            int number = intent.getIntExtra(
                    "top—position", -1);//读取Extra数据
            Log.i("520it","onResume卧槽"+number);
            // The extra only decides whether the call happens; the event is always built with 1,
            // whatever the extra holds. Resetting it to -1 keeps a later onResume on the same
            // intent from repeating the call.
            if(number!=-1){
                bottomFragment.backToIndexEvent(new BackToIndexEvent(1));
                //用完后删除
                intent.putExtra("top—position", -1);
            }
        }

        Log.i("520it","onResume");
    }

    /**
     * Runs on the main thread for each EventSignin. AppInit is started with null right after
     * fastLogin begins its request, without waiting for the login to finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSignin(EventSignin eventSignin){
        //快速登陆
        fastLogin();
        //请求初始化接口
        AppInit appInit=new AppInit(this);
        appInit.init(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handled here directly, because onResume reads getIntent() and this
        // method does not replace it.
        if(intent!=null){
            int number = intent.getIntExtra(
                    "top—position", -1);//读取Extra数据
            Log.i("520it","intent卧槽"+number);
            if(number!=-1){
                bottomFragment.backToIndexEvent(new BackToIndexEvent(1));
                //用完后删除
                intent.putExtra("top—position", -1);
            }
        }
        Log.i("520it","卧槽MainActivity");
    }

    private void fastLogin(){
        // Proceeds only when the stored "token" string is empty or missing. With a token the
        // method returns at once, so calls from eventSignin do nothing.
        if(StringUtils.isEmpty(SPStaticUtils.getString("token"))){

        }else{
            return;
        }
        BodyBean bodyBean=BodyBeanUtil.getHeadBean();
        bodyBean.body=new BodyBean.Body();
        bodyBean.body.thirdFlag="oaid";
        bodyBean.body.thirdOpenId=BodyBeanUtil.getOaid();

        String jsonStr=new Gson().toJson(bodyBean);
        Log.i("520it","jsonStr=="+jsonStr);

        String nonce = BodyBeanUtil.getMyUUID();
        String timestamp =  String.valueOf(System.currentTimeMillis());

        // The Authorization header is derived from the same nonce, millisecond timestamp and JSON
        // string that are sent as headers and body. Each is computed once here and reused in the
        // request.
        String authorization= AddHeaderUtil.getAuthorization(nonce,timestamp,jsonStr);

        RxHttpJsonParam request=RxHttp.postJson("/api/auth/v1/fast_login")
                .addAll(jsonStr)
                .addHeader("Content-Type","application/json; charset=UTF-8")
                .addHeader("nonce-str",nonce)
                .addHeader("request-time",timestamp)
                .addHeader("Authorization",authorization);
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle. On success, 5 is stored under "shiyong" and the result is passed
        // to UserInfo.setInfo with 1. The error lambda is cast to OnError so it receives
        // errorCode, errorMsg and throwable.
        request.toObservable(APPInitBean.class).as(RxLife.asOnMain(this)).subscribe(m -> {
            Log.i("520it","游客");
            SPStaticUtils.put("shiyong",5);
            UserInfo.setInfo(m,this,1);

        }, (OnError) (e) -> {
            Log.i("520it","APP初始化（激活）="+e.errorCode+"  "+e.errorMsg+e.throwable.getLocalizedMessage());
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // removeAllStickyEvents clears every sticky event on the default bus, not only those this
        // activity posted.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
