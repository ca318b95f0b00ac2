package com.melveria.instantreply.view.bottom;

import com.ixtezo.core.base.BaseSupportFragment;

/**
 * 底部导航各页（键盘、角色、截图、我的）的基类，由 BottomFragment 加载与切换。
 */
public abstract class BottomItemFragment extends BaseSupportFragment {
}
