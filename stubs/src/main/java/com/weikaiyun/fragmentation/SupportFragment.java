/**
 * Stand-in for the Fragmentation library (not served here): a Fragment with the host activity in
 * _mActivity, a one-time lazyInit() when first visible, start() to open a fragment over the screen
 * (Back pops it) and child tabs loaded/shown/hidden in one container.
 */
package com.weikaiyun.fragmentation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;
    private boolean lazyDone;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) getActivity();
    }

    /** 第一次对用户可见时调用一次 */
    public void lazyInit() {
    }

    private void checkLazy() {
        if (!lazyDone && isResumed() && !isHidden()) {
            lazyDone = true;
            lazyInit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLazy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) checkLazy();
    }

    /** 在当前页面之上打开 f（放入根 Fragment 所在的容器并加入回退栈；恢复后同样可用） */
    public void start(ISupportFragment f) {
        Fragment root = this;
        while (root.getParentFragment() != null) root = root.getParentFragment();
        _mActivity.getSupportFragmentManager().beginTransaction()
                .add(root.getId(), (Fragment) f)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            t.add(containerId, (Fragment) fragments[i]);
            if (i != showPosition) t.hide((Fragment) fragments[i]);
        }
        t.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction().show((Fragment) show);
        if (hide != null && hide != show) t.hide((Fragment) hide);
        t.commitAllowingStateLoss();
    }
}
