/*
 * Records each TabHost tab change as a "$AppClick" event through an AspectJ singleton aspect. The
 * static initializer creates the single instance. aspectOf returns that instance or throws
 * NoAspectBoundException carrying the initialization failure. onTabChangedAOP hands the work to
 * AopThreadPool, so the checks and the tracking call run on a pool thread rather than the
 * caller's.
 */
package com.sensorsdata.analytics.android.sdk.aop;

import android.text.TextUtils;
import android.widget.TabHost;

import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.json.JSONObject;

public class TabHostOnTabChangedAspectj {
    // AspectJ 单例切面实例
    public static TabHostOnTabChangedAspectj ajc$perSingletonInstance = null;
    /**
     * Keeps the exception from creating the instance so aspectOf can report why no aspect is
     * bound.
     */
    private static Throwable ajc$initFailureCause;

    static {
        // Catching Throwable stops a construction failure from failing class initialization; the
        // instance then stays null.
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new TabHostOnTabChangedAspectj();
    }

    public static TabHostOnTabChangedAspectj aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.sensorsdata.analytics.android.sdk.aop.TabHostOnTabChangedAspectj",
                    ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    public void onTabChangedAOP(final JoinPoint joinPoint) throws Throwable {
        AopThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The auto-track settings are read when the task runs on the pool thread, not
                    // when the tab changed.
                    if(!SensorsDataAPI.sharedInstance().isAutoTrackEnabled()||SensorsDataAPI.sharedInstance().isAutoTrackEventTypeIgnored(SensorsDataAPI.AutoTrackEventType.APP_CLICK)){
                        return;
                    }
                    // Only join points with exactly one argument are handled. That argument is
                    // cast to String as the tab text, and a non-String throws ClassCastException,
                    // which the catch below absorbs.
                    if(joinPoint!=null&&joinPoint.getArgs()!=null&&joinPoint.getArgs().length==1&&!AopUtil.isViewIgnored(TabHost.class)){
                        String tab_text=(String) joinPoint.getArgs()[0];
                        JSONObject properties = new JSONObject();
                        // A null or empty tab text leaves out "$element_content", but the element
                        // type is still sent.
                        if (!TextUtils.isEmpty(tab_text)) {
                            properties.put("$element_content", tab_text);
                        }
                        properties.put("$element_type", "TabHost");
                        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SALog.i(TAG," onTabChanged AOP ERROR: "+e.getMessage());
                }
            }
        });
    }
    private static final String TAG = TabHostOnTabChangedAspectj.class.getCanonicalName();
}
