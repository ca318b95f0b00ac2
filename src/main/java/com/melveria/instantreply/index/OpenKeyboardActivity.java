/*
 * This screen lists every installed input method and marks the enabled ones, then rebuilds the
 * list on each onResume. If this app's own input method is already enabled, it opens
 * ToggleBoardActivity and finishes. Otherwise it shows a button that opens the system input method
 * settings, so returning from there runs the check again.
 */
package com.melveria.instantreply.index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.util.Utils;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

public class OpenKeyboardActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private KeyboardAdapter adapter;
    private RTextView tv_openjianpan;
    /**
     * A public static flag: it is set true on every resume and false just before the system
     * settings screen opens.
     */
    public static boolean isAd = true;

    @Override
    public int getContentViewID() {
        return R.layout.activity_open_keyboard;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.framelayout_tob).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.img_close).setOnClickListener(this);
        tv_openjianpan = findViewById(R.id.tv_openjianpan);
        tv_openjianpan.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setJianpan fills this adapter from onResume, so it must be created before the first
        // resume.
        recyclerView.setAdapter(adapter = new KeyboardAdapter());
    }

    private void setJianpan(KeyboardAdapter adapter) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodList = inputMethodManager.getInputMethodList();
        PackageManager pm = getPackageManager();

//        用list设置标记过后的列表
        List<InputMethodInfoBean> list = new ArrayList<>();
        for (InputMethodInfo info : inputMethodList) {
            CharSequence label = info.loadLabel(pm);
            Drawable icon = info.loadIcon(pm);
            // Every entry starts unmarked; only the loop below marks entries as open.
            list.add(new InputMethodInfoBean(info, false, icon, label.toString(), info.getPackageName()));
        }

//        同时获取当前启用的列表，并标记
        List<InputMethodInfo> enabledInputMethodList = inputMethodManager.getEnabledInputMethodList();
        for (InputMethodInfo info : enabledInputMethodList) {
            Log.i("520it", "当前输入法包名: " + info.getPackageName());
            // Matching is by package name and stops at the first match. For example, if one
            // package provides two input methods and one of them is enabled, only the first listed
            // entry for that package is marked.
            for (InputMethodInfoBean bean : list
            ) {
                if (bean.packageName.equals(info.getPackageName())) {
                    bean.open = true;
                    break;
                }
            }
        }
        adapter.setNewInstance(list);
        // Only the first entry carrying this app's package is checked.
        for (InputMethodInfoBean bean : list
        ) {
            if (bean.packageName.equals(getPackageName())) { //如果是自己的。。。
                if (bean.open) {
                    //已开启，直接跳转去选择键盘页面
                    tv_openjianpan.setVisibility(View.GONE);
                    startActivity(new Intent(OpenKeyboardActivity.this, ToggleBoardActivity.class));
                    // Finishing here means pressing back on the picker screen skips this screen.
                    finish();

                } else {
                    tv_openjianpan.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAd = true;
        Log.i("520it", "111222");
        // Running on every resume lets the screen move on as soon as the user comes back from
        // settings having enabled the keyboard.
        setJianpan(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.tv_openjianpan) {
            isAd = false;
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        }

    }
}
