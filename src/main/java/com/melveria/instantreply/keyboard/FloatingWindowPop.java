/*
 * Puts a floating button on screen through EasyFloat and, when it is tapped, opens the system
 * input-method picker. The tap first compares this app's package with the package of the default
 * input method found by currentPickerName. If they match, the picker opens at once; otherwise
 * MainActivity is started in a new task and the picker is requested 300 ms later. If either
 * package name is empty, the tap does nothing.
 */
package com.melveria.instantreply.keyboard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.StringUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.app.App;

import java.util.List;

//悬浮窗入口：点击弹出输入法选择
public class FloatingWindowPop {

    /**
     * The caller's context is captured by the click listener and used for both startActivity and
     * the picker, so it stays referenced while the floating window exists.
     */
    public static void showWindow(Context context) {
        // The application context keeps the floating window independent of the caller. ALL_TIME
        // keeps it shown outside the app too. It sits at the end edge, 20 px inward and 300 px
        // down.
        EasyFloat.with(App.application)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.RESULT_SIDE)
                .setImmersionStatusBar(true) // 设置是否沉浸状态栏
                .setGravity(Gravity.END, -20, 300) // 设置浮窗的重力和偏移量
                .setTag("xuanfuchuang")
                .setLayout(R.layout.float_app, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        view.findViewById(R.id.rect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String packageName = App.application.getPackageName();
                                String currentPicker = currentPickerName();

                                Log.i("520it", "packageName==" + packageName + "    currentPickerName==" + currentPicker);

                                // currentPicker is empty when the content resolver is null, when
                                // no default input method is set, or when the default id matches
                                // no listed input method.
                                if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(currentPicker)) {
                                    // Equal packages mean the default keyboard comes from this
                                    // app's own package.
                                    if (packageName.equals(currentPicker)) {
                                        inputShow(context);
                                    } else {
                                        // The context may not be an activity.
                                        Intent intent = new Intent(context, MainActivity.class);
                                        // Without this flag, starting an activity from a
                                        // non-activity context throws an AndroidRuntimeException.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        // new Handler() binds to the looper of the thread running
                                        // the click, which is the main thread, so the delayed
                                        // picker call runs there too. The 300 ms wait is fixed and
                                        // does not check whether MainActivity is showing yet.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                inputShow(context);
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

    private static void inputShow(Context context) {
        // The picker is requested through the caller's context, and a null service lookup just
        // skips it.
        InputMethodManager imeManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    /**
     * Returns the package name of the default input method, or an empty string when it cannot be
     * resolved.
     */
    public static String currentPickerName() {
        // 注意，不检测是否激活
        InputMethodManager inputManager = (InputMethodManager) App.application.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methodList = inputManager.getInputMethodList();
        //当前输入法
        ContentResolver cr = App.application.getContentResolver();
        if (cr == null) {
            return "";
        }
        // The stored value is an input-method id of the form package/service. For example, a
        // default of "pkg.ime/.Ime" matches the InputMethodInfo whose getId() is that string and
        // yields "pkg.ime". A null value equals no id, so the result is "".
        String currentPicker = Settings.Secure.getString(cr, Settings.Secure.DEFAULT_INPUT_METHOD);
        InputMethodInfo currentPickerName = null;
        // The loop stops at the first input method whose id equals the stored one.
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
