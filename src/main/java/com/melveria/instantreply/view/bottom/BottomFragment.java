/*
 * Hosts the four home tabs in one container and draws their bottom bar from three parallel arrays
 * indexed by tab position. Tab changes, from bar taps or from a posted BackToIndexEvent, only set
 * want. apply then shows that child, hides the current one and recolours the bar, but only while
 * the view exists and state is not yet saved. Otherwise the request waits for the next onBindView
 * or onResume. On restore, the children the system recreated replace the eagerly built ones, and
 * the saved index is reused.
 */
package com.melveria.instantreply.view.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixtezo.core.base.BaseSupportFragment;
import com.melveria.instantreply.R;
import com.melveria.instantreply.character.CharacterFragment;
import com.melveria.instantreply.eventbus.BackToIndexEvent;
import com.melveria.instantreply.index.KeyboardFragment;
import com.melveria.instantreply.my.MyFragment;
import com.melveria.instantreply.smallbook.SmallbookFragment;
import com.weikaiyun.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页底部导航：键盘(0) 角色(1) 截图(2) 我的(3)。
 */
public class BottomFragment extends BaseSupportFragment {

    /**
     * TITLES, ICONS and fragments must have the same length and order: the bar is built from
     * TITLES, icons are looked up by the same index, and events are bounds-checked against
     * fragments.
     */
    private static final String[] TITLES = {"键盘", "角色", "截图", "我的"};
    private static final int[] ICONS = {R.mipmap.icon_keylog, R.mipmap.icon_character, R.mipmap.icon_photo, R.drawable.icon_my};
    /**
     * Built with the fragment itself; after a restore these entries are swapped for the restored
     * instances.
     */
    private final ISupportFragment[] fragments = {new KeyboardFragment(), new CharacterFragment(), new SmallbookFragment(), new MyFragment()};
    private LinearLayout bar;
    /** current: the tab shown; want: the tab asked for (applied once the children exist and state may change) */
    private int current = 0, want = 0;

    @Override
    public Object setLayout() {
        return R.layout.fragment_bottom;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        bar = $(R.id.bottom_bar);
        for (int i = 0; i < TITLES.length; i++) {
            // Inflated with attachToRoot false so the item gets the bar's layout params and is
            // added by the explicit addView below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.bottom_item_icon_text_layout, bar, false);
            ((ImageView) item.findViewById(R.id.icon)).setImageResource(ICONS[i]);
            ((TextView) item.findViewById(R.id.tv_title)).setText(TITLES[i]);
            int position = i;
            // Calls the subscriber method directly, so a bar tap takes the same path as a posted
            // event without going through EventBus.
            item.setOnClickListener(v -> backToIndexEvent(new BackToIndexEvent(position)));
            bar.addView(item);
        }
        if (savedInstanceState == null) {
            // A request that came in before the view existed decides which tab is loaded first.
            current = want;
            // Hands all four children to the fragmentation library with current as the one to
            // show.
            loadMultipleRootFragment(R.id.bottom_bar_delegate_container, current, fragments);
        } else {
            // 恢复时子页面由系统还原，按类型找回
            current = want = savedInstanceState.getInt("current");
            // Matching is by exact class, and the four classes differ, so each slot gets exactly
            // one restored child.
            for (Fragment f : getChildFragmentManager().getFragments())
                for (int i = 0; i < fragments.length; i++)
                    if (f.getClass() == fragments[i].getClass()) fragments[i] = (ISupportFragment) f;
        }
        apply();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 切换到 e.position；也接收别处 post 的 BackToIndexEvent。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToIndexEvent(BackToIndexEvent e) {
        // Out-of-range positions are ignored, so a bad event cannot index past the arrays.
        if (e.position >= 0 && e.position < fragments.length) {
            want = e.position;
            apply();
        }
    }

    private void apply() {
        // 视图未建好或状态已保存（页面在后台）时先记下，onBindView / onResume 再切换
        if (bar == null || isStateSaved()) return;
        // Showing and hiding the same fragment is skipped, but the bar colours are still refreshed
        // below.
        if (want != current) {
            showHideFragment(fragments[want], fragments[current]);
            current = want;
        }
        for (int i = 0; i < bar.getChildCount(); i++) {
            // One colour for the current tab, the other for every other tab; the title text and
            // the icon tint use the same colour.
            int color = i == current ? 0xFF9F6BF9 : 0xFF999999;
            View item = bar.getChildAt(i);
            ((TextView) item.findViewById(R.id.tv_title)).setTextColor(color);
            ((ImageView) item.findViewById(R.id.icon)).setColorFilter(color);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies any tab request that arrived while state was saved.
        apply();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves current, the tab actually shown, which onBindView reads back on restore.
        outState.putInt("current", current);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
