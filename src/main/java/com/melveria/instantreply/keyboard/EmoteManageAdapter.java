/*
 * Backs the role management list. Each row is bound by IndexEmoteAdapter.bindRole and the delete
 * icon is registered as a child click. onItemMove reorders the data during a drag, and Holder
 * scales and fades a row while it is dragged.
 */
package com.melveria.instantreply.keyboard;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.keyboard.listener.ItemTouchHelperViewHolder;

import java.util.Collections;

//键盘管理：可拖动排序、可删除的角色
public class EmoteManageAdapter extends BaseQuickAdapter<APPInitBean.RolesBean, EmoteManageAdapter.Holder> {
    public EmoteManageAdapter() {
        super(R.layout.item_emote);
        // Taps on img_delete go to the adapter's child-click listener rather than to the row's
        // item listener.
        addChildClickViewIds(R.id.img_delete);
    }

    @Override
    protected void convert(Holder holder, APPInitBean.RolesBean item) {
        IndexEmoteAdapter.bindRole(holder, item);
    }

    //拖动时逐位交换数据，顺序与界面一致
    public void onItemMove(int from, int to) {
        // Adjacent swaps shift the rows in between by one place. Moving 0 to 3 in [A,B,C,D] goes
        // through [B,A,C,D] and [B,C,A,D] to [B,C,D,A], whereas a single swap would give
        // [D,B,C,A].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    // BRVAH 按第二个类型参数反射创建，需要 public static 和 (View) 构造
    public static class Holder extends BaseViewHolder implements ItemTouchHelperViewHolder {
        public Holder(View view) {
            super(view);
        }

        @Override
        public void onItemSelected() {
            // Enlarges and fades the row while it is held; onItemClear restores scale and alpha to
            // 1.
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
            itemView.setAlpha(0.7f);
        }

        @Override
        public void onItemClear() {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
            itemView.setAlpha(1f);
        }
    }
}
