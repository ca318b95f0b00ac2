/*
 * Endless ticker adapter for single strings: getItemCount reports Integer.MAX_VALUE and positions
 * are wrapped by modulo, so the short list repeats as the view scrolls.
 */
package com.melveria.instantreply.my;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;
import com.ruffian.library.widget.RTextView;

public class PayHorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PayHorAdapter() {
        super(R.layout.item_payhor);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        RTextView tv_nr = holder.getView(R.id.tv_nr);
        tv_nr.setText(item);
    }

    @Override
    public String getItem(int position) {
        // Wraps the virtual position onto the real list; with 12 lines, position 25 gives 25 % 12
        // = 1.
        int realPosition = position % getData().size();
        return getData().get(realPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // The type lookup is wrapped too, over data plus header rows with a minimum of 1, so the
        // base class gets an index inside its real range.
        int headerLayoutCount = getHeaderLayoutCount();
        int dataSize = getData().size();
        int rowCount = dataSize + headerLayoutCount;
        if (rowCount <= 0) {
            rowCount = 1;
        }
        int index = position % rowCount;
        return super.getItemViewType(index);
    }


    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

}
