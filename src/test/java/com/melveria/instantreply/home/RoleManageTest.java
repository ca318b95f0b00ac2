/*
 * Tests showing, hiding, reordering, deleting and uploading roles across CharacterFragment, the
 * home list in KeyboardFragment, and KeyboardManageActivity, plus how saving handles a missing or
 * expired token. stored() summarises both role stores that KeyUtil reads, card() finds a view in a
 * bound row, and toasted() matches both custom-view and plain toasts. manage() opens the manage
 * screen and resets "gaibian" to -1, so a test can see a change set it to 1.
 */
package com.melveria.instantreply.home;

import static com.melveria.instantreply.home.HomeTabTest.idle;
import static com.melveria.instantreply.home.HomeTabTest.main;
import static com.melveria.instantreply.home.HomeTabTest.names;
import static com.melveria.instantreply.home.HomeTabTest.next;
import static com.melveria.instantreply.home.HomeTabTest.roles;
import static com.melveria.instantreply.home.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.character.CharacterFragment;
import com.melveria.instantreply.eventbus.EventSignin;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.index.KeyboardFragment;
import com.melveria.instantreply.keyboard.KeyboardManageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@Config(qualifiers = "w360dp-h800dp")
public class RoleManageTest extends AppTestBase {

    /** appParams as name+ (shown) / name- (hidden), then the newJson names */
    private static String stored() {
        StringBuilder sb = new StringBuilder();
        for (APPInitBean.RolesBean r : KeyUtil.getAllReveal()) sb.append(r.name).append(r.display ? '+' : '-');
        sb.append(" |");
        for (APPInitBean.RolesBean r : KeyUtil.getListNewJsonStr()) sb.append(r.name).append(',');
        return sb.toString();
    }

    private static View card(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Toasts with a custom view are matched on their tv_msg text; plain text toasts are matched
     * through ShadowToast.
     */
    private static boolean toasted(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null && text.equals(((TextView) t.getView().findViewById(R.id.tv_msg)).getText().toString())) return true;
        return ShadowToast.showedToast(text);
    }

    /**
     * gaibian is reset after setup, so a later value of 1 can only come from a change the test
     * makes.
     */
    private static KeyboardManageActivity manage() {
        KeyboardManageActivity a = Robolectric.buildActivity(KeyboardManageActivity.class).setup().get();
        idle(100);
        SPStaticUtils.put("gaibian", -1);
        return a;
    }

    @Test
    public void roleTabTogglesShownRoles() {
        MainActivity m = main();
        roles(m);
        ((ViewGroup) m.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        idle(100);
        SPStaticUtils.put("gaibian", -1);
        RecyclerView rv = tab(m, CharacterFragment.class).getView().findViewById(R.id.recyclerView);
        RecyclerView home = tab(m, KeyboardFragment.class).getView().findViewById(R.id.recyclerView);
        // The role tab lists all eight roles, while the home list held only the first four.
        assertEquals("高情商,幽默风趣,温柔体贴,霸道总裁,文艺青年,毒舌吐槽,暖心安慰,商务礼貌,", names(rv));
        TextView add = (TextView) card(rv, 4, R.id.tv_add);
        assertEquals("点击添加", add.getText().toString());
        assertEquals(Color.parseColor("#FF7777"), add.getCurrentTextColor());
        assertEquals(R.mipmap.icon_jia, shadowOf(((ImageView) card(rv, 4, R.id.img_add)).getDrawable()).getCreatedFromResId());
        idleUntil(() -> ((ImageView) card(rv, 4, R.id.img_touxiang)).getDrawable() != null);

        // Adding marks the role shown in appParams, appends it to newJson, sets gaibian to 1 and
        // refreshes the home list.
        card(rv, 4, R.id.img_add).performClick();
        idle(100);
        assertTrue(toasted("添加成功"));
        assertEquals("已添加", ((TextView) card(rv, 4, R.id.tv_add)).getText().toString());
        assertEquals(R.mipmap.icon_gou, shadowOf(((ImageView) card(rv, 4, R.id.img_add)).getDrawable()).getCreatedFromResId());
        assertEquals(1, SPStaticUtils.getInt("gaibian"));
        assertEquals("高情商+幽默风趣+温柔体贴+霸道总裁+文艺青年+毒舌吐槽-暖心安慰-商务礼貌- |高情商,幽默风趣,温柔体贴,霸道总裁,文艺青年,", stored());
        assertEquals("高情商,幽默风趣,温柔体贴,霸道总裁,文艺青年,", names(home));

        // Removing row 0 keeps its place in appParams but marks it hidden, and drops it from
        // newJson and from the home list.
        card(rv, 0, R.id.img_add).performClick();
        idle(100);
        assertTrue(toasted("已删除"));
        assertEquals("点击添加", ((TextView) card(rv, 0, R.id.tv_add)).getText().toString());
        assertEquals("高情商-幽默风趣+温柔体贴+霸道总裁+文艺青年+毒舌吐槽-暖心安慰-商务礼貌- |幽默风趣,温柔体贴,霸道总裁,文艺青年,", stored());
        assertEquals("幽默风趣,温柔体贴,霸道总裁,文艺青年,", names(home));
    }

    @Test
    public void dragStoresOrder() {
        MainActivity m = main();
        roles(m);
        RecyclerView rv = manage().findViewById(R.id.recyclerView);
        // The ItemTouchHelper is item decoration 0; calling its callback directly replays a drag:
        // select row 0, move it onto row 2, release.
        ItemTouchHelper.Callback cb = ReflectionHelpers.getField(rv.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        cb.onSelectedChanged(h, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(cb.onMove(rv, h, rv.findViewHolderForAdapterPosition(2)));
        cb.clearView(rv, h);
        idle(100);
        // The first role is now third, and the new order reaches newJson, gaibian and the home
        // list.
        assertEquals("幽默风趣,温柔体贴,高情商,霸道总裁,", names(rv));
        assertEquals(1, SPStaticUtils.getInt("gaibian"));
        assertTrue(stored().endsWith("|幽默风趣,温柔体贴,高情商,霸道总裁,"));
        assertEquals("幽默风趣,温柔体贴,高情商,霸道总裁,", names(tab(m, KeyboardFragment.class).getView().findViewById(R.id.recyclerView)));
        // a delete after the drag keeps the dragged order, also in the roles that save uploads
        card(rv, 0, R.id.img_delete).performClick();
        idle(100);
        assertTrue(stored().startsWith("幽默风趣-温柔体贴+高情商+霸道总裁+"));
        assertTrue(stored().endsWith("|温柔体贴,高情商,霸道总裁,"));
    }

    @Test
    public void deleteUntilEmptyThenAddGoesToRoleTab() {
        MainActivity m = main();
        roles(m);
        KeyboardManageActivity a = manage();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Deleting row 1 hides that role in appParams and removes it from newJson and from the
        // list.
        card(rv, 1, R.id.img_delete).performClick();
        idle(100);
        assertEquals(1, SPStaticUtils.getInt("gaibian"));
        assertEquals("高情商+幽默风趣-温柔体贴+霸道总裁+文艺青年-毒舌吐槽-暖心安慰-商务礼貌- |高情商,温柔体贴,霸道总裁,", stored());
        assertEquals("高情商,温柔体贴,霸道总裁,", names(rv));
        // The empty-list text appears only after the last of the remaining three rows is deleted.
        for (int i = 0; i < 3; i++) {
            assertFalse(screenText(a).contains("暂无数据"));
            card(rv, 0, R.id.img_delete).performClick();
            idle(100);
        }
        assertTrue(stored().matches("高情商-幽默风趣-温柔体贴-霸道总裁-.* \\|"));
        assertTrue(screenText(a).contains("暂无数据"));
        assertFalse(a.isFinishing());
        // With MainActivity running, tv_add closes this screen and shows the role tab there.
        a.findViewById(R.id.tv_add).performClick();
        idle(100);
        assertTrue(a.isFinishing());
        assertFalse(tab(m, CharacterFragment.class).isHidden());
    }

    @Test
    public void addOpensMainOnRoleTabWhenNotRunning() {
        ActivityController<MainActivity> c = HomeTabTest.start();
        // MainActivity is destroyed first, so tv_add must start a new one, and that intent selects
        // the role tab.
        c.pause().stop().destroy();
        manage().findViewById(R.id.tv_add).performClick();
        Intent i = next();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        idle(100);
        assertFalse(tab(m, CharacterFragment.class).isHidden());
        assertTrue(tab(m, KeyboardFragment.class).isHidden());
    }

    @Test
    public void saveUploadsRolesForGuest() {
        MainActivity m = main();
        roles(m);
        KeyboardManageActivity a = manage();
        // After row 0 is deleted and the roles are saved, LoginActivity opens and the upload still
        // ends with the success toast.
        card(a.findViewById(R.id.recyclerView), 0, R.id.img_delete).performClick();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals(".my.LoginActivity", next().getComponent().getShortClassName());
        idleUntil(() -> toasted("保存成功"));
        // a new sign-in of the same guest gets the saved roles back
        SPStaticUtils.put("appParams", "[]");
        SPStaticUtils.remove("token");
        EventBus.getDefault().post(new EventSignin());
        idleUntil(() -> !SPStaticUtils.getString("appParams").equals("[]"));
        assertTrue(stored().startsWith("高情商-幽默风趣+"));
    }

    @Test
    public void saveWithoutTokenAsksLogin() {
        // No main screen ran, so there is no token: saving opens LoginActivity and nothing is
        // uploaded within 500 ms.
        KeyboardManageActivity a = manage();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals(".my.LoginActivity", next().getComponent().getShortClassName());
        idle(500);
        assertFalse(server.paths.contains("/api/auth/v1/send_extra_data"));
    }

    @Test
    public void expiredTokenSignsInAgain() {
        MainActivity m = main();
        roles(m);
        String uid = SPStaticUtils.getString("uid");
        // A token the server doesn't know, with loginType 2, makes the upload fail as expired.
        SPStaticUtils.put("token", "expired");
        SPStaticUtils.put("loginType", 2);
        server.paths.clear();
        KeyboardManageActivity a = manage();
        a.findViewById(R.id.tv_save).performClick();
        idleUntil(() -> toasted("登录已过期，请重新登录"));
        assertEquals(".my.LoginActivity", next().getComponent().getShortClassName());
        idleUntil(() -> !SPStaticUtils.getString("token").isEmpty());
        // The upload is tried first, then fast_login gets a new token for the same uid; loginType
        // becomes 1 and no success toast appears.
        assertTrue(String.join(" ", server.paths).matches(".*/send_extra_data .*/fast_login.*"));
        assertEquals(uid, SPStaticUtils.getString("uid"));
        assertEquals(1, SPStaticUtils.getInt("loginType"));
        assertFalse(toasted("保存成功"));
    }
}
