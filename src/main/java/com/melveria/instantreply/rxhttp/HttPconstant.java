/*
 * Shared constants: the agreement and privacy page addresses that WarmPromptPop opens, other page
 * addresses, and a flag.
 */
package com.melveria.instantreply.rxhttp;

public interface HttPconstant {
    boolean openCaught = true;
    // 用户协议
    String yonghuxieyi = "https://docs.app-host.example/doc/member.html";
    // 隐私政策
    String yinshi = "https://docs.app-host.example/doc/privacy.html";
    String shoujixxi = "www.qq.com";
    // 第三方
    String disanfang = "www.qq.com";
    // 会员协议
    String huiyuanxieyi = "www.qq.com";
    // 使用条款
    String shiyongtiaokuan = "www.qq.com";
}
