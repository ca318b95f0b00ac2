/*
 * Input method service whose view holds a main keyboard panel (KeyMainAllView) and a member panel
 * (VipViev) swapped by visibility. The panels call onClick with integer ids for editing commands
 * and emoteClick for role-based AI replies. emoteClick spends a stored trial count for
 * non-members, then httpAi appends the question to a chat history kept in SharedPreferences under
 * "chatContent", sends it through AiChatUtil and commits the decoded reply to the current
 * InputConnection. The static isLoad flag and endHttp mark whether a request is in flight.
 * onWindowShown refreshes the keys when the manage screen set "gaibian" to 1, and onWindowHidden
 * resets that flag.
 */
package com.melveria.instantreply.keyboard;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveria.instantreply.R;
import com.melveria.instantreply.app.App;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.keyboard.listener.OnAiChatListener;
import com.melveria.instantreply.keyboard.listener.OnEmoteListener;
import com.melveria.instantreply.keyboard.listener.OnKeyClickListener;
import com.melveria.instantreply.my.LoginActivity;
import com.melveria.instantreply.my.PayActivity;
import com.melveria.instantreply.navigation.UsetSp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//输入法启动
public class KeyboardService extends InputMethodService implements OnKeyClickListener, OnEmoteListener {
    //是否加载数据
    public static boolean isLoad;
    /**
     * Both panels are bound in setFind each time onCreateInputView inflates a new view.
     */
    private KeyMainAllView keyMainView;
    private VipViev vipview;
    /**
     * Set and cleared on the main thread by onClick ids 9 and 10, read by the background delete
     * loop; volatile makes the loop see the stop.
     */
    private volatile boolean isDelete=false;
    /**
     * Last role sent by httpAi, kept so onWindowHidden can end its loading state.
     */
    private APPInitBean.RolesBean emoteBean;
    /**
     * The system may call this again to rebuild the view; setFind then rebinds both panel fields
     * to the new views.
     */
    @Override
    public View onCreateInputView() {
        //为输入法创建输入视图
        View keyview = getLayoutInflater().inflate(R.layout.keyboard_numeric, null);

        setFind(keyview);
        return keyview;
    }


    @Override
    public void onWindowShown() {
        //键盘显示
        super.onWindowShown();
        Log.i("520it", "键盘显示");
        // Written as 1 by the manage screen after any change and reset to -1 in onWindowHidden.
        int gaibian =SPStaticUtils.getInt("gaibian");
        // The null check covers a window shown before the input view exists.
        if(keyMainView!=null&&gaibian==1) {
            keyMainView.refreshKey();
        }
        //显示一些问题
        if(keyMainView!=null){
            keyMainView.shown();
        }
        //每次进来验证会员过期与否
        if(keyMainView!=null){
            keyMainView.vipVerify();
        }

        // A new window starts with no request marked as loading.
        isLoad=false;
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        Log.i("520it", "键盘隐藏");
        // Resetting the flag means the next show refreshes only if the manage screen changes
        // something again.
        SPStaticUtils.put("gaibian",-1);
        // A request still running when the keyboard hides has its loading state ended here.
        if(emoteBean!=null) {
            endHttp(emoteBean);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("520it", "键盘创建");


    }




    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The panels get this service as their listener, and the member panel starts hidden.
     */
    private void setFind(View keyview) {

        keyMainView =keyview.findViewById(R.id.keymainall_view);
        keyMainView.setThis(this);

        vipview = keyview.findViewById(R.id.vip_view);
        vipview.setThis(this);
        vipview.setVisibility(View.GONE);


    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an Activity; the id goes in
     * the "type" extra.
     */
    public static void startActivityUtils(Context mContext, Class clazz, int id) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", id);
        mContext.startActivity(intent);
    }


    /**
     * Ids 9 and 10 form a press/release pair for the delete key; 3 and 11 swap between the two
     * panels.
     */
    @Override
    public void onClick(int id) {
        switch (id){
            case 1://点击 扩展
                Log.i("520it", "卧槽one");
                startActivityUtils(TTAppContextHolder.getContext(), KeyboardManageActivity.class, 1);
                break;
            case 2:
                startActivityUtils(TTAppContextHolder.getContext(), PayActivity.class, 1);
                break;
            case 3:
                vipview.setVisibility(View.GONE);
                keyMainView.setVisibility(View.VISIBLE);
                break;
            case 4:
                startH5("www.qq.com","会员协议");
                break;
            case 5://粘贴
                zantie();
                break;
            case 6://回退一格
                huitui();
                break;
            case 7://清空
                deleteALl();
                break;
            case 8:
                sendIm();
                break;
            case 9:
                // 松开前再按一次不再多开删除线程
                if (isDelete) break;
                // The flag is set before the thread starts so the loop sees true; case 10 clears
                // it and the loop ends after at most one 60 ms sleep.
                isDelete=true;
                deleteChar();
                break;
            case 10:
                // Releasing the key stops the delete loop started by case 9.
                isDelete=false;
                break;
            case 11://会员面板
                isVipGong();
                break;
            case 0:
                //切换输入法
                toggle();
                break;
        }
    }

    /**
     * Hides the keys, shows the member panel, then loads the service list for it.
     */
    private void isVipGong() {

        keyMainView.setVisibility(View.GONE);
        vipview.setVisibility(View.VISIBLE);
        if(vipview.getVisibility()==View.VISIBLE) {
            vipview.getServicesList();
        }

    }

    /**
     * Deletes one character before the cursor every 60 ms, about 16 per second, for as long as the
     * key is held.
     */
    private void deleteChar() {

        // Captured once on the calling thread; the loop keeps using this connection even if the
        // editor changes.
        InputConnection ic =getCurrentInputConnection();
        new Thread(){
            @Override
            public void run() {

                while (isDelete){
                    if(ic!=null){
                        ic.deleteSurroundingText(1,0);

                    }
                    try {
                        // An interrupt ends the thread by rethrowing it as a RuntimeException.
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }.start();
    }

    /**
     * Uses the application context to open the system's input method picker.
     */
    private void toggle() {

        Log.i("520it", "弹出选择输入法");
        InputMethodManager mInputMethodManager = (InputMethodManager) App.application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mInputMethodManager) {
            mInputMethodManager.showInputMethodPicker();
        }
    }

    private void startH5(String urls, String title) {
        Intent intent = new Intent(TTAppContextHolder.getContext(), WebActivity.class);
        intent.putExtra("URL", urls);
        intent.putExtra("TITLE", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Pastes the clipboard text read through UtilText.getClipboard into the editor.
     */
    private void zantie( ) {

        InputConnection ic = getCurrentInputConnection();
        if(ic!=null){
            String paste = UtilText.getClipboard(TTAppContextHolder.getContext());
            // Cursor position 1 leaves the cursor right after the inserted text.
            ic.commitText(paste,1);
        }
    }

    /**
     * Sends a DEL key event rather than deleteSurroundingText, so the editor's own delete handling
     * applies.
     */
    private void huitui() {
        InputConnection ic = getCurrentInputConnection();
        if(ic!=null){
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * Clears the editor, or only its selection when one exists.
     */
    private void deleteALl() {

        Log.i("520it", "清空");
        InputConnection ic = getCurrentInputConnection();
        if(ic!=null){
            //有选中文字时只删除选中部分，否则删除全部文字

            CharSequence selectedText = ic.getSelectedText(0);
            Log.i("520it", "selectedText=="+selectedText);
            // With a selection, one DEL event removes just the selection; otherwise
            // Integer.MAX_VALUE on both sides removes all text before and after the cursor.
            if(selectedText!=null){
                //发送删除事件
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

            }else {
                //删除所有文字
                ic.deleteSurroundingText(Integer.MAX_VALUE, Integer.MAX_VALUE);
            }



        }

    }

    /**
     * Commits a newline, which the target editor handles as Enter or send.
     */
    private void sendIm() {
        InputConnection ic = getCurrentInputConnection();
        if(ic!=null){
            Log.i("520it", "===完成");
            // Cursor position 1 places the cursor after the newline.
            ic.commitText("\n", 1);

        }
    }

    /**
     * Members send directly; non-members spend one stored trial per request.
     */
    @Override
    public void emoteClick(APPInitBean.RolesBean emoteBean, String content) {

        if(!KeyUtil.isVip()){
            //非会员 只有试用次数
            int shiyong =SPStaticUtils.getInt("shiyong",-1) ;
            // Example: 3 stored becomes 2 and the request is sent; at 0 or below no request is
            // made.
            if(shiyong>0){
                int time=shiyong-1;
                Log.i("520it", "试用次数"+time);
                SPStaticUtils.put("shiyong",time);
                httpAi(emoteBean,content);
            }else {
                Log.i("520it", "赠送次数用完了");
                Toast.makeText(KeyboardService.this, "赠送次数用完了", Toast.LENGTH_SHORT).show();
                // Ends the loading state the panel may have started before the payment screen
                // opens.
                endHttp(emoteBean);
                startActivityUtils(TTAppContextHolder.getContext(), PayActivity.class, 1);
            }
        }else {
            httpAi(emoteBean,content);
        }

    }

    /**
     * Keeps a question/answer history with the text in base64 and sends all of it with each new
     * question.
     */
    private void httpAi( APPInitBean.RolesBean emoteBean, String content) {

        this.emoteBean=emoteBean;
        //判断是否是新的聊天  先拿到之前的聊天记录  这个是发送过去的
        String sJson =SPStaticUtils.getString("chatContent","") ;
        List<BodyBean.ContentBean> contentList;
        if(StringUtils.isEmpty(sJson)){
            contentList = new ArrayList<>();
            BodyBean.ContentBean bean = new BodyBean.ContentBean();
            bean.q=AiChatUtil.strToBase64(content);
            contentList.add(bean);
            Gson gson = new Gson();
            //第一次加
            String json = gson.toJson(contentList);
            Log.i("520it", "333===="+json);
            SPStaticUtils.put("chatContent",json);
        }else {
            Gson gsonlist = new Gson();
            Type jsonType = new TypeToken<List<BodyBean.ContentBean>>() {
            }.getType();
            contentList=gsonlist.fromJson(sJson, jsonType);
            // Entries with a question but no answer come from earlier requests that never got a
            // reply. Example: [{q1,a1},{q2,-}] plus q3 gives [{q1,a1},{q3}].
            if(contentList!=null&&contentList.size()>0){
                //去掉没有回答的提问
                for (int i = 0; i < contentList.size(); i++) {

                    BodyBean.ContentBean bean= contentList.get(i);
                    if(!StringUtils.isEmpty(bean.q)&&StringUtils.isEmpty(bean.a)){
                        contentList.remove(i);
                        // Stepping back keeps the index on the element that moved into the removed
                        // slot.
                        i--;
                    }
                }

                BodyBean.ContentBean bean = new BodyBean.ContentBean();
                bean.q=AiChatUtil.strToBase64(content);
                contentList.add(bean);
                Gson gson = new Gson();
                String json = gson.toJson(contentList);
                SPStaticUtils.put("chatContent",json);
            }

        }
        // Marks a request in flight until endHttp resets it.
        isLoad=true;
        // The role id is sent as a string along with the whole history.
        AiChatUtil.chat(contentList,String.valueOf(emoteBean.id), new OnAiChatListener() {
            @Override
            public void result(String base64Reply) {
                Log.i("520it", "结果是========"+ AiChatUtil.base64ToStr(base64Reply) +"   "+base64Reply);
                //AI 返回结果
                String ssJson =SPStaticUtils.getString("chatContent","") ;
                if(!StringUtils.isEmpty(ssJson)){
                    Gson gsonlist = new Gson();
                    Type jsonType = new TypeToken<List<BodyBean.ContentBean>>() {
                    }.getType();
                    List<BodyBean.ContentBean> contentListss=gsonlist.fromJson(ssJson, jsonType);
                    if(contentListss!=null&&contentListss.size()>0){
                        contentListss.get(contentListss.size()-1).a=base64Reply;
                        SPStaticUtils.put("chatContent",new Gson().toJson(contentListss));
                    }
                }

                // The reply is decoded from base64 before it is typed into the current editor.
                String  converse =AiChatUtil.base64ToStr(base64Reply);
                //进行发送消息
                InputConnection ic = getCurrentInputConnection();
                if(ic!=null){
                    ic.commitText(converse, 1);

                }
            }

            @Override
            public void error(String str) {

                Toast.makeText(KeyboardService.this, "error"+str, Toast.LENGTH_SHORT).show();


            }

            @Override
            public void elesMsg(String code, String msg) {

                // "0002" clears the user's stored data through UsetSp.spClear and opens login;
                // "0006" opens the payment screen; any other code shows its message.
                if(code.equals("0002")){
                    UsetSp.spClear();
                    Toast.makeText(KeyboardService.this, "token过期需重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TTAppContextHolder.getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else if(code.equals("0006")){

                    // Started with NEW_TASK through startActivityUtils, as required from a
                    // service.
                    startActivityUtils(TTAppContextHolder.getContext(), PayActivity.class, 1);
                }else {
                    Toast.makeText(KeyboardService.this, "error="+msg, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void httpEnd() {

                // Reached at the end of the request, so the loading state is cleared through
                // endHttp.
                endHttp(emoteBean);


            }
        });
    }

    //加载完成
    private void endHttp(APPInitBean.RolesBean emoteBean){

        // Resets isLoad and passes the role to keyMainView.load; the null check covers calls made
        // before the input view exists.
        isLoad=false;
        if(keyMainView!=null){
            keyMainView.load(emoteBean);
        }
    }
}
