package com.zaltavia.frame.api.bean;

/**
 * Reply of bindWxCode: reload tells the page to reload the user info after the WeChat binding.
 */
public class BindWechatCodeData {
    /**
     * Primitive, so it is never null and stays false until set.
     */
    private boolean reload;

    public boolean getReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }
}
