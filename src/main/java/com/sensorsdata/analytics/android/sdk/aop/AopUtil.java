/*
 * Lets woven code ask the shared SensorsDataAPI whether a view class was marked as ignored.
 */
package com.sensorsdata.analytics.android.sdk.aop;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class AopUtil {
    public static boolean isViewIgnored(Class viewType) {
        return SensorsDataAPI.sharedInstance().isViewTypeIgnored(viewType);
    }
}
