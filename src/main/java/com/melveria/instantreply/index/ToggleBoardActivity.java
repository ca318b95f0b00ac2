/*
 * This screen lists only the enabled input methods and marks the one whose package matches the
 * package part of Settings.Secure.DEFAULT_INPUT_METHOD. A button opens the system input method
 * picker. A receiver for ACTION_INPUT_METHOD_CHANGED, registered in initView and unregistered in
 * onDestroy, rebuilds the list on each change and closes the screen once the default input method
 * belongs to this app.
 */
package com.melveria.instantreply.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.app.App;
import com.melveria.instantreply.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ToggleBoardActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private ToggleBoardAdapter boardAdapter;
    private InputMethodChangedReceiver inputMethodChangedReceiver;

    @Override
    public int getContentViewID() {
        return R.layout.activity_toggle_board;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.framelayout_tob).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_xuanzhong).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(boardAdapter = new ToggleBoardAdapter());

        inputMethodChangedReceiver = new InputMethodChangedReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        // The receiver stays registered for the life of the activity; onDestroy removes it.
        registerReceiver(inputMethodChangedReceiver, intentFilter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Passing false means the first load never finishes the screen, even if this app is
        // already the default.
        setData(false);
    }

    private void setData(boolean isRegister) {
        //返回此设备上当前启用的输入法列表。此方法还包括任何无法使用但仍需要保存在设置中的输入方法。
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethodList = inputMethodManager.getEnabledInputMethodList();
        PackageManager pm = getPackageManager();
        List<InputMethodInfoBean> list = new ArrayList<>();
        for (InputMethodInfo info : enabledInputMethodList) {
            CharSequence label = info.loadLabel(pm); //获取用户可见的标签
            InputMethodInfoBean inputMethodInfoBean = new InputMethodInfoBean();
            inputMethodInfoBean.packageName = info.getPackageName();
            inputMethodInfoBean.name = label.toString();
            inputMethodInfoBean.info = info;
            inputMethodInfoBean.serviceName = info.getServiceName();
            list.add(inputMethodInfoBean);
            Log.i("520it", "包名==" + info.getPackageName() + "/" + info.getServiceName());

        }
        String pack = getcurrPack();
        Log.i("520it", "pack====" + pack);
        //拿到默认输入法名称后，刷新适配器的数据
        if (!StringUtils.isEmpty(pack))
            for (InputMethodInfoBean bean : list
            ) {
                // Unlike OpenKeyboardActivity, this loop does not stop early, so every entry from
                // the matching package is marked and all others are cleared.
                if (bean.packageName.equals(pack)) {
                    bean.open = true;
                } else {
                    bean.open = false;
                }
            }
        boardAdapter.setNewInstance(list);

        if (isRegister) {
            // pack is "" when no default is set, so equals is false and the screen stays open.
            if (pack.equals(App.application.getPackageName())) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("520it", "显示");
    }

    private String getcurrPack() {
        // The stored value has the form "package/service", so "pkg.name/.ImeService" splits into
        // "pkg.name" and ".ImeService", and only the package part is returned.
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        Log.i("520it", "====" + defaultInputMethod);
        if (!StringUtils.isEmpty(defaultInputMethod)) {
            String[] split = defaultInputMethod.split("/");
            // A string made only of slashes splits into an empty array; this check makes that case
            // fall through to return "".
            if (split.length > 0) {
                return split[0];
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.tv_xuanzhong) {
            showInputMethodPicker();
        }
    }

    private void showInputMethodPicker() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null check guards against getSystemService returning no manager, in which case the
        // tap does nothing.
        if (mInputMethodManager != null) {
            //弹出系统输入法选择框
            mInputMethodManager.showInputMethodPicker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(inputMethodChangedReceiver);
    }

    public class InputMethodChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //键盘状态改变广播接收者
            Log.i("520it", "========");
            // Passing true makes the rebuilt list finish the activity once this app becomes the
            // default.
            setData(true);
        }
    }
}
