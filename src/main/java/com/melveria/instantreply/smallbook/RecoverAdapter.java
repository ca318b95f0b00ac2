/*
 * Lists reply strings, one row each, showing the text and a copy icon. The icon is registered as a
 * child-click view, so taps reach the activity's OnItemChildClickListener, which copies that row's
 * string.
 */
package com.melveria.instantreply.smallbook;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;
import com.ruffian.library.widget.RTextView;

public class RecoverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecoverAdapter() {
        super(R.layout.item_recover);
        addChildClickViewIds(R.id.img_fuzi);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.findView(R.id.img_fuzi).setVisibility(View.VISIBLE);
        ((RTextView) holder.findView(R.id.message)).setText(item);
    }

}
