/*
 * Checks the home tab, KeyboardFragment, inside MainActivity, and supplies the helpers that
 * KeyboardSetupTest and RoleManageTest reuse. start() builds MainActivity and waits for the guest
 * token; roles() runs AppInit so the server's roles land in "appParams"; tab() finds a fragment
 * one level down, in the child fragment managers. next() takes the next started activity off the
 * application's queue, idle() moves the main looper clock, and names() reads role names from a
 * list's adapter.
 */
package com.melveria.instantreply.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.character.CharacterFragment;
import com.melveria.instantreply.index.AppInit;
import com.melveria.instantreply.index.KeyboardFragment;
import com.melveria.instantreply.index.TutorialsActivity;
import com.melveria.instantreply.keyboard.KeyboardManageActivity;
import com.melveria.instantreply.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@Config(qualifiers = "w360dp-h800dp")
public class HomeTabTest extends AppTestBase {

    /** the main screen after its guest sign-in */
    static ActivityController<MainActivity> start() {
        // nanoTime gives each call its own OAID, so separate starts never reuse a stored one.
        SPStaticUtils.put("OAID", "oaid-" + System.nanoTime());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !SPStaticUtils.getString("token").isEmpty());
        return c;
    }

    static MainActivity main() {
        return start().get();
    }

    /** roles from the server's init, stored as the app stores them */
    static void roles(MainActivity m) {
        // The server answers after init returns, so the wait holds until "appParams" is written.
        new AppInit(m).init(null);
        idleUntil(() -> !SPStaticUtils.getString("appParams").isEmpty());
    }

    /**
     * Fragments sit in each top-level fragment's child manager; when none matches, the
     * AssertionError naming the class fails the test.
     */
    static <T extends Fragment> T tab(MainActivity m, Class<T> c) {
        for (Fragment b : m.getSupportFragmentManager().getFragments())
            for (Fragment f : b.getChildFragmentManager().getFragments())
                if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c);
    }

    /**
     * Each call removes the intent it returns, so two calls give successive starts, and null once
     * none are left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The adapter must be a BaseQuickAdapter holding RolesBean items; the result ends with a
     * comma, for example "A,B,", and is empty when there is no data.
     */
    static String names(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (Object r : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData())
            sb.append(((APPInitBean.RolesBean) r).name).append(',');
        return sb.toString();
    }

    /**
     * Down time and event time are both now, and x is the view's center, so only y and the action
     * differ between calls.
     */
    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void bannerAndWheelFollowEachOther() {
        View v = tab(main(), KeyboardFragment.class).getView();
        // The banner view holds its ViewPager2 as child 0.
        ViewPager2 pager = (ViewPager2) ((ViewGroup) v.findViewById(R.id.banner_view)).getChildAt(0);
        RecyclerView.Adapter a = pager.getAdapter();
        int[] images = {R.mipmap.icon_banner_one, R.mipmap.icon_banner_two, R.mipmap.icon_banner_three,
                R.mipmap.icon_banner_four, R.mipmap.icon_banner_five, R.mipmap.icon_banner_six};
        // Each of the six positions is bound into a fresh holder, which checks every image without
        // scrolling the pager.
        for (int i = 0; i < 6; i++) {
            RecyclerView.ViewHolder h = a.createViewHolder((ViewGroup) pager.getChildAt(0), 0);
            a.bindViewHolder(h, i);
            ImageView img = h.itemView.findViewById(R.id.banner_image);
            assertEquals(images[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
        WheelView wheel = v.findViewById(R.id.from_minute);
        assertEquals(Arrays.asList("冷战期", "刚认识", "暧昧拉扯", "暗恋好感", "普通朋友", "热恋交往"),
                ReflectionHelpers.getField(wheel, "data"));
        // Pager positions are taken modulo 6, the image count, because the current item need not
        // lie in 0..5.
        assertEquals(0, pager.getCurrentItem() % 6);
        // Dragging up by two thirds of the wheel's height moves it two entries; the pager follows
        // only after the release and 500 ms of looper time.
        float y = wheel.getHeight() / 2f, dy = 2 * wheel.getHeight() / 3f;
        touch(wheel, MotionEvent.ACTION_DOWN, y);
        touch(wheel, MotionEvent.ACTION_MOVE, y - dy);
        assertEquals(0, pager.getCurrentItem() % 6);
        touch(wheel, MotionEvent.ACTION_UP, y - dy);
        idle(500);
        assertEquals(2, pager.getCurrentItem() % 6);
        assertEquals(2, (int) ReflectionHelpers.getField(wheel, "selected"));
        // Advancing the pager three pages moves the wheel from 2 to 5.
        pager.setCurrentItem(pager.getCurrentItem() + 3);
        idle(500);
        assertEquals(5, (int) ReflectionHelpers.getField(wheel, "selected"));
    }

    @Test
    public void genderSwitchStoresAisex() {
        View v = tab(main(), KeyboardFragment.class).getView();
        TextView xbei = v.findViewById(R.id.xbei);
        // aisex starts at "1"; each click on recy_sz flips it between "1" and "0" and rewrites the
        // xbei label.
        assertEquals("1", SPStaticUtils.getString("aisex"));
        assertEquals("男/女:  男", xbei.getText().toString());
        v.findViewById(R.id.recy_sz).performClick();
        assertEquals("0", SPStaticUtils.getString("aisex"));
        assertEquals("男/女:  女", xbei.getText().toString());
        v.findViewById(R.id.recy_sz).performClick();
        assertEquals("1", SPStaticUtils.getString("aisex"));
        assertEquals("男/女:  男", xbei.getText().toString());
    }

    @Test
    public void rolesListEmptyViewAndTutorial() {
        MainActivity m = main();
        KeyboardFragment k = tab(m, KeyboardFragment.class);
        CharacterFragment c = tab(m, CharacterFragment.class);
        RecyclerView rv = k.getView().findViewById(R.id.recyclerView);
        idle(100);
        // Before roles load, tv_addkey sits in the list's empty view and the other two in the
        // fragment; each of the three switches to CharacterFragment, and the first bottom-bar
        // child switches back.
        for (int id : new int[]{R.id.tv_addkey, R.id.img_add_fenge, R.id.img_fg}) {
            (id == R.id.tv_addkey ? rv : k.getView()).findViewById(id).performClick();
            idle(600);
            assertTrue(k.isHidden());
            assertFalse(c.isHidden());
            ((ViewGroup) m.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
            idle(100);
            assertFalse(k.isHidden());
        }
        // Once roles load, the home list shows four names in three columns, and tapping the fourth
        // opens KeyboardManageActivity.
        roles(m);
        idle(100);
        assertEquals("高情商,幽默风趣,温柔体贴,霸道总裁,", names(rv));
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertTrue(screenText(m).contains("霸道总裁"));
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(KeyboardManageActivity.class.getName(), next().getComponent().getClassName());
        idle(600);
        k.getView().findViewById(R.id.img_jiaocheng).performClick();
        Intent i = next();
        assertEquals(TutorialsActivity.class.getName(), i.getComponent().getClassName());
        // MediaInfo for any source lets the player in TutorialsActivity prepare; a non-null asset
        // descriptor shows that the video was set.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<TutorialsActivity> tc = Robolectric.buildActivity(TutorialsActivity.class, i).setup();
        TutorialsActivity t = tc.get();
        assertEquals("键盘使用教程", ((TextView) t.findViewById(R.id.tv_title)).getText().toString());
        AssetFileDescriptor fd = ReflectionHelpers.getField(t.findViewById(R.id.player), "mAssetFileDescriptor");
        assertNotNull(fd);
        tc.pause().stop().destroy(); // releases the video
    }
}
