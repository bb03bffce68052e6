package com.zaltavia.frame.common.mvp.model;

import java.util.ArrayList;
import java.util.List;

import request.RequestTask;

/**
 * Model of the MVP pages: keeps the requests it started and cancels them when it is destroyed.
 */
public class BaseModel {
    private final List<RequestTask> requests = new ArrayList<>();

    public void addRequest(RequestTask request) {
        requests.add(request);
    }

    public void destroy() {
        for (RequestTask request : requests) {
            request.cancel();
        }
        // Cleared after cancelling, so a second destroy cancels nothing twice and the finished
        // tasks are not kept.
        requests.clear();
    }
}
