/*
 * Settings screen whose only code is the static isAd switch. It starts true and is shared across
 * all instances for the life of the process.
 */
package com.melveria.instantreply.navigation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 更多设置页；App.loadAd 按 isAd 决定此页回到前台时是否显示开屏广告。
 */
public class MoreSettingActivity extends AppCompatActivity {
    public static boolean isAd = true;
}
