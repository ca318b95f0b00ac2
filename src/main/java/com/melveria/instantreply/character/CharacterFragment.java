/*
 * Shows every role in a three-column grid and lets the user toggle whether each one is displayed.
 * Tapping a cell's add icon flips that role's display flag and redraws the cell. It then saves the
 * whole list as JSON under "appParams", passes the list to KeyUtil.toJsonStr and posts
 * RefreshKeyboard(0). The list is read from KeyUtil.getAllReveal when the view is bound. lazyInit
 * first hands it to the adapter, and it is read again whenever a RefreshKeyboard with isPosition 1
 * arrives. The fragment registers with EventBus at the end of onBindView and unregisters in
 * onDestroy.
 */
package com.melveria.instantreply.character;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixtezo.core.app.LatteToast;
import com.google.gson.Gson;
import com.melveria.instantreply.R;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.eventbus.RefreshKeyboard;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.view.bottom.BottomItemFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 角色工坊
 */
public class CharacterFragment extends BottomItemFragment{

    private TabViewPagerAdapter pagerAdapter;
    /**
     * Null until getData runs. The adapter is only ever filled from this list, so adapter
     * positions are indexes into it.
     */
    private List<APPInitBean.RolesBean> allList = null;

    @Override
    public void onBindView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        pagerAdapter = new TabViewPagerAdapter();
        recyclerView.setAdapter(pagerAdapter);
        pagerAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (view.getId()==R.id.img_add){
                    // A position is a valid index only after the adapter has been given allList,
                    // because tapping needs a visible cell.
                    APPInitBean.RolesBean rolesBean = allList.get(position);
                    rolesBean.display = !rolesBean.display;
                    // Redraws just this cell, so its label and icon switch between the added and
                    // add states.
                    pagerAdapter.notifyItemChanged(position);

                    //更新数据，下次再列表显示
                    SPStaticUtils.put("appParams", new Gson().toJson(allList));

                    // Stored as 1 on every toggle, whichever way the flag went.
                    SPStaticUtils.put("gaibian",1);

                    KeyUtil.toJsonStr(allList);
                    // Posts isPosition 0, which this fragment's own subscriber ignores, so the
                    // list it just changed is not reloaded.
                    EventBus.getDefault().post(new RefreshKeyboard(0));
                    if (rolesBean.display){
                        LatteToast.showSuccessful(getContext(),"添加成功");
                    }else {
                        LatteToast.showSuccessful(getContext(),"已删除");
                    }

                }
            }
        });
        getData(false);
        // Registered after the first load, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshKeyboard(RefreshKeyboard refreshKeyboard){
        if (refreshKeyboard.isPosition==1){//判断是角色工坊刷新的还是我的本地和收藏刷新的
            getData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取全部角色
     */
    private void getData(boolean isRefresh) {
        // A fresh no-data view is installed on every load, before the list is read.
        emptyView();
        // With isRefresh false the list is only kept, and lazyInit hands it to the adapter. A null
        // result leaves the adapter's current data in place.
        allList = KeyUtil.getAllReveal();
        if (isRefresh&&allList!=null){
            // Only refreshes push the data straight away. The first load waits for lazyInit.
            pagerAdapter.setNewInstance(allList);
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // Needs onBindView to have run already, because it uses pagerAdapter and the list read
        // there.
        if (allList!=null){
            pagerAdapter.setNewInstance(allList);
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_character;
    }

    private void emptyView() {
        View view = View.inflate(getContext(), R.layout.icon_no_data, null);
        pagerAdapter.setEmptyView(view);
    }

}
