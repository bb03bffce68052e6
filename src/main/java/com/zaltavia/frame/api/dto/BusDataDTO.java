package com.zaltavia.frame.api.dto;

import java.io.Serializable;

/**
 * Payload wrapper of the app server: the business data sits under "busData" (read both as the
 * field and through getBusData()).
 */
public class BusDataDTO<T> implements Serializable {
    /**
     * Reachable both directly and through getBusData(); it is null until set.
     */
    public T busData;

    public T getBusData() {
        return busData;
    }
}
