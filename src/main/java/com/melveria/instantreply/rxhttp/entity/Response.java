/*
 * Generic reply envelope: success flag, code, message and typed payload.
 */
package com.melveria.instantreply.rxhttp.entity;

public class Response<T> {

    public boolean success;
    /**
     * 错误码
     */
    public int code;
    /**
     * 说明
     */
    public String msg;
    /**
     * 数据内容
     */
    public T data;

}
