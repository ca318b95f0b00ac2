/*
 * Lets the user pick a chat screenshot and hands a cached copy of it to RecoverActivity. A tap on
 * tv_shangchuan shows an explanation popup, but only if the app-wide click guard lets the tap
 * through. Confirming the popup requests the media-read permission. A grant opens the system
 * content picker, and the chosen Uri goes to open. open copies the image into the app cache under
 * a timestamped name, works out a file suffix, and starts RecoverActivity with the path and
 * suffix.
 */
package com.melveria.instantreply.smallbook;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.FileIOUtils;
import com.ixtezo.core.app.LatteToast;
import com.lxj.xpopup.XPopup;
import com.melveria.instantreply.R;
import com.melveria.instantreply.pop.PhotoPermissionsPop;
import com.melveria.instantreply.util.CommonUtilsTime;
import com.melveria.instantreply.view.bottom.BottomItemFragment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 截图回复入口：选一张聊天截图，交给 RecoverActivity 上传识别。
 */
public class SmallbookFragment extends BottomItemFragment {

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created. GetContent returns null when the user backs out
     * of the picker, and open ignores that case.
     */
    private final ActivityResultLauncher<String> pick =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::open);
    /**
     * Only a grant opens the picker, filtered to image MIME types; a denial shows a warning and
     * stops there.
     */
    private final ActivityResultLauncher<String> permission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    pick.launch("image/*");
                } else {
                    LatteToast.showWarn(getContext(), "未获得相册权限，无法选择截图");
                }
            });

    @Override
    public Object setLayout() {
        return R.layout.fragment_smallbook;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        $(R.id.tv_shangchuan).setOnClickListener(v -> {
            // The guard is a single static timestamp shared by every caller, so this tap is
            // dropped if any accepted tap anywhere came less than 500 ms before it.
            if (!CommonUtilsTime.isCenterFastClick()) return;
            PhotoPermissionsPop pop = new PhotoPermissionsPop(getContext());
            pop.setonPhotoPermissionsPopListener(() -> {
                pop.dismiss();
                // From API 33 (TIRAMISU) on, image access needs READ_MEDIA_IMAGES, and
                // READ_EXTERNAL_STORAGE no longer grants it, so the permission is chosen by SDK
                // level.
                permission.launch(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
            });
            new XPopup.Builder(getContext()).asCustom(pop).show();
        });
    }

    /**
     * 把选中的图片复制到缓存目录，再打开 RecoverActivity（path、fileSuffix）。
     */
    private void open(Uri uri) {
        if (uri == null) return;
        ContentResolver cr = requireContext().getContentResolver();
        // The suffix defaults to jpg when neither the MIME type nor the name gives one.
        String type = cr.getType(uri), name = uri.getLastPathSegment(), suffix = "jpg";
        if (type != null && type.startsWith("image/")) {
            // Drops the "image/" prefix and normalises jpeg, so "image/jpeg" becomes "jpg" and
            // "image/png" becomes "png".
            suffix = type.substring(6).replace("jpeg", "jpg");
        } else if (name != null && name.lastIndexOf('.') > 0) {
            // Falls back to the extension of the last path segment. The test lastIndexOf > 0 skips
            // a name whose only dot is its first character, so ".png" keeps jpg, while "IMG_1.png"
            // gives "png".
            suffix = name.substring(name.lastIndexOf('.') + 1);
        }
        File file = new File(requireContext().getCacheDir(), "shot-" + System.currentTimeMillis() + "." + suffix);
        try {
            // openInputStream throws FileNotFoundException when the Uri cannot be opened. A false
            // return from the write is turned into the same exception so one catch covers both
            // failures.
            if (!FileIOUtils.writeFileFromIS(file, cr.openInputStream(uri))) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (FileNotFoundException | SecurityException e) {
            Log.i("520it", "读取截图失败=" + e.getMessage());
            LatteToast.showError(getContext(), "读取图片失败");
            return;
        }
        // RecoverActivity reads the copied image from the extras "path" and "fileSuffix", so those
        // key names must stay in step with it.
        Intent intent = new Intent(getContext(), RecoverActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        intent.putExtra("fileSuffix", suffix);
        startActivity(intent);
    }
}
