/*
 * Covers the steps that lead a user to enable and pick this app's input method. installIme puts
 * two input methods into the shadow InputMethodManager, KeyboardService and a second one, with
 * only the second enabled and default, and with overlays denied. Each test then changes the
 * default in Settings.Secure, the enabled list or the overlay permission, and started() reports
 * which screen or settings action each tap opened.
 */
package com.melveria.instantreply.home;

import static com.melveria.instantreply.home.HomeTabTest.idle;
import static com.melveria.instantreply.home.HomeTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzf.easyfloat.EasyFloat;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.index.ChatActivity;
import com.melveria.instantreply.index.KeyboardFragment;
import com.melveria.instantreply.index.OpenKeyboardActivity;
import com.melveria.instantreply.index.ToggleBoardActivity;
import com.melveria.instantreply.keyboard.KeyboardService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

public class KeyboardSetupTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * own is built from this app's package and KeyboardService, so its id is the value setDefault
     * must store for this app to count as the default.
     */
    private final InputMethodInfo own = new InputMethodInfo(app.getPackageName(), KeyboardService.class.getName(), "即时回复", null),
            other = new InputMethodInfo("com.example.ime", "com.example.ime.Svc", "示例输入法", null);

    @Before
    public void installIme() {
        ime().setInputMethodInfoList(Arrays.asList(other, own));
        ime().setEnabledInputMethodInfoList(Arrays.asList(other));
        setDefault(other.getId());
        ShadowSettings.setCanDrawOverlays(false);
    }

    private org.robolectric.shadows.ShadowInputMethodManager ime() {
        return shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    private void setDefault(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /**
     * Explicit intents give their short class name, such as ".index.ChatActivity", and implicit
     * ones such as settings pages give their action; null means nothing started.
     */
    private static String started() {
        Intent i = next();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction();
    }

    @Test
    public void tryKeyboardRoutes() {
        ActivityController<MainActivity> c = HomeTabTest.start();
        View tryIt = HomeTabTest.tab(c.get(), KeyboardFragment.class).getView().findViewById(R.id.img_shiyong_keyboard);
        // With this app as the default, trying the keyboard opens ChatActivity with its input
        // field focused.
        setDefault(own.getId());
        tryIt.performClick();
        assertEquals(".index.ChatActivity", started());
        Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertTrue(chat.<EditText>findViewById(R.id.et_neirong).isFocused());

        idle(600);
        // With the other method as default and overlays allowed, the tap opens
        // OpenKeyboardActivity, and an immediate second tap opens nothing.
        setDefault(other.getId());
        ShadowSettings.setCanDrawOverlays(true);
        tryIt.performClick();
        assertEquals(".index.OpenKeyboardActivity", started());
        tryIt.performClick();
        assertNull(started());

        idle(600);
        // Without overlay permission, the tap sends the user to the overlay settings page.
        ShadowSettings.setCanDrawOverlays(false);
        tryIt.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started());
        c.pause().resume(); // back without the permission: the floating entry asks again
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started());
        assertNull(started());

        idle(600);
        tryIt.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started());
        // Granting the permission and returning opens OpenKeyboardActivity and shows the
        // xuanfuchuang floating window; a later resume starts nothing more.
        ShadowSettings.setCanDrawOverlays(true);
        c.pause().resume();
        assertEquals(".index.OpenKeyboardActivity", started());
        assertTrue(EasyFloat.Companion.isShow("xuanfuchuang"));
        c.pause().resume();
        assertNull(started());
    }

    @Test
    public void openKeyboardListsAndRedirectsOnceEnabled() {
        ActivityController<OpenKeyboardActivity> c = Robolectric.buildActivity(OpenKeyboardActivity.class).setup();
        String text = screenText(c.get());
        // Each input method is listed with its state: the other one enabled, this app's not.
        assertTrue(text, text.contains("示例输入法\n已启用\n即时回复\n未启用\n"));
        c.get().findViewById(R.id.tv_openjianpan).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started());
        // Returning while this app is still not enabled keeps the screen open and starts nothing.
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        assertNull(started());

        // Once this app is enabled, the next resume hands over to ToggleBoardActivity and
        // finishes.
        ime().setEnabledInputMethodInfoList(Arrays.asList(other, own));
        c.pause().resume();
        assertEquals(".index.ToggleBoardActivity", started());
        assertTrue(c.get().isFinishing());
    }

    private static int mark(RecyclerView rv, int position) {
        ImageView v = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toggleBoardClosesWhenThisAppBecomesDefault() {
        ime().setEnabledInputMethodInfoList(Arrays.asList(other, own));
        // Both methods are enabled and the other is the default, so row 0 shows the filled
        // shape_oval and row 1 shows shape_oval_kong.
        ToggleBoardActivity a = Robolectric.buildActivity(ToggleBoardActivity.class).setup().get();
        idle(100);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertTrue(screenText(a).contains("示例输入法\n即时回复\n"));
        assertEquals(R.drawable.shape_oval, mark(rv, 0));
        assertEquals(R.drawable.shape_oval_kong, mark(rv, 1));
        a.findViewById(R.id.tv_xuanzhong).performClick();

        // Only this app's own id closes the screen; the second id shares the package but names a
        // different service.
        for (String id : new String[]{other.getId(), app.getPackageName() + ".other/.Svc", own.getId()}) {
            setDefault(id);
            app.sendBroadcast(new Intent("android.intent.action.INPUT_METHOD_CHANGED"));
            idle(100);
            assertEquals(id, id == own.getId(), a.isFinishing());
        }
        // After the change, the marks swap to follow the new default.
        assertEquals(R.drawable.shape_oval_kong, mark(rv, 0));
        assertEquals(R.drawable.shape_oval, mark(rv, 1));
    }
}
