/*
 * This adapter binds each InputMethodInfoBean to an item_toggleboard row, showing its label beside
 * an oval icon.
 */
package com.melveria.instantreply.index;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;

public class ToggleBoardAdapter extends BaseQuickAdapter<InputMethodInfoBean,BaseViewHolder> {

    public ToggleBoardAdapter() {
        super(R.layout.item_toggleboard);
    }

    @Override
    protected void convert(BaseViewHolder holder, InputMethodInfoBean item) {
        TextView tv_name = holder.findView(R.id.tv_name);
        tv_name.setText(item.name);
        ImageView view = holder.findView(R.id.view);
        // A filled oval marks the entry flagged open, which is the current default input method; a
        // hollow oval marks every other entry.
        if(item.open){
            view.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.shape_oval,null));
        }else{
            view.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.shape_oval_kong,null));
        }

    }
}
