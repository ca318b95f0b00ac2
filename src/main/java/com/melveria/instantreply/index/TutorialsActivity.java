/*
 * This screen plays a tutorial video bundled in the app's assets, looping with sound and scaled to
 * fill the player. It uses a StandardVideoController stripped of its components. Playback pauses
 * and resumes with the activity, and onDestroy releases the player and closes the asset
 * descriptor.
 */
package com.melveria.instantreply.index;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.util.Utils;

import java.io.IOException;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class TutorialsActivity extends BaseSwipeBackActivity {
    private VideoView videoView;
    /** 视频文件的描述符，onDestroy 里关掉 */
    private AssetFileDescriptor assetFileDescriptor;

    @Override
    public int getContentViewID() {
        return R.layout.activity_tutorials;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.framelayout_tob).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("键盘使用教程");
        videoView = findViewById(R.id.player);
        AssetManager assets = getResources().getAssets();
        try {
            // openFd works only for assets stored uncompressed in the package; for a compressed
            // asset it throws IOException, which is printed here.
            assetFileDescriptor = assets.openFd("1899_1732526815.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoView.setAssetFileDescriptor(assetFileDescriptor);
        videoView.setLooping(true);
        videoView.setMute(false);
        StandardVideoController controller = new StandardVideoController(this);

        controller.addDefaultControlComponent("", false);


        // The default components added just above are all removed here, so the controller keeps
        // none of them.
        controller.removeAllControlComponent();

        videoView.setVideoController(controller);
        videoView.setPlayerBackgroundColor(Color.parseColor("#E9C5F1"));
        // MATCH_PARENT stretches the video to fill the view whatever its aspect ratio.
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        // The player is released before the descriptor it reads from is closed; closeIOQuietly
        // swallows any IOException from the close.
        CloseUtils.closeIOQuietly(assetFileDescriptor);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
