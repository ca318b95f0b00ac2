/*
 * Screen for reordering and removing the roles shown on the keyboard, and for uploading the
 * result. initData loads the shown roles (newList) into a three-column grid adapter and every role
 * (allList) from KeyUtil. A drag calls the adapter's onItemMove, and when the drag ends clearView
 * writes both lists to SharedPreferences under "newJson" and "appParams". Deleting a card marks
 * that role hidden in allList and rewrites both keys. Each change sets "gaibian" to 1 and posts
 * RefreshKeyboard(0) and RefreshKeyboard(1); the save button sends the stored "appParams" JSON to
 * the server once a token exists.
 */
package com.melveria.instantreply.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixtezo.core.app.LatteToast;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.eventbus.BackToIndexEvent;
import com.melveria.instantreply.eventbus.EvenBusChat;
import com.melveria.instantreply.eventbus.RefreshKeyboard;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.keyboard.listener.ItemTouchHelperViewHolder;
import com.melveria.instantreply.my.LoginActivity;
import com.melveria.instantreply.my.UserInfo;
import com.melveria.instantreply.pop.DialogLoader;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;
import com.melveria.instantreply.util.Utils;
import com.ruffian.library.widget.RTextView;
import com.rxjava.rxlife.RxLife;

import es.dmoral.toasty.Toasty;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

//键盘管理
public class KeyboardManageActivity extends BaseSwipeBackActivity {
    /**
     * Roles currently shown, handed to the adapter in initData; clearView serializes this list, so
     * the saved order follows a drag only if onItemMove reorders this same list.
     */
    private List<APPInitBean.RolesBean> newList;
    private EmoteManageAdapter emoteAdapter;
    /**
     * Every role, including hidden ones (display false); setData flips display in place and
     * clearView rebuilds it with the shown roles first.
     */
    private List<APPInitBean.RolesBean> allList;

    @Override
    public int getContentViewID() {
        return R.layout.activity_keyboard_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save button starts hidden in the layout and is only made visible on this screen.
        RTextView tv_save =findViewById(R.id.tv_save);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginType 1 opens the login screen, but the token check below still runs, so a
                // stored token still leads to keySave.
                if(SPStaticUtils.getInt("loginType")==1){
                    startActivity(new Intent(TTAppContextHolder.getContext(), LoginActivity.class));
                }
                if(!StringUtils.isEmpty(SPStaticUtils.getString("token"))){
                    keySave();
                }else {
                    startActivity(new Intent(TTAppContextHolder.getContext(), LoginActivity.class));
                }


            }
        });

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When MainActivity is already in the back stack, this screen closes and signals
                // it over EventBus instead of starting a second copy; otherwise a fresh
                // MainActivity is started.
                if(ActivityUtils.isActivityExistsInStack(MainActivity.class)){
                    //这里写Activity已经打开才执行的代码

                    Log.i("520it", "Activity已经打开");
                    finish();
                    EventBus.getDefault().post(new EvenBusChat());
                    //扩展聊天
                    EventBus.getDefault().post(new BackToIndexEvent(1));
                }else {
                    //这里写Activity没有打开才执行的代码

                    Intent intent=new Intent(TTAppContextHolder.getContext(), MainActivity.class);
                    // The extra key contains an em dash, so the receiving side must read exactly
                    // this string.
                    intent.putExtra("top—position",1);
                    startActivity(intent);

                }

            }
        });
        //沉浸式
        findViewById(R.id.framelayout_tob).setPadding(0,Utils.getStatusBarHeight(),0,0);


        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three cards per row; this grid manager is also what getMovementFlags checks to allow
        // sideways drags.
        GridLayoutManager layoutManager   = new GridLayoutManager(TTAppContextHolder.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        emoteAdapter=new EmoteManageAdapter();
        recyclerView.setAdapter(emoteAdapter);
        // Only the delete icon inside a card is handled; the placeholder view is set again before
        // removal so it is ready when the last card goes.
        emoteAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                if (view.getId() == R.id.img_delete) {
                    //修改数据
                    emptyView();
                    gaibian(position);
                }

            }
        });
        // Drag-only callback: swipe flags are 0, so a card can be moved but never swiped away.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // In a grid a card can move to a neighbour on either side, so all four directions
                // are allowed; any other manager only reorders vertically.
                if (manager instanceof GridLayoutManager) {

                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {

                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }

                // Second argument 0 disables swiping, which is why onSwiped is left empty.
                return makeMovementFlags(dragFlags, 0);

            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

                // Returning true tells ItemTouchHelper the move was accepted, so the drag keeps
                // following the finger.
                emoteAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                super.onSelectedChanged(viewHolder, actionState);
                // The highlight is applied only when a drag starts (state not idle); clearView
                // removes it when the card is dropped.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder instanceof ItemTouchHelperViewHolder) {
                        ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                        itemViewHolder.onItemSelected();
                    }
                }


            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                // clearView runs once per finished drag, which makes it the single place the new
                // order is saved.
                if (viewHolder instanceof ItemTouchHelperViewHolder) {
                    ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                    itemViewHolder.onItemClear();
                }

                //存储顺序
                if (newList!=null&&newList.size()>0){
                    // Skipped when nothing is shown, so an empty list never overwrites the stored
                    // order.
                    Gson gson = new Gson();
                    SPStaticUtils.put("newJson",gson.toJson(newList));
                    // 全部角色也按拖动后的顺序存（隐藏的排在后面），删除和保存上传都照这个顺序
                    List<APPInitBean.RolesBean> ordered = new ArrayList<>(newList);
                    // Example: shown [C, A] with allList [A, B(hidden), C] gives [C, A, B].
                    for (APPInitBean.RolesBean role : allList) if (!role.display) ordered.add(role);
                    allList = ordered;
                    SPStaticUtils.put("appParams",gson.toJson(allList));
                    // A value of 1 makes KeyboardService.onWindowShown call refreshKey the next
                    // time the keyboard appears.
                    SPStaticUtils.put("gaibian",1);
                    // Both event variants are posted, so listeners of either value rebuild.
                    EventBus.getDefault().post(new RefreshKeyboard(0));
                    EventBus.getDefault().post(new RefreshKeyboard(1));

                }
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Inflates a new placeholder each call and gives it to the adapter, which shows it while its
     * data is empty.
     */
    private void emptyView() {


        View emptyview = View.inflate(TTAppContextHolder.getContext(), R.layout.icon_no_data,null);
        emoteAdapter.setEmptyView(emptyview);
    }


    /**
     * Uses emoteAdapter created in initView, so it must run after initView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //默认无数据占位图
        emptyView();


        //拿出最新一套数据
        newList =  KeyUtil.getListNewJsonStr();
        // The adapter shows newList itself, so later removals through getData act on the list the
        // adapter holds.
        emoteAdapter.setNewInstance(newList);

        // Loaded separately from newList; setData and clearView keep the two consistent by writing
        // both keys together.
        allList = KeyUtil.getAllReveal();


    }



    /**
     * Hides the role at a grid position both in storage and on screen.
     */
    private void gaibian(int position) {

        // The id is read before removal because the position only indexes the adapter list, while
        // setData matches roles by id.
        List<APPInitBean.RolesBean> data= emoteAdapter.getData();
        int id = data.get(position).id;
        setData(id);
        // Removing from the adapter's list and then notifying lets the grid animate just that card
        // out.
        data.remove(position);

        emoteAdapter.notifyItemRemoved(position);

        EventBus.getDefault().post(new RefreshKeyboard(0));
        EventBus.getDefault().post(new RefreshKeyboard(1));
        //重新改编
        SPStaticUtils.put("gaibian",1);

    }

    /**
     * One pass over allList both hides the matching id and collects the roles still shown, keeping
     * their order.
     */
    private void setData(int id) {

        List<APPInitBean.RolesBean> listNewJsonStr =new ArrayList<>();
        // Example: allList [A(1), B(2), C(3)] all shown and id 2 gives B.display false, "newJson"
        // [A, C], and "appParams" holding all three with B hidden; duplicate ids are all hidden.
        for (int i = 0; i < allList.size(); i++) {

            if(allList.get(i).id==id){
                allList.get(i).display=false;
            }
            if(allList.get(i).display){

                listNewJsonStr.add(allList.get(i));
            }

        }
        Gson gson = new Gson();
        // Both keys are written together so the shown list and the full list stay in step.
        SPStaticUtils.put("appParams",gson.toJson(allList));
        SPStaticUtils.put("newJson",gson.toJson(listNewJsonStr));


    }

    /**
     * Uploads the full role list, including hidden roles and their order, as the user's extra
     * data.
     */
    private void keySave() {
        String token =SPStaticUtils.getString("token") ;
        if(StringUtils.isEmpty(token)){
            return;
        }
        // Reads the list last written by setData or clearView, not the in-memory fields.
        String appParams =SPStaticUtils.getString("appParams") ;
        Log.i("520it", "appParams=="+appParams);

        Gson gsonlist = new Gson();
        Type jsonType = new TypeToken<List<BodyBean.RolesBean>>() {
        }.getType();

        // The JSON written from APPInitBean roles is read back as BodyBean roles; Gson matches
        // fields by name.
        List<BodyBean.RolesBean> listGson=gsonlist.fromJson(appParams, jsonType);
        // getHeadBean supplies the request head; body carries uid and the roles list.
        BodyBean bean = BodyBeanUtil.getHeadBean();

        bean.body=  new BodyBean.Body();
        bean.body.uid=SPStaticUtils.getString("uid");
        bean.body.extraData=new BodyBean.ExtraData();
        bean.body.extraData.roles= listGson;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(bean);
        Log.i("520it", "jsonStr=="+jsonStr);
        // The nonce, timestamp and exact jsonStr are signed together, and the same jsonStr is sent
        // as the body below, so the body must not change after signing.
        String nonce= BodyBeanUtil.getMyUUID();
        String timestamp=String.valueOf(System.currentTimeMillis());
        String authorization= AddHeaderUtil.getAuthorization(nonce,timestamp,  jsonStr);



        // The nonce, time and signature go in headers so the server can check them against the
        // body.
        RxHttp.postJson("/api/auth/v1/send_extra_data")
                .addAll( jsonStr)
                .addHeader("Content-Type","application/json; charset=UTF-8")
                .addHeader("nonce-str",nonce)
                .addHeader("request-time",timestamp)
                .addHeader("Authorization",authorization)
                .addHeader("user-token",token)
                .toObservable(APPInitBean.class)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Loading dialog shown on subscribe and hidden in doFinally, which runs
                        // after success, error or lifecycle disposal.
                        DialogLoader.showLoading(KeyboardManageActivity.this);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogLoader.stopLoading();
                    }
                })
                .as(RxLife.asOnMain(this))//感知生命周期，并在主线程回调
                .subscribe(response -> {
                    //请求成功

                    if(response!=null&&response.head!=null){

                        // Head code "0000" gives a success toast; any other code shows the
                        // server's message.
                        if(response.head.code.equals("0000")){
                            LatteToast.showSuccessful(TTAppContextHolder.getContext(),"保存成功");

                        } else {
                            Toasty.error(TTAppContextHolder.getContext(), response.head.msg).show();
                        }
                    }

                    // Called for every response, including a null one or one without a head.
                    UserInfo.tokenIs0002(response,this,true);
                    Log.i("520it", "用户提交扩展数据==");
                }, (OnError) error -> {
                    //请求失败
                    Log.i("520it", "用户提交扩展数据="+error.errorCode+"  "+error.errorMsg);
                    // Network or parse failures arrive here with errorCode and errorMsg and are
                    // shown as a toast.
                    error.show(TTAppContextHolder.getContext());
                });
    }
}
