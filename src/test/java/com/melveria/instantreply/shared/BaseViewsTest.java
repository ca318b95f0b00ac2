/*
 * Checks shared base screens and popups under Robolectric. Small subclasses of the base activity
 * and fragment types record each hook into the static CALLS list, and the tests compare that list
 * with the expected order. The other tests drive DialogLoader, LatteToast and CommonPop and
 * inspect what is shown. CALLS is shared across tests, so each test that reads it clears it first.
 */
package com.melveria.instantreply.shared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtezo.core.R;
import com.ixtezo.core.app.LatteToast;
import com.ixtezo.core.base.BaseSupportActivity;
import com.ixtezo.core.base.BaseSupportFragment;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.ixtezo.core.base.BaseSwipeBackFragment;
import com.ixtezo.core.pop.CommonPop;
import com.lxj.xpopup.XPopup;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.pop.DialogLoader;
import com.weikaiyun.fragmentation.ISupportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BaseViewsTest extends AppTestBase {
    /**
     * Static and shared by every subclass below; the order of entries is the order in which the
     * base classes called the hooks.
     */
    static final List<String> CALLS = new ArrayList<>();

    public static class Host extends BaseSupportActivity {
        @Override public void initView(Bundle b) { CALLS.add("initView"); }
        @Override public void initData(Bundle b) { CALLS.add("initData"); }

        /**
         * Records "root" each time the base activity asks for its root fragment, so a recreate can
         * be checked for a second load.
         */
        @Override public ISupportFragment setRootFragment() { CALLS.add("root"); return new Page(); }
    }

    public static class Page extends BaseSupportFragment {
        @Override public Object setLayout() { return R.layout.pop_exit; }
        @Override public void initView(View v, Bundle b) { CALLS.add("page.initView"); }
        @Override public void initData(View v, Bundle b) { CALLS.add("page.initData"); }
        /**
         * Records whether the fragment's own findViewById finds tv_yes, which shows the layout is
         * inflated by the time onBindView runs.
         */
        @Override public void onBindView(Bundle b, View v) { CALLS.add("page.onBindView " + (findViewById(R.id.tv_yes) != null)); }
    }

    public static class Swipe extends BaseSwipeBackActivity {
        @Override public int getContentViewID() { return R.layout.pop_exit; }

        @Override
        public void initView(Bundle b) {
            // true here means the content view is set before initView; the child page is loaded
            // into android.R.id.content.
            CALLS.add("swipe.initView " + (findViewById(R.id.tv_yes) != null));
            getSupportDelegate().loadRootFragment(android.R.id.content, new SwipePage());
        }

        @Override public void initData(Bundle b) { CALLS.add("swipe.initData"); }
    }

    public static class SwipePage extends BaseSwipeBackFragment {
        @Override public int getLayoutId() { return R.layout.toast_center; }
        /**
         * Checks that the view passed to initView is the inflated toast_center layout.
         */
        @Override public void initView(View v, Bundle b) { CALLS.add("swipePage.initView " + (v.findViewById(R.id.tv_msg) != null)); }
        @Override public void initData(View v, Bundle b) { CALLS.add("swipePage.initData"); }
    }

    /**
     * A plain activity that hosts dialogs and popups.
     */
    static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void baseScreensInitInOrderAndLoadRootOnce() {
        CALLS.clear();
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        assertEquals(List.of("initView", "initData", "root", "page.initView", "page.initData", "page.onBindView true"), CALLS);
        // After a recreate, one fragment is present, its view is shown, and the root was asked for
        // only once.
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        assertTrue(c.get().findViewById(R.id.tv_yes).isShown());
        assertEquals(1, CALLS.stream().filter("root"::equals).count());

        CALLS.clear();
        Robolectric.buildActivity(Swipe.class).setup();
        assertEquals(List.of("swipe.initView true", "swipe.initData", "swipePage.initView true", "swipePage.initData"), CALLS);
    }

    @Test
    public void dialogLoaderShowsAndStopLoadingDismissesAll() {
        AppCompatActivity a = activity();
        // The two calls show one dialog each, kept in order by ShadowDialog.
        DialogLoader.showLoading(a);
        DialogLoader.showLoadingCancel(a);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        Dialog locked = shown.get(1);
        // Back on the second dialog leaves both showing; stopLoading then dismisses both of them.
        locked.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.get(0).isShowing() && locked.isShowing());
        DialogLoader.stopLoading();
        assertTrue(shown.stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void latteToastIsCentredWithTypeIcon() {
        Context app = RuntimeEnvironment.getApplication();
        LatteToast.showSuccessful(app, "成功了");
        toast(R.mipmap.toast_icon_success, "成功了");
        LatteToast.showError(app, "失败了");
        toast(R.mipmap.toast_icon_error, "失败了");
        LatteToast.showWarn(app, "注意");
        toast(R.mipmap.toast_icon_warn, "注意");
    }

    static void toast(int icon, String text) {
        Toast t = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, t.getGravity());
        // Centre gravity with a 30 px vertical offset.
        assertEquals(30, t.getYOffset());
        // The shadow records the resource the drawable was created from, which identifies the
        // icon.
        assertEquals(icon, shadowOf(((ImageView) t.getView().findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
        TextView msg = t.getView().findViewById(R.id.tv_msg);
        assertEquals(text, msg.getText().toString());
        assertEquals(View.VISIBLE, msg.getVisibility());
    }

    @Test
    public void commonPopTellsWhichButton() {
        AppCompatActivity a = activity();
        List<String> pressed = new ArrayList<>();
        // Arguments are the message, then the left and right button labels, which appear on screen
        // in that order.
        CommonPop pop = new CommonPop(a, "确定退出吗？", "再想想", "退出").setOnGeneralPopListener(new CommonPop.onGeneralPopListener() {
            @Override public void leftButton() { pressed.add("left"); }
            @Override public void rightButton(String etSign) { pressed.add("right" + etSign); }
        });
        new XPopup.Builder(a).asCustom(pop).show();
        assertTrue(screenText(a).contains("确定退出吗？\n再想想\n退出\n"));
        // tv_no calls leftButton and dismisses the popup, which leaves it without a parent; show()
        // brings it back for the tv_yes check.
        pop.findViewById(R.id.tv_no).performClick();
        assertNull(pop.getParent());
        pop.show();
        pop.findViewById(R.id.tv_yes).performClick();
        assertNull(pop.getParent());
        // The list proves each button fired its own callback once, in order.
        assertEquals(List.of("left", "right"), pressed);
    }
}
