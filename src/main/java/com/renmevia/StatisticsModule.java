/*
 * Exposes a React Native native module that forwards analytics events reported from JavaScript to
 * the SensorsData SDK, turning an optional JSON string into the event's properties.
 */
package com.renmevia;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsModule extends ReactContextBaseJavaModule {

    public StatisticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact name, so renaming it breaks callers on the JS
        // side.
        return "StatisticsModule";
    }

    @ReactMethod
    public void report(String eventType, String json) {
        // Null or empty JSON sends the event with no properties.
        if (TextUtils.isEmpty(json)) {
            SensorsDataAPI.sharedInstance().track(eventType);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                SensorsDataAPI.sharedInstance().track(eventType, jsonObject);
                Log.d("report_json", "success: \n" + json);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("StatisticsModule", "json err: \n" + json, e);
            }
        }
    }
}
