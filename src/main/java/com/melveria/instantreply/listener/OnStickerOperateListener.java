/*
 * Defines four callbacks for delete, edit, rotate and selection of a sticker.
 */
package com.melveria.instantreply.listener;

public interface OnStickerOperateListener {
    void onDeleteClicked();

    void onEditClicked();

    void onRotateClicked();

    void onStickerSelected();
}
