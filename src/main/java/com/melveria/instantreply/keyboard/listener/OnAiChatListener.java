package com.melveria.instantreply.keyboard.listener;

//AI 聊天请求回调，全部在主线程
public interface OnAiChatListener {
    //返回 Base64 的回复
    void result(String base64Reply);

    void error(String msg);

    //head.code 不是 0000
    void elesMsg(String code, String msg);

    //请求结束（成功失败都会走）
    void httpEnd();
}
