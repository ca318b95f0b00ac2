/*
 * Practice screen for trying a keyboard. It pads the top bar under the status bar, wires the close
 * button, titles the page and focuses the et_neirong input. It also sets the window so the soft
 * keyboard shows and the layout resizes around it.
 */
package com.melveria.instantreply.index;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.util.Utils;

/**
 * 试用键盘：一个获得焦点并弹出软键盘的输入框
 */
public class ChatActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Padding by the status bar height keeps the bar's content below the system status bar.
        findViewById(R.id.framelayout_tob).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.img_close).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("试用键盘");
        findViewById(R.id.et_neirong).requestFocus();
        // 窗口获得焦点时即弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
