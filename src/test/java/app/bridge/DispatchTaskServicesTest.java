/*
 * Tests the service-side kinds of DispatchTask, which takes a target, a value, an extra and a kind
 * number. The run helper builds one task and runs it on the test thread. The complete helper
 * passes a fresh TaskCompletion as the extra and returns it, so a test can read its result or
 * exception. The map helper builds a mutable map from alternating keys and values. Each test
 * builds the objects its kind needs, runs the task, and checks what those objects recorded, the
 * completion, or the log.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.E0_2;
import androidx.fragment.app.I_2;
import androidx.fragment.app.e_2;
import androidx.fragment.app.p_2;

import com.bumptech.glide.d_2;
import com.google.android.gms.internal.measurement.o0;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import core.AppInstance;
import io.flutter.plugins.firebase.crashlytics.FlutterError;
import tasks.TaskCompletion;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskServicesTest {
    /**
     * Runs on the calling thread, so anything the task throws reaches the test and every effect is
     * visible when it returns.
     */
    static void run(Object target, Object value, Object extra, int kind) {
        new DispatchTask(target, value, extra, kind).run();
    }

    /**
     * Only fits kinds that take the completion as the extra; kind 24 takes it as the value
     * instead, so that test builds its own.
     */
    static TaskCompletion complete(Object target, Object value, int kind) {
        TaskCompletion completion = new TaskCompletion();
        run(target, value, completion, kind);
        return completion;
    }

    /**
     * A HashMap is used because Map.of rejects null values, and kind 26 is given one. An odd
     * number of arguments throws ArrayIndexOutOfBoundsException.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void intentIsHandledAndCompletionReleasedEvenWhenHandlingThrows() {
        support.IntentHandler handler = new support.IntentHandler();
        Intent intent = new Intent("msg");
        // The handler must receive this same Intent, and the completion must be completed once
        // handling returns.
        TaskCompletion done = complete(handler, intent, 10);
        assertEquals(Arrays.asList(intent), handler.handled);
        assertTrue(done.isComplete());
        TaskCompletion failed = new TaskCompletion();
        try {
            // A handler that throws must let the exception escape run, hence fail() if it doesn't.
            run(new support.IntentHandler() {
                public void handle(Intent i) {
                    throw new IllegalStateException("bad");
                }
            }, intent, failed, 10);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Even after the throw, the completion is completed, and the exception is not recorded on
        // it.
        assertTrue(failed.isComplete());
        assertNull(failed.exception);
    }

    /**
     * Wraps the logger in a LazyProvider, pairs it with the seen map and runs kind 11 for the key
     * arm.
     */
    static int personalize(analytics.EventLogger logger, Map<String, Object> seen, String configs, String metadata) throws Exception {
        config.PersonalizationLogger p = new config.PersonalizationLogger(new android.util.Pair((inject.LazyProvider) () -> logger, seen));
        run(p, "arm", new configdata.ConfigSnapshot(new JSONObject(configs), new JSONObject(metadata)), 11);
        // Returns the logger's total event count, not just the events from this run; a null logger
        // counts as 0.
        return logger == null ? 0 : logger.events.size();
    }

    @Test
    public void personalizationIsLoggedOncePerChoice() throws Exception {
        analytics.EventLogger logger = new analytics.EventLogger();
        Map<String, Object> seen = new HashMap<>();
        // org.json accepts these unquoted keys and single-quoted strings.
        String configs = "{arm:'blue'}";
        String metadata = "{arm:{choiceId:'c1',personalizationId:'p1',armIndex:2,group:'BASELINE'}}";
        // The first run logs two events: personalization_assignment under origin fp, carrying the
        // arm's key, value, personalization id, index and group, and then a second event.
        assertEquals(2, personalize(logger, seen, configs, metadata));
        Bundle b = (Bundle) logger.events.get(0)[2];
        assertEquals("fp personalization_assignment", logger.events.get(0)[0] + " " + logger.events.get(0)[1]);
        assertEquals("arm blue p1 2 BASELINE", b.getString("arm_key") + " " + b.getString("arm_value") + " "
                + b.getString("personalization_id") + " " + b.getInt("arm_index") + " " + b.getString("group"));
        // The second event is _fpc, carrying the choice id c1 as _fpid.
        assertEquals("_fpc", logger.events.get(1)[1]);
        assertEquals("c1", ((Bundle) logger.events.get(1)[2]).getString("_fpid"));
        // Same seen map and same choice c1: the total stays at 2, so nothing is logged twice.
        assertEquals(2, personalize(logger, seen, configs, metadata));

        // A provider that yields no logger must not fail; nothing is logged.
        assertEquals(0, personalize(null, new HashMap<>(), configs, metadata));
        // Cases that log nothing, in order: no metadata for arm, no config value for arm, metadata
        // only under another key, and metadata without choiceId or personalizationId.
        String[][] skipped = {{configs, "{}"}, {"{}", metadata}, {configs, "{b:{choiceId:'c1'}}"}, {configs, "{arm:{group:'g'}}"}};
        for (String[] c : skipped) assertEquals(0, personalize(new analytics.EventLogger(), new HashMap<>(), c[0], c[1]));
    }

    /**
     * Returns an I_2 whose getEnterTransitionCallback records the given name and returns null, so
     * the test sees which operation was read.
     */
    static I_2 reading(List<String> read, String name) {
        return new I_2() {
            public Object getEnterTransitionCallback() {
                read.add(name);
                return null;
            }
        };
    }

    @Test
    public void fragmentEffectsEndTransitionAndReadPickedCallback() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        View child = new View(context);
        container.addView(child);
        // A child removed while its view transition is open keeps its parent. A null parent after
        // the run therefore shows that kind 16 ended the transition.
        container.startViewTransition(child);
        container.removeView(child);
        E0_2 operation = new E0_2(new I_2());
        e_2 effect = new e_2(operation);
        // Besides ending the transition, kind 16 must mark the operation held by the effect
        // complete.
        run(container, child, effect, 16);
        assertNull(child.getParent());
        assertTrue(operation.complete);

        List<String> read = new ArrayList<>();
        E0_2 in = new E0_2(reading(read, "in"));
        E0_2 out = new E0_2(reading(read, "out"));
        p_2 transition = new p_2();
        // The same pair runs twice, before and after o is set. read ends as in then out, so each
        // run reads exactly one of the two callbacks.
        run(in, out, transition, 17);
        transition.o = true;
        run(in, out, transition, 17);
        assertEquals(Arrays.asList("in", "out"), read);
    }

    @Test
    public void nonFatalIsPersistedOnlyForOpenSessionOutsideCrashHandling() {
        reporting.SessionReporter reporter = new reporting.SessionReporter();
        crashes.CrashController controller = new crashes.CrashController(reporter);
        crashes.CrashReporter crashReporter = new crashes.CrashReporter(controller);
        FlutterError error = new FlutterError("x");
        Map<String, Object> keys = map("k", "v");
        // With no open session, nothing is persisted, and a warning is logged under the
        // FirebaseCrashlytics tag instead.
        run(crashReporter, error, keys, 18);
        assertTrue(reporter.persisted.isEmpty());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).type);

        // Setting sessionId opens a session. The timestamp is in whole seconds, so the bounds are
        // divided by 1000 the same way.
        controller.sessionId = "s1";
        long before = System.currentTimeMillis() / 1000;
        run(crashReporter, error, keys, 18);
        Object[] saved = reporter.persisted.get(0);
        events.NonFatalEvent event = (events.NonFatalEvent) saved[3];
        // Persisted arguments in order: the error, the current thread, the type string error, the
        // event, and false.
        assertEquals(Arrays.asList(error, Thread.currentThread(), "error", false), Arrays.asList(saved[0], saved[1], saved[2], saved[4]));
        assertEquals("s1", event.sessionId);
        // assertSame: the event holds the caller's own map, not a copy.
        assertSame(keys, event.attributes);
        assertTrue(event.timestampSeconds >= before && event.timestampSeconds <= System.currentTimeMillis() / 1000);

        // While the crash handler reports that it is handling an exception, the non-fatal is
        // dropped, so the count stays at 1.
        controller.uncaughtHandler = new crashes.CrashHandler();
        controller.uncaughtHandler.handlingException.set(true);
        run(crashReporter, error, keys, 18);
        assertEquals(1, reporter.persisted.size());
    }

    @Test
    public void emojiFontLoadsThroughProviderOrFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        d_2 callback = new d_2();
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // With no provider for the emoji font intent, loading fails with this message, and the
        // executor is shut down even on failure.
        run(new emoji.FontLoadTask(context), callback, executor, 20);
        assertEquals("EmojiCompat font provider not available on this device.", callback.failure.getMessage());
        assertTrue(executor.isShutdown());

        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = "fonts.emoji";
        // A provider answering the font intent with authority fonts.emoji lets the second load
        // succeed.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), provider);
        callback = new d_2();
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        run(new emoji.FontLoadTask(context), callback, executor, 20);
        // awaitTermination returns true only after shutdown and the end of all tasks, so the
        // executor is also shut down after a successful load.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals("fonts.emoji", callback.loaded);
        assertNull(callback.failure);
    }

    @Test
    public void analyticsCallReachesMeasurementOrFails() {
        analyticsplugin.AnalyticsHandler handler = new analyticsplugin.AnalyticsHandler();
        // Before analytics is assigned, reading the lateinit property fails, and the failure is
        // recorded on the completion rather than thrown to the test.
        TaskCompletion failed = complete(handler, "user-1", 22);
        assertTrue(failed.exception instanceof kotlin.UninitializedPropertyAccessException);
        handler.analytics = new FirebaseAnalytics(new o0());
        TaskCompletion done = complete(handler, "user-1", 22);
        // Once analytics is set, the user id reaches the measurement layer unchanged, as its only
        // call.
        assertEquals(Arrays.asList("user-1"), handler.analytics.a.calls);
        assertTrue(done.isComplete() && done.exception == null);
    }

    @Test
    public void appResultAndCrashConstants() {
        Map<String, String> options = new HashMap<>(Map.of("apiKey", "key"));
        AppInstance app = new AppInstance("app23", options);
        app.dataCollectionEnabled = false;
        // Registers a plug-in whose constants are the app's name, so pluginConstants must map
        // plugin to app23.
        io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry.plugins.put("plugin", a -> a.name);
        TaskCompletion done = complete(new coreplugin.CoreHandler(), app, 23);
        coreplugin.AppResult result = (coreplugin.AppResult) done.result;
        assertEquals("app23", result.name);
        assertEquals("key", result.options.apiKey);
        assertFalse(result.dataCollectionEnabled);
        assertEquals(map("plugin", "app23"), result.pluginConstants);
        // An app without a name fails the completion with a message that names the field, instead
        // of producing a result.
        TaskCompletion unnamed = complete(new coreplugin.CoreHandler(), new AppInstance(null, options), 23);
        assertEquals("Nonnull field \"name\" is null.", unnamed.exception.getMessage());

        // The test relies on AppInstance.getDefault returning the instance built here under the
        // name [DEFAULT].
        new AppInstance("[DEFAULT]", options).dataCollectionEnabled = false;
        TaskCompletion constants = new TaskCompletion();
        // Kind 24 takes the completion as the value and the app as the extra, the reverse of
        // complete's order.
        run(new crashplugin.CrashlyticsHandler(), constants, AppInstance.getDefault(), 24);
        assertTrue(constants.result instanceof collections.ArrayMap);
        assertEquals(map("isCrashlyticsCollectionEnabled", false), new HashMap<>((Map) constants.result));
        TaskCompletion other = new TaskCompletion();
        // An app other than the default gets an empty map.
        run(new crashplugin.CrashlyticsHandler(), other, app, 24);
        assertTrue(((Map) other.result).isEmpty());
    }

    @Test
    public void remoteConfigPropertiesAndCustomSignals() {
        // Runnable::run as the executor runs queued work inline, so results are ready when the
        // task returns.
        config.RemoteConfig remote = new config.RemoteConfig(Runnable::run);
        remote.values.put("k", "v");
        AppInstance app = new AppInstance("rc", new HashMap<>());
        app.components.put(config.RemoteConfigProvider.class, (config.RemoteConfigProvider) () -> remote);
        // Kind 25 takes the app as the target and the handler as the value; each parameter comes
        // back as a map holding its value.
        TaskCompletion fetched = complete(app, new configplugin.ConfigHandler(), 25);
        assertEquals(map("fetchTimeout", 60L, "minimumFetchInterval", 43200L, "parameters", map("k", map("value", "v"))), fetched.result);

        remote.customSignals.put("n", "old");
        remote.customSignals.put("b", "kept");
        // Custom signals mix a string, a Long, an Integer, a Double, a null and a Boolean.
        TaskCompletion signalled = complete(map("s", "a", "l", 5L, "i", 7, "d", 1.5, "n", null, "b", true), remote, 26);
        // Worked example: a stays a; 5, 7 and 1.5 become the strings 5, 7 and 1.5; the null
        // removes n; and the Boolean leaves b at kept.
        assertEquals(map("s", "a", "l", "5", "i", "7", "d", "1.5", "b", "kept"), remote.customSignals);
        assertTrue(signalled.isComplete() && signalled.exception == null);
    }

    @Test
    public void autoInitIsSetFromEnabled() {
        // enabled false is applied and echoed back as isAutoInitEnabled false.
        TaskCompletion done = complete(new messagingplugin.MessagingHandler(), map("enabled", false), 99);
        assertEquals(map("isAutoInitEnabled", false), new HashMap<>((Map) done.result));
        assertFalse(FirebaseMessaging.c().e.g());
        // Without an enabled entry, the completion fails with NullPointerException rather than
        // falling back to a default.
        TaskCompletion failed = complete(new messagingplugin.MessagingHandler(), map(), 99);
        assertTrue(failed.exception instanceof NullPointerException);
    }
}
