package com.zaltavia.frame.api.dto;

import java.io.Serializable;

/**
 * Response envelope of the app server: a status code, a message and the payload. Callers read
 * {@code data}; {@code code} and {@code msg} are checked by RxAdapter.exceptionTransformer.
 */
public class RespDTO<T> implements Serializable {
    /**
     * Compared with RxAdapter.SUCCESS (200); any other value makes the request fail.
     */
    public int code;
    public String msg;
    public T data;
}
