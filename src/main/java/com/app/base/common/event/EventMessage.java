package com.app.base.common.event;

/** Message posted on the greenrobot EventBus: an event code, plus optional data. */
public class EventMessage<T> {
    private final int code;
    private T data;

    /**
     * Code-only message; getData() returns null for these.
     */
    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
