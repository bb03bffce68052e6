/*
 * Accessibility service that only logs each callback it receives (events, interrupts, connection
 * and unbinding) at error level under one shared tag. It reads no event data and takes no action,
 * so it shows in the log when the system binds, feeds and releases the service.
 */
package com.zaltavia.module_mine.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.util.Log
import android.view.accessibility.AccessibilityEvent

class AccessibilitySampleService: AccessibilityService() {
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        Log.e("XXXXXXXXX","onAccessibilityEvent")
    }

    override fun onInterrupt() {
        Log.e("XXXXXXXXX","onInterrupt")
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        Log.e("XXXXXXXXX","onServiceConnected")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.e("XXXXXXXXX","onUnbind")
        // Returns the base class result, so the default rebind behaviour is kept.
        return super.onUnbind(intent)
    }
}
