/*
 * Lists input methods in item_keyboard rows. Each row binds the bean's icon and name and shows its
 * open flag as "已启用" in purple or "未启用" in grey.
 */
package com.melveria.instantreply.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;

/**
 * 已安装输入法列表：图标、名称、是否启用
 */
public class KeyboardAdapter extends BaseQuickAdapter<InputMethodInfoBean, BaseViewHolder> {

    public KeyboardAdapter() {
        super(R.layout.item_keyboard);
    }

    @Override
    protected void convert(BaseViewHolder holder, InputMethodInfoBean item) {
        holder.setImageDrawable(R.id.icon, item.icon)
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_zhuangtai, item.open ? "已启用" : "未启用")
                .setTextColor(R.id.tv_zhuangtai, item.open ? 0xFF9F6BF9 : 0xFF999999);
    }
}
