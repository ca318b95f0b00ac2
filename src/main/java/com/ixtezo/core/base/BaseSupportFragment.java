/*
 * Lets a subclass supply its layout through setLayout as either a layout resource id or a ready
 * View. The resulting root view is kept, and id lookups search it. Once the view exists,
 * onViewCreated calls initView, then initData, then onBindView.
 */
package com.ixtezo.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weikaiyun.fragmentation.SupportFragment;

public abstract class BaseSupportFragment extends SupportFragment {

    private View mRootView = null;

    public abstract Object setLayout();

    /**
     * Both lookups search only the root kept by onCreateView, and they throw NullPointerException
     * if called before it has run. The result is cast to whatever T the caller expects.
     */
    public <T extends View> T $(int id) {
        if (mRootView == null) {
            throw new NullPointerException("rootView is null");
        } else {
            return mRootView.findViewById(id);
        }
    }
    public  <T extends View> T findViewById(int id) {
        if (mRootView == null) {
            throw new NullPointerException("rootView is null");
        } else {
            return mRootView.findViewById(id);
        }
    }

    /**
     * View与数据绑定,如使用EventBus
     */
    public abstract void onBindView(Bundle savedInstanceState, View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setLayout is called up to three times here, so it must return the same kind of value on
        // every call. For a View, the instance returned by the last call is the one used. Any
        // other type, null included, throws ClassCastException.
        if (setLayout() instanceof Integer) {
            mRootView = inflater.inflate((int) setLayout(), container, false);
        } else if (setLayout() instanceof View) {
            mRootView = (View) setLayout();
        } else {
            throw new ClassCastException("type of setLayout() must be int or View");
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData(view, savedInstanceState);
        onBindView(savedInstanceState, view);
    }

    /**
     * 初始化控件
     */
    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 初始化数据
     */
    public void initData(View view, @Nullable Bundle savedInstanceState) {
    }
}
