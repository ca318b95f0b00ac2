/*
 * Holds the WeChat and ad app ids; only kaiping can be reassigned at runtime, and tests reset it.
 */
package com.melveria.instantreply.util;

public class GeneralConstant {
    /** 微信开放平台 appid（占位） */
    public static final String appid = "wx0000000000000000";
    /** 穿山甲广告 appid（占位） */
    public static final String adAppid = "5000000";
    /** 开屏广告位，服务器下发后会被替换 */
    public static String kaiping = "887000000";
}
