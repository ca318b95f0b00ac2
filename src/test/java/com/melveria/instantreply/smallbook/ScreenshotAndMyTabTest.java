/*
 * Exercises the screenshot reply and the My tab end to end on real views. tab() signs in a fresh
 * guest through MainActivity and switches the bottom bar. A PNG picked on the screenshot tab is
 * routed to RecoverActivity, and the tests then check the reply list, spinner, clipboard, upload
 * failures and usage limits there. State is shared through the static Picker counter, the shared
 * preferences that hold the token, and server.paths, which records each request path. Tests that
 * need a signed-in user must call tab() before opening RecoverActivity.
 */
package com.melveria.instantreply.smallbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.my.LoginActivity;
import com.melveria.instantreply.my.PayActivity;
import com.melveria.instantreply.my.TestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Issue 9: the screenshot reply (SmallbookFragment, RecoverActivity) and the My tab. */
@Config(shadows = ScreenshotAndMyTabTest.Picker.class)
public class ScreenshotAndMyTabTest extends AppTestBase {
    /**
     * Shared application context, used for the cache directory, system services and the package
     * manager.
     */
    static final Application APP = RuntimeEnvironment.getApplication();
    static final String PKG = "com.melveria.instantreply";

    /** Counts input-method picker requests (sent to the system). */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        /**
         * Static, so it carries over between calls; tab() resets it to zero so each test counts
         * from its own start.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            // Replaces the system call, so no picker is shown; the call is only counted.
            shown++;
        }
    }

    /** MainActivity signed in as a new guest, showing bottom tab i. */
    static MainActivity tab(int i) {
        // Reset before the activity is built so that only clicks made in this test are counted.
        Picker.shown = 0;
        // nanoTime gives a value that changes on each call, so every call presents a new device id
        // and starts with a fresh guest account.
        SPStaticUtils.put("OAID", "guest-" + System.nanoTime());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-in finishes asynchronously, and the later steps and tests rely on the stored token,
        // so wait until it is non-empty.
        idleUntil(() -> !SPStaticUtils.getString("token").isEmpty());
        ((ViewGroup) a.findViewById(R.id.bottom_bar)).getChildAt(i).performClick();
        // Advances the virtual clock by 600 ms so that delayed work posted by the tab switch runs
        // before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return a;
    }

    /**
     * Clicks, then runs only the main-looper tasks already due, without moving the clock.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a black 40x30 PNG, overwriting the same cache file each time; the 40x30 size is what
     * the reply assertion expects.
     */
    static File png() throws IOException {
        File f = new File(APP.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Uses the same extras the screenshot tab sends. The controller is returned unstarted so
     * callers can stop the lifecycle partway, as the expired-token test does.
     */
    static ActivityController<RecoverActivity> build(File f) {
        return Robolectric.buildActivity(RecoverActivity.class,
                new Intent(APP, RecoverActivity.class).putExtra("path", f.getPath()).putExtra("fileSuffix", "png"));
    }

    static RecoverActivity open(File f) {
        return build(f).setup().get();
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Consumes one entry from the activity's started queue, so a second call checks the next
     * start; it fails with an exception when nothing was started.
     */
    static void started(Activity a, Class<?> c) {
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Installs this app's keyboard and another one; `current` is the default. */
    static void imes(String current) {
        // The id built from this pair is package/class, so the first entry's id begins with the
        // app's own package.
        InputMethodInfo ours = new InputMethodInfo(PKG, PKG + ".keyboard.KeyboardService", "即时回复", null);
        InputMethodInfo other = new InputMethodInfo("com.other.ime", "com.other.ime.Ime", "其他", null);
        shadowOf(APP.getSystemService(InputMethodManager.class)).setInputMethodInfoList(Arrays.asList(ours, other));
        // Any value other than PKG selects the other keyboard as the system default.
        Settings.Secure.putString(APP.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                (current.equals(PKG) ? ours : other).getId());
    }

    /** Latest toast's text (ToastUtils puts it in its own view). */
    static String toast() {
        // When the toast has a custom view, its text is read from android.R.id.message; otherwise
        // the shadow's plain toast text is used.
        View v = ShadowToast.getLatestToast().getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pickedScreenshotIsAnsweredAndCopied() throws Exception {
        MainActivity main = tab(2);
        // The media permission is granted only after this first click and before tv_open, so the
        // open tap finds it granted and starts the picker.
        main.findViewById(R.id.tv_shangchuan).performClick();
        shadowOf(APP).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(main, R.id.tv_open);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File shot = png();
        // Delivers the pick as a RESULT_OK with a file Uri, which makes the screen start
        // RecoverActivity with that file.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(RecoverActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("png", start.getStringExtra("fileSuffix"));

        // Built from the exact intent the main screen started, so the real path and suffix extras
        // are the ones under test.
        RecoverActivity a = Robolectric.buildActivity(RecoverActivity.class, start).setup().get();
        ImageView img = a.findViewById(R.id.img_chat);
        // Both the reply row and the image load asynchronously, so wait for both.
        idleUntil(() -> list(a).getChildCount() > 0 && img.getDrawable() != null);
        String reply = ((TextView) list(a).getChildAt(0).findViewById(R.id.message)).getText().toString();
        // The expected text uses the file's byte length and the 40x30 size from png(); changing
        // png() changes this expectation.
        assertTrue(reply, reply.contains("截图（" + shot.length() + " 字节，40x30）"));
        assertEquals(View.GONE, a.findViewById(R.id.spin_kit).getVisibility());
        // 0xFFF3F3F3 is an opaque ARGB colour that the frame's background must carry once a reply
        // has arrived.
        assertEquals(0xFFF3F3F3, ((GradientDrawable) a.findViewById(R.id.rframe).getBackground()).getColor().getDefaultColor());
        // The copy icon on the first row must put exactly the reply text on the clipboard.
        list(a).getChildAt(0).findViewById(R.id.img_fuzi).performClick();
        assertEquals(reply, APP.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void withoutTokenNothingIsSent() throws Exception {
        // No tab() call here, so this test has run no guest sign-in.
        RecoverActivity a = open(png());
        // A virtual second on the main looper plus 300 ms of real time gives background threads a
        // chance to send anything before the request list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        assertTrue(server.paths.isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void noUsesLeftOpensPayOrLoginForVivoGuest() throws Exception {
        // A fresh guest; MainScreenTest shows such an account starts with 5 uses, so the loop
        // spends all of them, each open waiting for its reply.
        tab(0);
        File f = png();
        for (int i = 0; i < 5; i++) {
            RecoverActivity a = open(f);
            idleUntil(() -> list(a).getChildCount() > 0);
        }
        // A sixth open has no uses left, so the screen finishes itself and starts PayActivity.
        RecoverActivity a = open(f);
        idleUntil(a::isFinishing);
        started(a, PayActivity.class);
        // Changing the APP_CHANNEL meta-data changes where the same no-uses case leads: now to
        // LoginActivity.
        shadowOf(APP.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData.putString("APP_CHANNEL", "vivo");
        RecoverActivity b = open(f);
        idleUntil(b::isFinishing);
        started(b, LoginActivity.class);
    }

    @Test
    public void expiredTokenClearsUserAndOpensLogin() throws Exception {
        tab(0);
        // The lifecycle stops before resume so the stored token can be swapped for an expired one
        // first; the img_chat request is then answered as expired.
        ActivityController<RecoverActivity> c = build(png()).create().start().postCreate(null);
        SPStaticUtils.put("token", "expired");
        RecoverActivity a = c.resume().visible().get();
        idleUntil(a::isFinishing);
        assertTrue(server.paths.contains("/api/auth/v1/img_chat"));
        started(a, LoginActivity.class);
        // The expired answer clears the stored uid.
        assertEquals("", SPStaticUtils.getString("uid"));

        // Second case: the expired token and a uid of "1" are stored before the activity is built,
        // and the uid must again end up empty.
        SPStaticUtils.put("token", "expired");
        SPStaticUtils.put("uid", "1");
        RecoverActivity b = open(png());
        idleUntil(() -> SPStaticUtils.getString("uid").isEmpty());
        started(b, LoginActivity.class);
    }

    @Test
    public void failedUploadIsLoggedAndSpinnerStays() throws Exception {
        tab(0);
        // Port 0 obtains a free port, and the socket closes when the try block ends, so nothing
        // listens on the port given to cos.host.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("cos.host", "127.0.0.1:" + closed.getLocalPort());
        }
        RecoverActivity a = open(png());
        // The upload failure shows up only as an onFail log line under this tag.
        idleUntil(() -> ShadowLog.getLogsForTag("520it").stream().anyMatch(l -> l.msg.startsWith("onFail")));
        // The failed upload stops the flow before the reply request, so no reply arrives and the
        // spinner stays.
        assertFalse(server.paths.contains("/api/auth/v1/img_chat"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.spin_kit).getVisibility());
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void myTabButtons() {
        MainActivity a = tab(3);
        tap(a, R.id.tv_packname);
        // The package-name button toasts the package, and the keyboard button asks once for the
        // input-method picker.
        assertEquals(PKG, toast());
        tap(a, R.id.tv_jianpan);
        assertEquals(1, Picker.shown);

        // With no keyboards installed yet, this button only toasts and starts nothing.
        tap(a, R.id.tv_xunijianpan);
        assertEquals("没有可用的虚拟键盘，请去系统设置中启用。", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once keyboards exist it opens the system input-method settings, and tv_name toasts the
        // current default.
        imes(PKG);
        tap(a, R.id.tv_xunijianpan);
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        tap(a, R.id.tv_name);
        assertEquals("当前是=" + PKG, toast());

        // tv_fragment puts TestFragment on top of the existing page in the delegate container, so
        // the container holds two children and the new view is the second one.
        tap(a, R.id.tv_fragment);
        ViewGroup container = a.findViewById(com.ixtezo.core.R.id.delegate_container);
        Fragment top = a.getSupportFragmentManager().findFragmentById(container.getId());
        assertTrue(top instanceof TestFragment);
        assertEquals(2, container.getChildCount());
        assertSame(top.getView(), container.getChildAt(1));
    }

    @Test
    public void floatingEntryOpensPickerOrMainFirst() {
        // Overlay permission lets tv_xuanfu add the floating entry through the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity a = tab(3);
        imes(PKG);
        tap(a, R.id.tv_xuanfu);
        ShadowWindowManagerImpl wm = Shadow.extract(APP.getSystemService(Context.WINDOW_SERVICE));
        // Takes the first window-manager view that contains R.id.rect; get() throws if the entry
        // was never added.
        View entry = wm.getViews().stream().<View>map(v -> v.findViewById(R.id.rect)).filter(v -> v != null).findFirst().get();
        // With this app's keyboard as default, a click asks for the picker at once and starts no
        // activity.
        entry.performClick();
        assertEquals(1, Picker.shown);
        assertNull(shadowOf(APP).getNextStartedActivity());

        // With another keyboard as default, a click first starts MainActivity; the picker request
        // comes only after 300 ms of clock time, taking the count from 1 to 2.
        imes("com.other.ime");
        entry.performClick();
        started(a, MainActivity.class);
        assertEquals(1, Picker.shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, Picker.shown);
    }
}
