/*
 * Hooks a view holder implements so a drag can mark its row as selected and then restore it.
 */
package com.melveria.instantreply.keyboard.listener;

//拖动排序时 item 的选中与恢复
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
