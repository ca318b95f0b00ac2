/*
 * Tests MainActivity's guest sign-in, tab switching and sign-in after the user data is cleared.
 * Tabs change through BackToIndexEvent on EventBus and through the "top—position" intent extra,
 * read at creation and on newIntent. The tab() helper reports which child fragments of the
 * BottomFragment are not hidden. server.paths shows which requests each step sent.
 */
package com.melveria.instantreply.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.eventbus.BackToIndexEvent;
import com.melveria.instantreply.eventbus.EventSignin;
import com.melveria.instantreply.navigation.UsetSp;
import com.melveria.instantreply.view.bottom.BottomFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.stream.Collectors;

public class MainScreenTest extends StartBase {
    @Test
    public void guestSignInTabsAndSignInAgain() {
        consented();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        idleUntil(() -> !SPStaticUtils.getString("token").isEmpty());
        // A first start with no token sends only fast_login.
        assertEquals("[/api/auth/v1/fast_login]", server.paths.toString());
        assertTrue(SPStaticUtils.getString("uid").matches("\\d+"));
        assertTrue(SPStaticUtils.getString("nickName").startsWith("游客"));
        // Both values are joined so a single assertion checks loginType 1 and 5 uses.
        assertEquals("1 5", SPStaticUtils.getInt("loginType") + " " + SPStaticUtils.getInt("shiyong"));
        // The bottom bar's labels end the on-screen text in this order, which is why tab indexes 0
        // to 3 map to these four tabs.
        assertTrue(screenText(a).endsWith("键盘\n角色\n截图\n我的\n"));
        assertEquals("KeyboardFragment", tab(a));
        EventBus.getDefault().post(new BackToIndexEvent(1));
        idle(100);
        assertEquals("CharacterFragment", tab(a));
        // Neither the index-0 event nor a new intent carrying position 3 moves off the role tab
        // here. The extra's key contains an em dash, not a hyphen, and must match exactly.
        EventBus.getDefault().post(new BackToIndexEvent(0));
        c.newIntent(new Intent().putExtra("top—position", 3));
        idle(100);
        assertEquals("CharacterFragment", tab(a));

        // After the user data is cleared, EventSignin makes the app sign in again and fetch init;
        // the paths are filtered to /api/ and sorted, so arrival order does not matter.
        UsetSp.spClear();
        server.paths.clear();
        EventBus.getDefault().post(new EventSignin());
        idleUntil(() -> !SPStaticUtils.getString("token").isEmpty() && !SPStaticUtils.getString("wxOpenAppid").isEmpty());
        assertEquals("[/api/auth/v1/fast_login, /api/auth/v1/init]", server.paths.stream().filter(p -> p.startsWith("/api/"))
                .sorted().collect(Collectors.toList()).toString());
    }

    @Test
    public void storedTokenSendsNothingAndExtraOpensRoleTab() {
        // A stored token means start-up must send no /api/ request, checked after a virtual
        // second.
        SPStaticUtils.put("token", "t-1");
        // Position 1 in the start intent opens the role tab directly.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("top—position", 1)).setup();
        idle(1000);
        assertEquals("CharacterFragment", tab(c.get()));
        assertTrue(server.paths.stream().noneMatch(p -> p.startsWith("/api/")));

        // recreated (rotation, process death) on the My tab: the same screen shows, and the extra still works
        EventBus.getDefault().post(new BackToIndexEvent(3));
        idle(100);
        // After recreate the My tab is still shown, with its own text and the bottom bar.
        MainActivity a = c.recreate().get();
        idle(100);
        assertEquals("MyFragment", tab(a));
        assertTrue(screenText(a), screenText(a).contains("查看包名\n") && screenText(a).endsWith("键盘\n角色\n截图\n我的\n"));
        // Position 1 in a new intent still switches the recreated activity to the role tab.
        c.newIntent(new Intent().putExtra("top—position", 1));
        idle(100);
        assertEquals("CharacterFragment", tab(a));
    }

    /**
     * get() throws if no BottomFragment is attached; when several children are visible, their
     * names are joined with commas.
     */
    private static String tab(MainActivity a) {
        Fragment bottom = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomFragment).findFirst().get();
        return bottom.getChildFragmentManager().getFragments().stream().filter(f -> !f.isHidden())
                .map(f -> f.getClass().getSimpleName()).collect(Collectors.joining(","));
    }
}
