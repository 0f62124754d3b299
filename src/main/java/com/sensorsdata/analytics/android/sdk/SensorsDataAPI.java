/*
 * Holds process-wide analytics state in one shared instance: which auto-track event types are on
 * and which view classes are ignored. track builds a JSON event and only logs it under the tag
 * SA.SensorsDataAPI. Callers, including the test, observe events through those log lines.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SensorsDataAPI {
    public enum AutoTrackEventType { APP_CLICK }

    private static final SensorsDataAPI sInstance = new SensorsDataAPI();
    // Null until enableAutoTrack: auto tracking is off.
    private volatile List<AutoTrackEventType> mAutoTrackEventTypes;
    /**
     * A copy-on-write set, so readers on other threads can check it while ignoreViewType adds to
     * it. Lookup is by exact class equality, not by subclass.
     */
    private final Set<Class> mIgnoredViewTypes = new CopyOnWriteArraySet<>();

    public static SensorsDataAPI sharedInstance() {
        return sInstance;
    }

    /**
     * Any non-null list turns auto tracking on, even an empty one. The reference is stored as
     * given.
     */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        mAutoTrackEventTypes = eventTypeList;
    }

    public boolean isAutoTrackEnabled() {
        return mAutoTrackEventTypes != null;
    }

    public boolean isAutoTrackEventTypeIgnored(AutoTrackEventType eventType) {
        // An event type is ignored when tracking is off or the type is not listed. For example,
        // after enableAutoTrack(emptyList()), APP_CLICK is still ignored.
        return !isAutoTrackEnabled() || !mAutoTrackEventTypes.contains(eventType);
    }

    public void ignoreViewType(Class viewType) {
        mIgnoredViewTypes.add(viewType);
    }

    public boolean isViewTypeIgnored(Class viewType) {
        return mIgnoredViewTypes.contains(viewType);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            // A null properties object becomes {}, so every event carries a properties key.
            event.put("properties", properties == null ? new JSONObject() : properties);
            // time is put last; the test strips it with a regex because its value changes on every
            // call.
            event.put("time", System.currentTimeMillis());
            SALog.i("SA.SensorsDataAPI", "track event: " + event);
        } catch (JSONException e) {
            SALog.i("SA.SensorsDataAPI", "track error: " + e.getMessage());
        }
    }
}
