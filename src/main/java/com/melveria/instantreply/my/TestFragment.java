/*
 * Swipe-back fragment that only inflates R.layout.fragment_test; both setup hooks are empty, so it
 * shows the static layout with no views bound.
 */
package com.melveria.instantreply.my;

import android.os.Bundle;
import android.view.View;

import com.ixtezo.core.base.BaseSwipeBackFragment;
import com.melveria.instantreply.R;

public class TestFragment extends BaseSwipeBackFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData(View view,Bundle savedInstanceState) {

    }

}
