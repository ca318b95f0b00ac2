package com.melveria.instantreply.rxhttp.entity;

/**
 * 解密返回数据实体类
 */
public class DecryptionReturnData {
    // 状态码
    public int code;

    // 消息描述
    public String msg;

    // 加密参数
    public String data;
}
