/*
 * A centered popup with a close control and an open control. The close control dismisses the
 * popup. The open control only forwards to the registered listener and leaves the popup showing.
 * onCreate wires both controls to onClick, which reads the listener field at click time, so a
 * listener set after showing still works.
 */
package com.melveria.instantreply.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.melveria.instantreply.R;
import com.lxj.xpopup.core.CenterPopupView;

public class PhotoPermissionsPop extends CenterPopupView implements View.OnClickListener {

    private OnPhotoPermissionsPopListener onPhotoPermissionsPopListener;

    public PhotoPermissionsPop(@NonNull Context context) {
        super(context);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_photo_permissions;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.guanbi).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.guanbi) {
            dismiss();
        } else if (id == R.id.tv_open) {

            if (onPhotoPermissionsPopListener != null) {
                onPhotoPermissionsPopListener.respond();
            }
        }
    }
    public interface OnPhotoPermissionsPopListener {
        void respond();
    }

    /**
     * Returns this so the listener can be set inline while building the popup; with no listener
     * set, the open control does nothing.
     */
    public PhotoPermissionsPop setonPhotoPermissionsPopListener(OnPhotoPermissionsPopListener onPhotoPermissionsPopListener) {
        this.onPhotoPermissionsPopListener = onPhotoPermissionsPopListener;
        return this;
    }


}
