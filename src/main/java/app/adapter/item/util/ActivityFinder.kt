package app.adapter.item.util

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** The AppCompatActivity behind this context (unwrapping ContextWrappers), or null. */
val Context?.appCompatActivity: AppCompatActivity?
    get() {
        var context = this
        // The loop ends at the first base that is not a ContextWrapper, or at null, and then
        // returns null.
        while (context is ContextWrapper) {
            // AppCompatActivity is itself a ContextWrapper, so it must be tested before unwrapping
            // further.
            if (context is AppCompatActivity) return context
            context = context.baseContext
        }
        return null
    }

/** The AppCompatActivity that hosts this view, or null. */
val View?.hostActivity: AppCompatActivity?
    get() = this?.context.appCompatActivity
