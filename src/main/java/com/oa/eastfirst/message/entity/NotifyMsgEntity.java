/*
 * Pairs an integer event code with an untyped payload. Receivers switch on getCode and must cast
 * getData themselves; the payload may be null.
 */
package com.oa.eastfirst.message.entity;

/**
 * 通知中心 (NotifyCenter) 发出的消息: 事件码和附带数据
 */
public class NotifyMsgEntity {
    private int code;
    private Object data;

    public NotifyMsgEntity() {
    }

    public NotifyMsgEntity(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
