/*
 * Passes info-level messages to android.util.Log under the caller's tag.
 */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public class SALog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
