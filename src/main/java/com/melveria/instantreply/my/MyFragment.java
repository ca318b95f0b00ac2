/*
 * Shows a page of buttons for input-method and floating-window actions. The buttons show the app's
 * package name, open the system input method picker, open input method settings when any input
 * method is installed, log the enabled and installed input methods, show FloatingWindowPop and
 * open TestFragment. The floating window can also be opened by any EventBusXFC event. Such events
 * are received between the register call in onBindView and the unregister in onDestroy.
 */
package com.melveria.instantreply.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.ixtezo.core.pop.CommonPop;
import com.melveria.instantreply.R;
import com.melveria.instantreply.eventbus.EventBusXFC;
import com.melveria.instantreply.keyboard.FloatingWindowPop;
import com.melveria.instantreply.view.bottom.BottomItemFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BottomItemFragment {

    private CommonPop commonPop;

    @Override
    public Object setLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

        Log.i("520it", "MyFragment");

        // Shows this app's package name in a long toast.
        findViewById(R.id.tv_packname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getActivity().getPackageName();
                ToastUtils.showLong(packageName);
            }
        });

        // Opens the system dialog for switching the active input method.
        findViewById(R.id.tv_jianpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputMethodPicker();
            }
        });

        //检测是否存在虚拟键盘  不包括实体键盘
        findViewById(R.id.tv_xunijianpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getInputMethodList returns every installed input method, enabled or not. So the
                // "none available" toast only appears when none is installed at all, and otherwise
                // the system input method settings open.
                InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getInputMethodList();

                //无可用的虚拟键盘
                if (mInputMethodProperties.isEmpty())
                    Toast.makeText(getContext(), "没有可用的虚拟键盘，请去系统设置中启用。", Toast.LENGTH_LONG).show();
                else {
                    //进入输入法设置页面
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));

                }
            }
        });

        findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取当前输入法信息
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // First logs the package of each enabled input method, then the id and package of
                // every installed one, so the two lists can be compared in the log.
                List<InputMethodInfo> inputMethodList = inputMethodManager.getEnabledInputMethodList();
                for (InputMethodInfo inputMethod : inputMethodList) {
                    String packageName = inputMethod.getPackageName();
                    Log.i("520it", "当前输入法包名: " + packageName);
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                List<InputMethodInfo> inputMethods = imm.getInputMethodList();
                for (InputMethodInfo inputMethod : inputMethods) {
                    String id = inputMethod.getId();
                    String packageName = inputMethod.getPackageName();
                    Log.i("520it", "ID: " + id + ", Package: " + packageName);
                }

                // Shows the name reported by FloatingWindowPop.currentPickerName() in a toast.
                ToastUtils.showLong("当前是=" + FloatingWindowPop.currentPickerName());
            }
        });


        findViewById(R.id.tv_xuanfu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same action as an EventBusXFC event.
                xuanfuchuang();

            }
        });

        findViewById(R.id.tv_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a new TestFragment through the base class's start.
                start(new TestFragment());
            }
        });

        // Registered only after the views are bound. It must stay paired with the unregister in
        // onDestroy, or events would reach a destroyed fragment.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventBusXFC event) {
        xuanfuchuang();
    }


    private void showInputMethodPicker() {
        InputMethodManager imeManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null check skips the picker when the input method service is unavailable.
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }


    private void xuanfuchuang() {
        // Passes the fragment's current context to FloatingWindowPop.showWindow.
        FloatingWindowPop.showWindow(getContext());
    }

}
