/*
 * This fragment is the keyboard home tab. A six-image banner and a six-label relation wheel stay
 * in step with each other. A three-column grid shows the entries from KeyUtil.getListNewJsonStr,
 * and a switch stores the chosen sex under the "aisex" preference key. The fragment registers with
 * EventBus in onBindView and unregisters in onDestroy, and a RefreshKeyboard event with isPosition
 * 0 reloads the grid. The use-keyboard button goes one of three ways: to ChatActivity when this
 * app's package equals FloatingWindowPop.currentPickerName(), to OpenKeyboardActivity when overlay
 * permission is granted, or else to a floating window plus a flag that onResume checks when the
 * user comes back.
 */
package com.melveria.instantreply.index;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.XXPermissions;
import com.melveria.instantreply.R;
import com.melveria.instantreply.app.App;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.eventbus.BackToIndexEvent;
import com.melveria.instantreply.eventbus.RefreshKeyboard;
import com.melveria.instantreply.eventbus.EventBusXFC;
import com.melveria.instantreply.keyboard.FloatingWindowPop;
import com.melveria.instantreply.keyboard.IndexEmoteAdapter;
import com.melveria.instantreply.keyboard.KeyboardManageActivity;
import com.melveria.instantreply.util.CommonUtilsTime;
import com.melveria.instantreply.util.Utils;
import com.melveria.instantreply.view.MyRecyclerView;
import com.melveria.instantreply.view.WheelView;
import com.melveria.instantreply.view.bottom.BottomItemFragment;
import com.lzf.easyfloat.EasyFloat;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeyboardFragment extends BottomItemFragment implements View.OnClickListener {

    private BannerViewPager banner_view;
    /**
     * Static, so it is shared by every instance of the fragment. onClick sets it only when the
     * overlay permission was missing, and onResume reads it and then clears it.
     */
    private static boolean isClickXf = false;
    private IndexEmoteAdapter emoteAdapter;
    /**
     * Holds the list loaded by the last getData call, and may be null. lazyInit hands it to the
     * adapter.
     */
    private List<APPInitBean.RolesBean> reveal;

    @Override
    public Object setLayout() {
        return R.layout.fragment_keyboard;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View contentView) {
        banner_view = $(R.id.banner_view);
        $(R.id.img_add_fenge).setOnClickListener(this);
        findViewById(R.id.img_jiaocheng).setOnClickListener(this);
        $(R.id.img_shiyong_keyboard).setOnClickListener(this);
        $(R.id.img_fg).setOnClickListener(this);
        // Pads the header image by the status bar height so its content starts below the status
        // bar.
        $(R.id.img_haogan).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        setBanner();
        initWheel();
        MyRecyclerView recyclerView = $(R.id.recyclerView);
        // The grid has three columns, so for example seven entries fill three rows, the last with
        // one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(emoteAdapter = new IndexEmoteAdapter());
        emoteAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Every item opens the same management screen; the tapped position is not used.
                startActivity(new Intent(getActivity(), KeyboardManageActivity.class));
            }
        });
        Switch recy_sz = $(R.id.recy_sz);
        TextView xbei = $(R.id.xbei);
        recy_sz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked stores "1" and unchecked stores "0". The label text is updated in the
                // same branch so it always matches the stored value.
                if (isChecked) {
                    xbei.setText("男/女:  男");
                    SPStaticUtils.put("aisex", "1");
                } else {
                    xbei.setText("男/女:  女");
                    SPStaticUtils.put("aisex", "0");
                }
                Log.i("520it", "aisex==" + SPStaticUtils.getString("aisex"));
            }
        });
        // With no saved value the default is "1", so on first launch the switch is turned on.
        // Because the listener is already attached, that setChecked(true) fires it and writes "1"
        // back to preferences.
        String aisex = SPStaticUtils.getString("aisex", "1");
        Log.i("520it", "aisex==" + aisex);
        if (aisex.equals("1")) {
            recy_sz.setChecked(true);
            xbei.setText("男/女:  男");
        } else {
            recy_sz.setChecked(false);
            xbei.setText("男/女:  女");
        }
        // Registration happens here and is undone in onDestroy. A RefreshKeyboard event posted
        // before this call is not delivered to this fragment.
        EventBus.getDefault().register(this);
        // Passing false loads the list without touching the adapter; lazyInit shows it later.
        getData(false);
    }

    private WheelView mWheelRelation;
    private int mRelationIndex = 0;

    private void initWheel() {
        mWheelRelation = findViewById(R.id.from_minute);
        mWheelRelation.setWithInputText(false);
        mWheelRelation.setOnSelectListener(mRelationListener);
        mWheelRelation.setItemNumber(3);

        // The six labels match the six banner images by index. For example, ending a scroll on the
        // third label (index 2) moves the banner to icon_banner_three, and paging the banner to
        // index 2 moves the wheel back to that label.
        List<String> relations = new ArrayList<>();
        relations.add("冷战期");
        relations.add("刚认识");
        relations.add("暧昧拉扯");
        relations.add("暗恋好感");
        relations.add("普通朋友");
        relations.add("热恋交往");
        mWheelRelation.refreshData(relations);


    }

    private WheelView.OnSelectListener mRelationListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
            // Only the end of a scroll moves the banner. The selecting callback below just records
            // the index, so the banner does not jump while the wheel is still turning.
            mRelationIndex = id;
            banner_view.setCurrentItem(id);
        }

        @Override
        public void selecting(int id, String text) {
            mRelationIndex = id;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshKeyboard(RefreshKeyboard refreshKeyboard) {
        // Any other isPosition value is ignored.
        if (refreshKeyboard.isPosition == 0) {
            getData(true);
        }
    }

    private void getData(boolean isRefresh) {
        // A new empty view is inflated on every load, replacing the adapter's previous one.
        emptyView();
        reveal = KeyUtil.getListNewJsonStr();
        // On the first load, or when the list comes back null, the adapter keeps whatever data it
        // already holds.
        if (isRefresh && reveal != null) {
            emoteAdapter.setNewInstance(reveal);
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // This shows the list that getData(false) loaded in onBindView.
        if (reveal != null)
            emoteAdapter.setNewInstance(reveal);
    }

    private void emptyView() {
        View empty = View.inflate(getContext(), R.layout.icon_index_key_no_data, null);
        empty.findViewById(R.id.tv_addkey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same event as the img_fg and img_add_fenge buttons.
                EventBus.getDefault().post(new BackToIndexEvent(1));
            }
        });
        emoteAdapter.setEmptyView(empty);
    }

    /**
     * The page callback is registered after refreshData and reads mWheelRelation. initWheel
     * assigns that field right after this method returns, in onBindView.
     */
    private void setBanner() {
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter();
        banner_view.registerLifecycleObserver(getLifecycle())
                .setAdapter(adapter)
                .setIndicatorVisibility(View.GONE)
                .create();
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.icon_banner_one);
        list.add(R.mipmap.icon_banner_two);
        list.add(R.mipmap.icon_banner_three);
        list.add(R.mipmap.icon_banner_four);
        list.add(R.mipmap.icon_banner_five);
        list.add(R.mipmap.icon_banner_six);
        banner_view.refreshData(list);

        // This completes the two-way sync: every page change, including automatic looping, sets
        // the wheel to the same index.
        banner_view.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mWheelRelation.setDefault(position);
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers lifecycle calls that arrive before onBindView has assigned the
        // banner. The loop stops on pause and on destroy and starts again on resume.
        if (banner_view != null)
            banner_view.stopLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner_view != null)
            banner_view.startLoop();
        Log.i("520it", "xs");
        // The user is back from the permission flow. The keyboard screen opens only if the overlay
        // permission is now granted, but EventBusXFC is posted either way.
        if (isClickXf) {
            if (XXPermissions.isGranted(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                startActivity(new Intent(getContext(), OpenKeyboardActivity.class));
            }
            EventBus.getDefault().post(new EventBusXFC(true));
        }
        // Cleared on every resume, so the check above runs only once per trip to the permission
        // flow.
        isClickXf = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner_view != null)
            banner_view.stopLoop();
        // Matches the register call in onBindView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every button is handled only when CommonUtilsTime.isCenterFastClick() returns true;
        // otherwise the click is dropped.
        if (CommonUtilsTime.isCenterFastClick()) {
            if (id == R.id.img_shiyong_keyboard) {
                String packageName = App.application.getPackageName();
                String currentPicker = FloatingWindowPop.currentPickerName();
                if (packageName.equals(currentPicker)) {
                    //说明当前使用的键盘是应用自身的，不需要使用悬浮窗
                    startActivity(new Intent(getContext(), ChatActivity.class));

                } else {
                    if (XXPermissions.isGranted(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        startActivity(new Intent(getContext(), OpenKeyboardActivity.class));
                    } else {
                        // The flag must be set before leaving this screen so that onResume
                        // re-checks the permission when the user returns.
                        isClickXf = true;
                        xuanfuchuang();
                    }
                }


            } else if (id == R.id.img_jiaocheng) {
                //键盘使用教程
                startActivity(new Intent(getContext(), TutorialsActivity.class));
            } else if (id == R.id.img_fg) {
                EventBus.getDefault().post(new BackToIndexEvent(1));
            } else if (id == R.id.img_add_fenge) {
                // Both this button and img_fg post BackToIndexEvent(1).
                EventBus.getDefault().post(new BackToIndexEvent(1));
            }

        }
    }

    private void xuanfuchuang() {
        Log.i("520it", "111111111是不是显示===" + EasyFloat.Companion.isShow("xuanfuchuang"));
        // The window is shown only if no window tagged "xuanfuchuang" is already showing, so
        // repeated taps do not open a second copy.
        if (!EasyFloat.Companion.isShow("xuanfuchuang")) {
            FloatingWindowPop.showWindow(getContext());
        }
    }
}
