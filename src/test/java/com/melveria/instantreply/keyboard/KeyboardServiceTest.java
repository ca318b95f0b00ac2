/*
 * Drives the KeyboardService input method end to end under Robolectric. Tests that need
 * server-backed keys first sign in through MainActivity and AppInit. Each test puts text on the
 * clipboard and binds the service to the message editor of a ChatActivity the way a host would. It
 * then taps keyboard views and checks the editor, stored preferences, toasts and started
 * activities. The helpers share state through the fields et, ime, im and kb, so open() must run
 * before find, keys, tap, ask or show. Replies are awaited by idling the main looper, while
 * loading() lays out without idling so the in-progress state can still be seen.
 */
package com.melveria.instantreply.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.eventbus.EventbusWxPay;
import com.melveria.instantreply.index.AppInit;
import com.melveria.instantreply.index.ChatActivity;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.my.LoginActivity;
import com.melveria.instantreply.my.PayActivity;
import com.melveria.instantreply.rxhttp.Url;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Installs PickerShadow so the test of the tv_qh key can count picker requests instead of showing
 * a real picker.
 */
@Config(shadows = KeyboardServiceTest.PickerShadow.class)
public class KeyboardServiceTest extends AppTestBase {
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static counter, so a test must reset it to 0 before it counts presses of its own.
         */
        static int picks;

        @Implementation
        protected void showInputMethodPicker() {
            picks++;
        }
    }

    EditText et;
    KeyboardService ime;
    InputMethod im;
    View kb;

    /**
     * Stores a random OAID so each call signs in under a new one, then waits for the login token
     * and for KeyUtil's key list after AppInit. The role keys come from that list, so every test
     * that taps one calls this first.
     */
    static void signIn() {
        SPStaticUtils.put("OAID", UUID.randomUUID().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !SPStaticUtils.getString("token").isEmpty());
        new AppInit(main).init(null);
        idleUntil(() -> KeyUtil.getListNewJsonStr() != null);
    }

    /**
     * The keyboard shows and answers the clipboard text (see the tv_content assertion), so copy
     * must run before open or show.
     */
    static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("msg", text));
    }

    /** The host's part: a focused editor bound to the input method, then the keyboard shown. */
    void open() {
        // Window focus is given so the editor can take input; et_neirong is the editor that the
        // keyboard's commits land in.
        et = Robolectric.buildActivity(ChatActivity.class).setup().windowFocusChanged(true).get().findViewById(R.id.et_neirong);
        ime = Robolectric.buildService(KeyboardService.class).create().get();
        // The InputMethod interface is what the system would call; the tests call it directly to
        // start input, show and hide.
        im = (InputMethod) ime.onCreateInputMethodInterface();
        Binder token = new Binder();
        // Gives the service and its soft input window the same token, as the system would when
        // binding, so the window can be shown.
        ReflectionHelpers.setField(ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken", from(IBinder.class, token));
        EditorInfo info = new EditorInfo();
        // The connection comes from the editor, so anything the keyboard commits edits et.
        im.startInput(et.onCreateInputConnection(info), info);
        show();
        // kb is the root of the input window, and find() searches only inside it.
        kb = ime.getWindow().getWindow().getDecorView();
    }

    /**
     * Showing again after a hide is when the keyboard rebuilds its keys and the member label,
     * which the manage and member tests rely on.
     */
    void show() {
        im.showSoftInputWithToken(0, null, new Binder(), null);
        lay();
    }

    void lay() {
        // Advances 20 ms of main-looper time so posted layout and UI work run before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    void press(int id) {
        find(id).performClick();
        // Runs the handlers posted by the click before the caller checks the editor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View find(int id) {
        return kb.findViewById(id);
    }

    RecyclerView keys() {
        return find(R.id.keymainall_view).findViewById(R.id.recyclerView);
    }

    /**
     * Reads tv_name from each attached child in order, so only the keys currently laid out are
     * listed.
     */
    List<String> keyNames() {
        List<String> names = new ArrayList<>();
        RecyclerView rv = keys();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    static View holder(RecyclerView rv, int position) {
        // The position must already be bound; otherwise the lookup returns null and itemView
        // throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the keys out at once, without running the main looper (so no reply arrives meanwhile). */
    boolean loading(int key) {
        RecyclerView rv = keys();
        // Measuring at the current size and laying out in place forces pending adapter changes to
        // bind, so the progress view reflects the latest state.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return holder(rv, key).findViewById(R.id.loading_progress).getVisibility() == View.VISIBLE;
    }

    void tap(int key) {
        holder(keys(), key).performClick();
    }

    /** Taps a key and waits for the reply to end. */
    void ask(int key) {
        tap(key);
        // isLoad is a static flag on KeyboardService that is set while a reply is pending.
        idleUntil(() -> !KeyboardService.isLoad);
    }

    static List<BodyBean.ContentBean> chat() {
        // The stored history is a JSON list whose q and a fields hold Base64 text, which b64
        // reproduces for comparison.
        return new Gson().fromJson(SPStaticUtils.getString("chatContent"), new TypeToken<List<BodyBean.ContentBean>>() {}.getType());
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static Intent started() {
        // Removes the intent from the queue of started activities, so each call sees the next
        // start, and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    String tvVip() {
        return ((TextView) find(R.id.tv_vip)).getText().toString();
    }

    @Test
    public void roleKeyCommitsReplyToCopiedMessage() {
        signIn();
        // With aisex set to "0", the expected reply carries the 女生口吻 tag, where the default used
        // in later tests gives 男生口吻.
        SPStaticUtils.put("aisex", "0");
        copy("今晚一起吃饭吗");
        open();
        assertEquals("今晚一起吃饭吗", ((TextView) find(R.id.tv_content)).getText().toString());
        assertEquals(List.of("高情商", "幽默风趣", "温柔体贴", "霸道总裁"), keyNames());
        assertEquals("免费次数:5", tvVip());

        // Index 1 is the second key, 幽默风趣, whose name appears in the reply.
        tap(1);
        assertTrue(loading(1));
        idleUntil(() -> et.length() > 0);
        String reply = "【幽默风趣·女生口吻】你说“今晚一起吃饭吗”，我明白你的意思了。很高兴和你聊天！";
        assertEquals(reply, et.getText().toString());
        List<BodyBean.ContentBean> c = chat();
        assertEquals(1, c.size());
        assertEquals(b64("今晚一起吃饭吗"), c.get(0).q);
        assertEquals(b64(reply), c.get(0).a);
        assertFalse(loading(1));
        // One answered question takes the stored shiyong count from 5 to 4, and the label follows
        // it.
        assertEquals(4, SPStaticUtils.getInt("shiyong"));
        assertEquals("免费次数:4", tvVip());

        tap(0);
        assertTrue(loading(0));
        // Hiding the keyboard while a reply is still pending clears that key's progress view.
        im.hideSoftInputWithToken(0, null, new Binder(), null);
        assertFalse(loading(0));
    }

    @Test
    public void manageScreenChangeRebuildsKeysOnNextShow() {
        signIn();
        open();
        // Hidden first, so the later show() is the one that rebuilds the keys.
        im.hideSoftInputWithToken(0, null, new Binder(), null);
        find(R.id.tv_right).performClick();
        Intent intent = started();
        assertEquals(KeyboardManageActivity.class.getName(), intent.getComponent().getClassName());
        KeyboardManageActivity manage = Robolectric.buildActivity(KeyboardManageActivity.class, intent).setup().get();
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        // Deletes the first key in the manage list, 高情商.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        lay();
        // The open keyboard keeps its four keys until it is shown again.
        assertEquals(4, keys().getChildCount());
        show();
        assertEquals(List.of("幽默风趣", "温柔体贴", "霸道总裁"), keyNames());
    }

    @Test
    public void noFreeUsesLeftOpensPayAndSendsNothing() {
        signIn();
        // With shiyong at 0, the tap is refused before any request is made.
        SPStaticUtils.put("shiyong", 0);
        copy("在吗");
        open();
        assertEquals("免费次数:0", tvVip());
        tap(0);
        assertEquals("赠送次数用完了", ShadowToast.getTextOfLatestToast());
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(loading(0));
        // Lets pending work run so that a queued chat request would have reached the server before
        // its absence is checked.
        idleUntil(() -> true);
        assertFalse(server.paths.contains("/api/auth/v1/text_chat"));
        assertEquals(0, et.length());

        // the member panel never ran (no stored plans): the pay screen fetches and lists them, and orders one
        assertEquals("", SPStaticUtils.getString("vipjson"));
        // Any MediaPlayer created during setup gets 1000 ms of media info, and paused frame
        // callbacks keep the choreographer from running.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1));
        ShadowChoreographer.setPaused(true);
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        RecyclerView plans = payActivity.findViewById(R.id.recyclerView);
        idleUntil(() -> plans.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the tap guard
        payActivity.findViewById(R.id.tv_cleck).performClick();
        idleUntil(() -> server.paths.contains("/api/auth/v1/wxpay"));
    }

    @Test
    public void memberPanelShowsPlansAndBuyingMakesAnUncountedMember() {
        signIn();
        SPStaticUtils.put("shiyong", 0);
        copy("在吗");
        open();
        // tv_vip opens the member panel in place of the key area.
        find(R.id.tv_vip).performClick();
        View panel = find(R.id.vip_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, find(R.id.keymainall_view).getVisibility());
        RecyclerView plans = panel.findViewById(R.id.recyclerView);
        idleUntil(() -> plans.getAdapter().getItemCount() == 4);
        lay();
        assertEquals("月会员", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_jidu)).getText().toString());
        // Opening the panel caches the four plans as JSON under vipjson.
        assertEquals(4, new Gson().fromJson(SPStaticUtils.getString("vipjson"), List.class).size());

        panel.findViewById(R.id.tv_yhxy).performClick();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("会员协议", web.getStringExtra("TITLE"));
        // guanbi closes the panel and brings the keys back.
        panel.findViewById(R.id.guanbi).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, find(R.id.keymainall_view).getVisibility());

        find(R.id.tv_vip).performClick();
        panel.findViewById(R.id.tv_cleck).performClick();
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1));
        ShadowChoreographer.setPaused(true);
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        idleUntil(() -> true);
        payActivity.findViewById(R.id.tv_cleck).performClick();
        // Waits until the server holds an order under the orderId the pay screen keeps.
        idleUntil(() -> server.orders.containsKey(ReflectionHelpers.<String>getField(payActivity, "orderId")));
        // With the order set to status "2", posting EventbusWxPay leads KeyUtil.isVip to become
        // true, which the wait checks.
        server.orders.get(ReflectionHelpers.<String>getField(payActivity, "orderId")).status = "2";
        EventBus.getDefault().post(new EventbusWxPay());
        idleUntil(KeyUtil::isVip);

        // Hiding and showing again refreshes the label to 会员.
        im.hideSoftInputWithToken(0, null, new Binder(), null);
        show();
        assertEquals("会员", tvVip());
        ask(0);
        assertTrue(et.getText().toString().startsWith("【高情商"));
        // A member's reply leaves shiyong at 0, so member uses are not counted.
        assertEquals(0, SPStaticUtils.getInt("shiyong"));
    }

    @Test
    public void editingKeysChangeTheBoundEditor() throws Exception {
        // No sign-in here, because the editing keys act only on the bound editor and the
        // clipboard.
        copy("你好");
        open();
        et.setText("ab");
        et.setSelection(2);
        // tv_zhantie inserts the clipboard text at the cursor, delete_tv removes one character
        // before it, and tv_send inserts a newline.
        press(R.id.tv_zhantie);
        assertEquals("ab你好", et.getText().toString());
        press(R.id.delete_tv);
        assertEquals("ab你", et.getText().toString());
        press(R.id.tv_send);
        assertEquals("ab你\n", et.getText().toString());

        et.setText("01234567890123456789");
        et.setSelection(20);
        View delete = find(R.id.delete_tv);
        // A long press keeps deleting while the test does not idle the looper, so real time is
        // waited: up to 5 s until at most 17 characters are left.
        delete.performLongClick();
        for (long end = System.currentTimeMillis() + 5000; et.length() > 17; Thread.sleep(10)) assertTrue(System.currentTimeMillis() < end);
        // ACTION_UP ends the repeat; the length must then stay the same over 200 ms and must not
        // reach zero.
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(200);
        int left = et.length();
        Thread.sleep(200);
        assertTrue(left > 0);
        assertEquals(left, et.length());

        et.setText("hello world");
        et.setSelection(0, 6);
        // With "hello " selected, the first press removes only the selection; with nothing
        // selected, the second press empties the editor.
        press(R.id.tv_qingkong);
        assertEquals("world", et.getText().toString());
        press(R.id.tv_qingkong);
        assertEquals("", et.getText().toString());

        PickerShadow.picks = 0;
        // tv_qh asks InputMethodManager for the picker exactly once.
        press(R.id.tv_qh);
        assertEquals(1, PickerShadow.picks);
    }

    @Test
    public void unansweredQuestionsAreDroppedBeforeTheNextOne() {
        signIn();
        copy("第一句");
        open();
        ask(0);
        String base = Url.baseUrl;
        // Port 1 on localhost refuses connections, so the second question fails with an error
        // toast and is stored without an answer.
        Url.baseUrl = "http://127.0.0.1:1";
        copy("第二句");
        ask(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error"));
        assertFalse(loading(0));
        // The failed question still counts, so the history holds two entries.
        assertEquals(2, chat().size());
        Url.baseUrl = base;
        copy("第三句");
        // Clearing the editor lets the third reply be compared on its own.
        et.setText("");
        ask(0);
        String reply = "【高情商·男生口吻】你说“第三句”，我明白你的意思了。接着前面 1 轮的话题，我们继续聊。";
        assertEquals(reply, et.getText().toString());
        List<BodyBean.ContentBean> c = chat();
        // Before the third question is sent, the unanswered second one is dropped, so the history
        // holds the first and third, and the reply speaks of 1 earlier round.
        assertEquals(2, c.size());
        assertEquals(b64("第一句"), c.get(0).q);
        assertEquals(b64("第三句"), c.get(1).q);
        assertEquals(b64(reply), c.get(1).a);
    }

    @Test
    public void replyCodes0002And0006() {
        signIn();
        copy("你好");
        open();
        // Five successful asks use up the server's count.
        for (int i = 0; i < 5; i++) ask(0);
        // the server has counted five uses; the local counter is back (e.g. a reinstall)
        SPStaticUtils.put("shiyong", 5);
        ask(0);
        assertEquals(PayActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(4, SPStaticUtils.getInt("shiyong"));

        // A token the server rejects makes the app toast, open LoginActivity and clear both the
        // token and the uid.
        SPStaticUtils.put("token", "expired");
        ask(0);
        assertEquals("token过期需重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(SPStaticUtils.getString("token").isEmpty());
        assertTrue(SPStaticUtils.getString("uid").isEmpty());
    }
}
