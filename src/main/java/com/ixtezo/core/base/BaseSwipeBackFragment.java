/*
 * Inflates getLayoutId without attaching it to the container and returns it wrapped by
 * attachToSwipeBack, so the fragment takes part in swipe-back handling. onViewCreated then runs
 * initView before initData.
 */
package com.ixtezo.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weikaiyun.fragmentation_swipeback.SwipeBackFragment;

public abstract class BaseSwipeBackFragment extends SwipeBackFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Whatever this returns is the view that onViewCreated receives. So initView and initData
        // get the result of attachToSwipeBack, not the raw inflated layout.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData(view, savedInstanceState);
    }

    public abstract int getLayoutId();

    /**
     * 初始化控件
     * @param view
     * @param savedInstanceState
     */
    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    /**
     * 初始化数据
     * @param view
     * @param savedInstanceState
     */
    public abstract void initData(View view, @Nullable Bundle savedInstanceState);


}
