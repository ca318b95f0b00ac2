package com.melveria.instantreply.my;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixtezo.core.pop.CommonPop;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.app.App;
import com.melveria.instantreply.eventbus.EventBusXFC;
import com.melveria.instantreply.view.bottom.BottomItemFragment;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "my" tab, with buttons that inspect and switch input methods and show a floating window.
 */
public class MyFragment extends BottomItemFragment {

    private CommonPop commonPop;

    @Override
    public Object setLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

        Log.i("520it", "MyFragment");

        findViewById(R.id.tv_packname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getActivity().getPackageName();
                ToastUtils.showLong(packageName);
            }
        });

        findViewById(R.id.tv_jianpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click();
            }
        });

        //检测是否存在虚拟键盘  不包括实体键盘
        findViewById(R.id.tv_xunijianpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getInputMethodList returns all installed input methods, enabled or not. An empty
                // list means none is installed at all.
                List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getInputMethodList();

                //无可用的虚拟键盘
                if (mInputMethodProperties.isEmpty())
                    Toast.makeText(getContext(), "没有可用的虚拟键盘，请去系统设置中启用。", Toast.LENGTH_LONG).show();
                else {
                    //进入输入法设置页面
                    startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));

                }
            }
        });

        findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取当前输入法信息
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only enabled input methods; the loop below lists every installed one for
                // comparison.
                List<InputMethodInfo> inputMethodList = inputMethodManager.getEnabledInputMethodList();
                for (InputMethodInfo inputMethod : inputMethodList) {
                    String className = inputMethod.getPackageName();
                    Log.i("520it", "当前输入法包名: " + className);
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                List<InputMethodInfo> inputMethods = imm.getInputMethodList();
                for (InputMethodInfo inputMethod : inputMethods) {
                    String id = inputMethod.getId();
                    String className1 = inputMethod.getPackageName();
                    Log.i("520it", "ID: " + id + ", Package: " + className1);
                }

                ToastUtils.showLong("当前是=" + currentPickerName());
            }
        });


        findViewById(R.id.tv_xuanfu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                xuanfuchuang();

            }
        });

        findViewById(R.id.tv_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(new TestFragment());
            }
        });

        // Paired with unregister in onDestroy. Each EventBusXFC received then shows the floating
        // window.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventBusXFC EventBusXFC) {
        xuanfuchuang();
    }


    private void click() {
        InputMethodManager imeManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }


    private void xuanfuchuang() {
        // The application context keeps the floating window independent of this fragment. ALL_TIME
        // keeps it shown outside the app too. It sits at the end edge, 20 px inward and 300 px
        // down.
        EasyFloat.with(App.application)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.RESULT_SIDE)
                .setImmersionStatusBar(true) // 设置是否沉浸状态栏
                .setGravity(Gravity.END, -20, 300) // 设置浮窗的重力和偏移量
                .setLayout(R.layout.float_app, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        view.findViewById(R.id.rect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view1) {
                                String packageName = App.application.getPackageName();
                                String currentPicker = currentPickerName();

                                Log.i("520it", "packageName==" + packageName + "    currentPickerName==" + currentPicker);

                                // Nothing happens when either name is empty. When this app is the
                                // default input method, the picker opens at once. Otherwise
                                // MainActivity is started first and the picker is requested 300 ms
                                // later.
                                if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(currentPicker)) {
                                    if (packageName.equals(currentPicker)) {
                                        inputShow();
                                    } else {
                                        startActivity(new Intent(getContext(), MainActivity.class));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                inputShow();
                                            }
                                        }, 300);
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }

    private void inputShow() {
        InputMethodManager imeManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    /**
     * Returns the package of the default input method by matching
     * Settings.Secure.DEFAULT_INPUT_METHOD against the installed list by id. Returns "" when there
     * is no resolver, the setting is unset, or no installed method matches.
     */
    private String currentPickerName() {
        // 注意，不检测是否激活
        InputMethodManager inputManager = (InputMethodManager) App.application.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methodList = inputManager.getInputMethodList();
        //当前输入法
        ContentResolver cr = App.application.getContentResolver();
        if (cr == null) {
            return "";
        }
        String currentPicker = Settings.Secure.getString(cr, Settings.Secure.DEFAULT_INPUT_METHOD);
        InputMethodInfo currentPickerName = null;
        for (InputMethodInfo info : methodList) {
            if (info.getId().equals(currentPicker)) {
                currentPickerName = info;
                break;
            }
        }

        if (currentPickerName != null) {
            return currentPickerName.getPackageName();
        }

        return "";
    }

}
