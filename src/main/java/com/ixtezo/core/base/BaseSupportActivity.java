/*
 * Gives each subclass a FrameLayout with id delegate_container as its content view, and loads the
 * fragment from setRootFragment into it on a fresh start. On restore the container is built in
 * onCreate, so restored fragments have somewhere to attach. onPostCreate then runs initView,
 * initData and initContainer again, and that second call returns early.
 */
package com.ixtezo.core.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixtezo.core.R;
import com.weikaiyun.fragmentation.ISupportFragment;
import com.weikaiyun.fragmentation.SupportActivity;

public abstract class BaseSupportActivity extends SupportActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复时容器要在 onStart 之前就位，系统还原的 Fragment 才能把视图挂上
        if (savedInstanceState != null) initContainer(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
        // 默认容器
        initContainer(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {

    }

    private void initContainer(Bundle savedInstanceState) {
        // If a view with this id is already in the hierarchy, no container is created and no root
        // fragment is loaded.
        if (findViewById(R.id.delegate_container) != null) return;
        // 默认容器
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.delegate_container);
        setContentView(container);

        // With saved state the fragment manager brings back the previous root, so no new one is
        // loaded.
        if (savedInstanceState == null) {
            getSupportDelegate().loadRootFragment(R.id.delegate_container, setRootFragment());
        }
    }



    /**
     * 设置默认的根Fragment
     *
     * @return
     */
    public abstract ISupportFragment setRootFragment();

}
