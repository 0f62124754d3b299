/*
 * Robolectric tests that drive the program through its entry points and check what lands in the
 * captured Android log and on disk. They cover four paths: the React package's module reporting
 * JSON events, a woven tab listener producing $AppClick events only when enabled, the open SDK
 * logger writing both the Android log and a file, and FileLogWriter's rotation and pruning.
 */
package com.renmevia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Collections.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.widget.TabHost;

import com.facebook.react.bridge.ReactApplicationContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.aop.*;
import com.tencent.open.log.*;
import com.tencent.open.utils.Global;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class ExampleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> events() {
        // Returns tracked-event messages with the time field removed. For example,
        // {"event":"open","properties":{},"time":123} becomes {"event":"open","properties":{}}.
        return ShadowLog.getLogsForTag("SA.SensorsDataAPI").stream().map(i -> i.msg.replaceAll(",\"time\":\\d+", "")).toList();
    }

    @Test
    public void javaScriptReportsEvents() {
        // The module is built through the package, not constructed directly.
        StatisticsModule module = (StatisticsModule) new StatisticsPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);
        assertEquals("StatisticsModule", module.getName());
        // Valid JSON is tracked as given and an empty string tracks {}. Malformed JSON tracks
        // nothing and writes one line under the StatisticsModule tag, which is checked below.
        module.report("buy", "{\"price\":3}");
        module.report("open", "");
        module.report("bad", "{price");
        assertEquals(Arrays.asList("track event: {\"event\":\"buy\",\"properties\":{\"price\":3}}",
                "track event: {\"event\":\"open\",\"properties\":{}}"), events());
        assertEquals(1, ShadowLog.getLogsForTag("StatisticsModule").size());
    }

    /** An app's listener as the weaver leaves it. */
    static class WovenListener implements TabHost.OnTabChangeListener {
        /**
         * Describes a public void onTabChanged(String tabId) on this class, so the aspect sees the
         * signature of a real listener.
         */
        static final JoinPoint.StaticPart SJP = new Factory("ExampleTest.java", WovenListener.class).makeSJP("method-execution",
                "1", "onTabChanged", WovenListener.class.getName(), "java.lang.String", "tabId", "", "void", 1);

        public void onTabChanged(String tabId) {
            advise(tabId);
        }

        /**
         * Takes Object so a test can pass a non-String argument, as advise(1) does.
         */
        void advise(Object arg) {
            try {
                // Passes a join point with arg as its only argument to the aspect. Any Throwable
                // fails the test.
                TabHostOnTabChangedAspectj.aspectOf().onTabChangedAOP(Factory.makeJP(SJP, this, this, arg));
            } catch (Throwable e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clears the log, runs the action, then queues a no-op on the single-thread AopThreadPool.
     * Once the no-op runs, any work queued before it has finished.
     */
    private static List<String> tracked(Runnable action) throws Exception {
        ShadowLog.clear();
        action.run();
        CountDownLatch latch = new CountDownLatch(1);
        AopThreadPool.getInstance().execute(latch::countDown);
        // Fails if the queue does not drain within five seconds.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return events();
    }

    @Test
    public void tabChangeIsTrackedAsClickOnlyWhenEnabled() throws Exception {
        Runnable switchTab = () -> new WovenListener().onTabChanged("mine");
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();

        // Nothing is tracked before enableAutoTrack, and an empty enabled list still tracks
        // nothing.
        assertEquals(emptyList(), tracked(switchTab));
        api.enableAutoTrack(emptyList());
        assertEquals(emptyList(), tracked(switchTab));
        api.enableAutoTrack(singletonList(SensorsDataAPI.AutoTrackEventType.APP_CLICK));
        // With APP_CLICK on, the tab id becomes $element_content and the view type is TabHost.
        assertEquals(singletonList("track event: {\"event\":\"$AppClick\",\"properties\":"
                + "{\"$element_content\":\"mine\",\"$element_type\":\"TabHost\"}}"), tracked(switchTab));
        // A non-String argument produces no event.
        assertEquals(emptyList(), tracked(() -> new WovenListener().advise(1)));
        // Ignoring TabHost stops tracking even though APP_CLICK stays enabled.
        api.ignoreViewType(TabHost.class);
        assertEquals(emptyList(), tracked(switchTab));
    }

    @Test
    public void loggerWritesAndroidLogAndFile() throws Exception {
        // Global supplies app's package name and files dir, which the header and log folder below
        // use.
        Global.setContext(app);
        OpenSdkLogger.info("demo", "shown");
        // Both calls reach the Android log. Verbose is outside the file level mask, so only
        // "shown" goes to the file.
        OpenSdkLogger.verbose("demo", "not in file");
        assertEquals(2, ShadowLog.getLogsForTag("demo").size());
        // release flushes the file. Logging after it writes a fresh header, as the expected text
        // shows, and the second release flushes again.
        OpenSdkLogger.release();
        OpenSdkLogger.error("demo", "after release");
        OpenSdkLogger.release();

        // Both headers and both lines are expected in this single file.
        File file = new File(app.getFilesDir(), Configurations.LOG_FILE_NAME).listFiles()[0];
        String t = "/" + Thread.currentThread().getName() + " ";
        String header = "I" + t + "openSDK_LOG: " + app.getPackageName() + " SDK_VERSION:3.1.0\n";
        // Every file line starts with a 24-character timestamp, which the regex strips per line
        // before comparing.
        assertEquals(header + "I" + t + "demo: shown\n" + header + "E" + t + "demo: after release\n",
                Files.readString(file.toPath()).replaceAll("(?m)^.{24}", ""));
    }

    @Test
    public void fileLogWriterStartsNewFilesAndKeepsTheNewestTen() throws Exception {
        File folder = Files.createTempDirectory("logs").toFile();
        // A 10-byte size limit, a 1-character buffer and a zero flush interval make each write
        // flush into a new file, because each line is at least 13 bytes. The rotate interval never
        // triggers, and maxFiles is 10.
        FileLogWriter writer = new FileLogWriter(folder, 10, "t", ".log", UTF_8, 1, 10, 0, Long.MAX_VALUE);
        for (int i = 1; i <= 15; i++) {
            writer.write("line " + i + " of 15\n");
            String[] names = folder.list();
            Arrays.sort(names);
            // From the 11th write on, pruning holds the count at 10.
            assertEquals(Math.min(i, 10), names.length);
            // The newest name sorts last and holds only the latest line. Each new file's stamp is
            // at least one more than the last, so the names stay distinct within the same
            // millisecond.
            assertEquals("line " + i + " of 15\n", Files.readString(new File(folder, names[names.length - 1]).toPath()));
        }
    }
}
