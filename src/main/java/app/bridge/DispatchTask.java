/*
 * Wraps many unrelated jobs in one Runnable. It holds three untyped slots and an integer kind that
 * picks which job run() performs. Each branch casts target, value and extra to the types it
 * expects, so whoever constructs the task must put objects in the slots matching the kind; a
 * mismatch fails with ClassCastException only when the task runs. Most branches report back
 * through a TaskCompletion or a future Completer, setting either a result or an exception. Three
 * constructors fix the kind at 3, 7 or 13, the four-argument one accepts any kind, and any kind
 * above 26 falls to the messaging branch.
 */
package app.bridge;

import fonts.FontProviderConfig;

import callables.TaskCallable;

import tasks.TaskCompletion;

import config.PersonalizationLogger;

import logging.Logger;

import work.WorkerRunner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.E0_2;
import androidx.fragment.app.I_2;
import androidx.fragment.app.p_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.impl.WorkDatabase;

import crashes.CrashController;
import crashes.CrashHandler;

import com.google.android.gms.internal.measurement.F1;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.o0;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorbefen.locationmanager.BootReceiver;
import com.dorbefen.locationmanager.a.b0;
import com.dorbefen.locationmanager.activity.TSLocationManagerActivity;
import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.adapter.callback.TSCallback;
import com.dorbefen.locationmanager.adapter.callback.TSLocationCallback;
import com.dorbefen.locationmanager.event.EventManager;
import com.dorbefen.locationmanager.geofence.PolygonGeofencingProcessor;
import com.dorbefen.locationmanager.geofence.TSGeofence;
import com.dorbefen.locationmanager.http.TransistorAuthorizationToken;
import com.dorbefen.locationmanager.location.LocationAuthorization;
import com.dorbefen.locationmanager.location.TSLocationManager;
import com.dorbefen.locationmanager.logger.TSSQLiteAppender;
import com.dorbefen.locationmanager.service.FgsLaunchGate;

import emojiload.FontMetadataLoader;

import data.WorkSpecQueries;

import channels.InvokeChannel;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.crashlytics.FlutterError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import reporting.SessionReporter;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    // selects which of the run() branches is executed
    public final int kind;
    /**
     * Meaning depends on kind: for example the plugin in kind 0, the cancellation flag in kinds 12
     * and 13, or the signal map in kind 26.
     */
    public final Object target;
    public final Object value;
    public final Object extra;

    /**
     * Stores the intent in target, the context in extra and the string in value, which is the slot
     * order case 3 reads back.
     */
    public DispatchTask(Intent intent, Context context, String data) {
        this.kind = 3;
        this.target = intent;
        this.extra = context;
        this.value = data;
    }

    public DispatchTask(Object target, Object value, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Puts the token in value and the context in target, the slots case 7 casts them from.
     */
    public DispatchTask(String token, Context context, TSCallback callback) {
        this.kind = 7;
        this.value = token;
        this.target = context;
        this.extra = callback;
    }

    /**
     * Fixed to kind 13. The function is stored as a Lambda and cast back to Function0
     * when run.
     */
    public DispatchTask(AtomicBoolean cancelled, CallbackToFutureAdapter.Completer completer, kotlin.jvm.functions.Function0 function) {
        this.kind = 13;
        this.target = cancelled;
        this.value = completer;
        this.extra = (kotlin.jvm.internal.Lambda) function;
    }

    @Override
    public final void run() {
        // Read only by case 14, where it stays true when the work future cannot be read.
        boolean reschedule = true;
        switch (this.kind) {
            case 0:
                // The plugin's channel can be null after it is closed; the call is then logged at
                // debug level and dropped instead of throwing.
                InvokeChannel channel = ((BluetoothPlugin) this.target).channel;
                String method = (String) this.value;
                if (channel != null) {
                    // A null result callback means any reply from the other side is ignored.
                    channel.invokeMethod(method, (HashMap) this.extra, null);
                    return;
                } else {
                    ((BluetoothPlugin) this.target).log(Log.DEBUG, "invokeMethodUIThread: tried to call method on closed channel: ".concat(method));
                    return;
                }
            case 1:
                ((BootReceiver) this.target).b((Context) this.value, (Intent) this.extra);
                return;
            case 2:
                b0.b_2.a((b0) this.target, (Context) this.value, (Intent) this.extra);
                return;
            case 3:
                TSLocationManagerActivity.a((Intent) this.target, (Context) this.extra, (String) this.value);
                return;
            case 4:
                BackgroundGeolocation.a((TSLocationManager) this.target, (Double) this.value, (TSLocationCallback) this.extra);
                return;
            case 5:
                ((EventManager) this.target).a((EventManager.c_2) this.value, this.extra);
                return;
            case 6:
                PolygonGeofencingProcessor.a((Context) this.target, (TSGeofence) this.value, (Location) this.extra);
                return;
            case 7:
                TransistorAuthorizationToken.a((String) this.value, (Context) this.target, (TSCallback) this.extra);
                return;
            case 8:
                ((TSSQLiteAppender) this.target).a((Runnable) this.value, (Runnable) this.extra);
                return;
            case 9:
                FgsLaunchGate.a((FgsLaunchGate) this.target, (Context) this.value, (BroadcastReceiver.PendingResult) this.extra);
                return;
            case 10:
                support.IntentHandler intentHandler = (support.IntentHandler) this.target;
                Intent intent = (Intent) this.value;
                TaskCompletion completion = (TaskCompletion) this.extra;
                Objects.requireNonNull(intentHandler);
                // The finally block resolves the completion even when handle throws, so waiters
                // are released; the exception still propagates out of run().
                try {
                    intentHandler.handle(intent);
                } finally {
                    completion.setResult(null);
                }
                return;
            case 11:
                PersonalizationLogger personalizationLogger = (PersonalizationLogger) this.target;
                String armKey = (String) this.value;
                configdata.ConfigSnapshot snapshot = (configdata.ConfigSnapshot) this.extra;
                Pair state = personalizationLogger.state;
                // The lazy provider can yield null, in which case nothing is logged.
                analytics.EventLogger eventLogger = (analytics.EventLogger) ((inject.LazyProvider) state.first).get();
                if (eventLogger == null) {
                    return;
                }
                JSONObject metadata = snapshot.personalizationMetadata;
                // Each early return below skips logging entirely: empty metadata, empty configs,
                // no entry for the arm key, or an entry without a choiceId.
                if (metadata.length() < 1) {
                    return;
                }
                JSONObject configs = snapshot.configs;
                if (configs.length() < 1) {
                    return;
                }
                JSONObject choice = metadata.optJSONObject(armKey);
                if (choice == null) {
                    return;
                }
                String choiceId = choice.optString("choiceId");
                if (choiceId.isEmpty()) {
                    return;
                }
                // Checking and recording the last choiceId per arm key under the map's lock means
                // a repeated assignment is logged once. For example, arm "a" with choice "c1"
                // logs, a second "c1" returns here, and a later "c2" logs again.
                synchronized (((Map) state.second)) {
                    if (choiceId.equals(((Map) state.second).get(armKey))) {
                        return;
                    }
                    ((Map) state.second).put(armKey, choiceId);
                }
                Bundle bundle = new Bundle();
                bundle.putString("arm_key", armKey);
                bundle.putString("arm_value", configs.optString(armKey));
                bundle.putString("personalization_id", choice.optString("personalizationId"));
                // A missing armIndex is sent as -1; missing string fields are sent as empty
                // strings by optString.
                bundle.putInt("arm_index", choice.optInt("armIndex", -1));
                bundle.putString("group", choice.optString("group"));
                // Two events are logged in order: the assignment details, then a short event that
                // carries only the choiceId.
                eventLogger.logEvent("fp", "personalization_assignment", bundle);
                Bundle bundle2 = new Bundle();
                bundle2.putString("_fpid", choiceId);
                eventLogger.logEvent("fp", "_fpc", bundle2);
                return;
            case 12:
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.value;
                kotlin.jvm.functions.Function0 function = (kotlin.jvm.functions.Function0) this.extra;
                AtomicBoolean cancelled = (AtomicBoolean) this.target;
                // A cancelled task never completes its Completer, so the future keeps whatever
                // state cancellation gave it.
                if (cancelled.get()) {
                    return;
                }
                try {
                    // Any Throwable from the function, errors included, is delivered to the future
                    // instead of escaping run().
                    completer.set(function.invoke());
                    return;
                } catch (Throwable th) {
                    completer.setException(th);
                    return;
                }
            // Same steps as case 12, except the function arrives as a Lambda through the kind-13
            // constructor.
            case 13:
                CallbackToFutureAdapter.Completer completer2 = (CallbackToFutureAdapter.Completer) this.value;
                kotlin.jvm.internal.Lambda lambda = (kotlin.jvm.internal.Lambda) this.extra;
                AtomicBoolean cancelled2 = (AtomicBoolean) this.target;
                if (cancelled2.get()) {
                    return;
                }
                try {
                    completer2.set(((kotlin.jvm.functions.Function0) lambda).invoke());
                    return;
                } catch (Throwable th2) {
                    completer2.setException(th2);
                    return;
                }
            case 14:
                work.WorkProcessor processor = (work.WorkProcessor) this.target;
                futures.FutureHolder futureHolder = (futures.FutureHolder) this.value;
                WorkerRunner runner = (WorkerRunner) this.extra;
                Objects.requireNonNull(processor);
                try {
                    // If the future was interrupted or failed, reschedule keeps its default of
                    // true, so listeners are told to reschedule.
                    reschedule = (Boolean) futureHolder.future.get();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                synchronized (processor.lock) {
                    data.WorkId workId = com.bumptech.glide.d_2.f(runner.workSpec);
                    String workSpecId = workId.workSpecId;
                    WorkerRunner currentRunner = processor.getWorker(workSpecId);
                    // The worker entry is removed only when it is this same runner, so a different
                    // runner registered later under the same id stays in place.
                    if (currentRunner == runner) {
                        processor.removeWorker(workSpecId);
                    }
                    Logger.get().debug(work.WorkProcessor.TAG, work.WorkProcessor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                    // Listeners are notified while the processor lock is held, in list order, each
                    // receiving the id and reschedule flag.
                    Iterator it = processor.listeners.iterator();
                    while (it.hasNext()) {
                        ((work.CompletionListener) it.next()).onExecuted(workId, reschedule);
                    }
                    return;
                }
            case 15:
                ((work.WorkProcessor) ((Pair) this.target).first).startWork((work.StartToken) this.value, (support.WorkExtras) this.extra);
                return;
            case 16:
                ViewGroup viewGroup = (ViewGroup) this.target;
                // These checks throw NullPointerException when the container or the effect is
                // null, before any view state changes.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "$container");
                androidx.fragment.app.e_2 effect = (androidx.fragment.app.e_2) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(effect, "this$0");
                // The transition on the view is ended before the effect is passed on.
                viewGroup.endViewTransition((View) this.value);
                effect.c.a.c(effect);
                return;
            case 17:
                p_2 transitionEffect = (p_2) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transitionEffect, "this$0");
                I_2 inFragment = ((E0_2) this.target).c;
                I_2 outFragment = ((E0_2) this.value).c;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inFragment, "inFragment");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outFragment, "outFragment");
                // The flag decides whether the outgoing or the incoming fragment's enter
                // transition callback is read.
                if (transitionEffect.o) {
                    outFragment.getEnterTransitionCallback();
                } else {
                    inFragment.getEnterTransitionCallback();
                }
                return;
            case 18:
                CrashController controller = ((crashes.CrashReporter) this.target).controller;
                // The thread recorded with the event is the one running this task, captured before
                // any checks.
                Thread thread = Thread.currentThread();
                Objects.requireNonNull(controller);
                long currentTimeMillis = System.currentTimeMillis();
                CrashHandler crashHandler = controller.uncaughtHandler;
                // Nothing is written while the uncaught-exception handler is handling an
                // exception; with no handler installed, writing goes ahead.
                if (crashHandler == null || !crashHandler.handlingException.get()) {
                    // The event time is whole seconds, truncated: 12,345 ms becomes 12.
                    long timestampSeconds = currentTimeMillis / 1000;
                    String sessionId = controller.getCurrentSessionId();
                    // Without an open session the event is dropped with a warning instead of being
                    // queued.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                        return;
                    } else {
                        events.NonFatalEvent nonFatalEvent = new events.NonFatalEvent(sessionId, timestampSeconds, (Map) this.extra);
                        SessionReporter sessionReporter = controller.sessionReporter;
                        Objects.requireNonNull(sessionReporter);
                        String message = "Persisting non-fatal event for session ".concat(sessionId);
                        // The message is built even when it is not logged.
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null);
                        }
                        // The final false argument is passed through to the reporter along with
                        // the type label "error".
                        sessionReporter.persistEvent((FlutterError) this.value, thread, "error", nonFatalEvent, false);
                        return;
                    }
                }
                return;
            case 19:
                LocationAuthorization.a((Context) this.target, (ArrayList) this.value, (com.dorbefen.locationmanager.a.t_2) this.extra);
                return;
            case 20:
                emoji.FontLoadTask loadTask = (emoji.FontLoadTask) this.target;
                com.bumptech.glide.d_2 loaderCallback = (com.bumptech.glide.d_2) this.value;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                Objects.requireNonNull(loadTask);
                try {
                    FontProviderConfig providerConfig = com.bumptech.glide.c_2.f(loadTask.context);
                    // A missing font provider is raised as an exception so it takes the same
                    // failure path as a load error.
                    if (providerConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) providerConfig.loader;
                    // The executor is set under the loader's lock before load starts, so the load
                    // runs on the executor supplied with this task.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    ((emojiload.MetadataLoader) providerConfig.loader).load(new emojiload.LoadCallback(loaderCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th3) {
                    // On failure the callback receives the error and the executor is shut down,
                    // since no load will use it.
                    loaderCallback.l(th3);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 21:
                WorkSpecQueries queries = ((WorkDatabase) this.target).t();
                Objects.requireNonNull(queries);
                // Finds ids of work specs in the named group whose state is not one of the three
                // excluded values; the single placeholder is bound to the name in value.
                sql.BoundQuery query = sql.BoundQuery.acquire(1,
                        "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                query.bindString(1, (String) this.value);
                WorkDatabase database = queries.database;
                database.b();
                Cursor cursor = database.m(query, null);
                ArrayList ids;
                try {
                    ids = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // Cancellation runs only after the cursor is closed; an empty result cancels
                // nothing.
                for (String id : (ArrayList<String>) ids) {
                    workutil.WorkCanceller.cancel((work.WorkManagerCore) this.extra, id);
                }
                return;
            case 22:
                analyticsplugin.AnalyticsHandler analyticsHandler = (analyticsplugin.AnalyticsHandler) this.target;
                String analyticsArgument = (String) this.value;
                TaskCompletion analyticsCompletion = (TaskCompletion) this.extra;
                try {
                    FirebaseAnalytics firebaseAnalytics = analyticsHandler.analytics;
                    if (firebaseAnalytics == null) {
                        // The uninitialised-property exception is a RuntimeException, so the catch
                        // below turns it into a failed completion.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("analytics");
                        throw null;
                    }
                    o0 measurement = firebaseAnalytics.a;
                    Objects.requireNonNull(measurement);
                    measurement.c(new a0_2(measurement, analyticsArgument));
                    // Success is reported once the call has been handed off, not after it has
                    // taken effect.
                    analyticsCompletion.setResult(null);
                    return;
                } catch (Exception e3) {
                    analyticsCompletion.setException(e3);
                    return;
                }
            case 23:
                core.AppInstance app = (core.AppInstance) this.value;
                TaskCompletion appCompletion = (TaskCompletion) this.extra;
                Objects.requireNonNull((coreplugin.CoreHandler) this.target);
                try {
                    // Each field read is preceded by a deleted-app check, so a deleted app fails
                    // the completion with an exception.
                    app.checkNotDeleted();
                    String appName = app.name;
                    app.checkNotDeleted();
                    coreplugin.AppOptions appOptions = coreplugin.CoreHandler.toAppOptions(app.options);
                    Boolean dataCollectionEnabled = app.isDataCollectionEnabled();
                    Map pluginConstants = (Map) F1.a(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app));
                    coreplugin.AppResult appResult = new coreplugin.AppResult();
                    // A null name or null plugin constants is reported as IllegalStateException
                    // through the completion instead of as a partial result.
                    if (appName == null) {
                        throw new IllegalStateException("Nonnull field \"name\" is null.");
                    }
                    appResult.name = appName;
                    appResult.options = appOptions;
                    appResult.dataCollectionEnabled = dataCollectionEnabled;
                    if (pluginConstants == null) {
                        throw new IllegalStateException("Nonnull field \"pluginConstants\" is null.");
                    }
                    appResult.pluginConstants = pluginConstants;
                    appCompletion.setResult(appResult);
                    return;
                } catch (Exception e6) {
                    appCompletion.setException(e6);
                    return;
                }
            case 24:
                crashplugin.CrashlyticsHandler crashlyticsHandler = (crashplugin.CrashlyticsHandler) this.target;
                TaskCompletion crashCompletion = (TaskCompletion) this.value;
                core.AppInstance crashApp = (core.AppInstance) this.extra;
                Objects.requireNonNull(crashlyticsHandler);
                try {
                    collections.ArrayMap crashConstants = new collections.ArrayMap(0);
                    crashApp.checkNotDeleted();
                    // Only the default app gets the collection flag; any other app completes with
                    // an empty map.
                    if (crashApp.name.equals("[DEFAULT]")) {
                        crashConstants.put("isCrashlyticsCollectionEnabled", crashplugin.CrashlyticsHandler.isCollectionEnabled(crashlyticsHandler, core.AppInstance.getDefault()));
                    }
                    crashCompletion.setResult(crashConstants);
                    return;
                } catch (Exception e7) {
                    crashCompletion.setException(e7);
                    return;
                }
            case 25:
                core.AppInstance configApp = (core.AppInstance) this.target;
                configplugin.ConfigHandler configHandler = (configplugin.ConfigHandler) this.value;
                TaskCompletion fetchCompletion = (TaskCompletion) this.extra;
                try {
                    config.RemoteConfig remoteConfig = ((config.RemoteConfigProvider) configApp.get(config.RemoteConfigProvider.class)).get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(remoteConfig, "getInstance(...)");
                    Objects.requireNonNull(configHandler);
                    HashMap properties = configplugin.ConfigHandler.getProperties(remoteConfig);
                    // Copies the properties map before adding "parameters", so the map from
                    // getProperties is left unchanged.
                    HashMap allProperties = new HashMap(properties);
                    allProperties.put("parameters", configplugin.ConfigHandler.toParameterMap(remoteConfig.getAll()));
                    fetchCompletion.setResult(allProperties);
                    return;
                } catch (Exception e8) {
                    fetchCompletion.setException(e8);
                    return;
                }
            case 26:
                Map signals = (Map) this.target;
                config.RemoteConfig signalConfig = (config.RemoteConfig) this.value;
                TaskCompletion signalCompletion = (TaskCompletion) this.extra;
                try {
                    builders.ParamsBuilder paramsBuilder = new builders.ParamsBuilder();
                    paramsBuilder.values = new HashMap();
                    // Values become strings: Long 7 and Integer 42 give "7" and "42", Double 3.0
                    // gives "3.0", and null stays null. A value of any other type, such as a
                    // Boolean, is skipped silently.
                    for (Map.Entry entry : (Set<Map.Entry>) signals.entrySet()) {
                        String signalKey = (String) entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            paramsBuilder.values.put(signalKey, (String) value);
                        } else if (value instanceof Long) {
                            paramsBuilder.values.put(signalKey, Long.toString((Long) value));
                        } else if (value instanceof Integer) {
                            paramsBuilder.values.put(signalKey, Long.toString((Integer) value));
                        } else if (value instanceof Double) {
                            paramsBuilder.values.put(signalKey, Double.toString((Double) value));
                        } else if (value == null) {
                            paramsBuilder.values.put(signalKey, null);
                        }
                    }
                    config.CustomParams customParams = new config.CustomParams(paramsBuilder);
                    TaskCallable taskCallable = new TaskCallable(signalConfig, 4, customParams);
                    // The custom parameters are applied on the config's own executor before the
                    // completion reports success.
                    F1.a(F1.g(signalConfig.executor, taskCallable));
                    signalCompletion.setResult(null);
                    return;
                } catch (Exception e9) {
                    signalCompletion.setException(e9);
                    return;
                }
            default:
                messagingplugin.MessagingHandler messagingHandler = (messagingplugin.MessagingHandler) this.target;
                Map arguments = (Map) this.value;
                TaskCompletion messagingCompletion = (TaskCompletion) this.extra;
                Objects.requireNonNull(messagingHandler);
                try {
                    FirebaseMessaging messaging = FirebaseMessaging.c();
                    // A missing "enabled" argument throws NullPointerException, which the catch
                    // turns into a failed completion.
                    Object enabled = arguments.get("enabled");
                    Objects.requireNonNull(enabled);
                    messaging.i((Boolean) enabled);
                    collections.ArrayMap autoInitState = new collections.ArrayMap(0);
                    // The reported flag is read back after setting it, so it shows the state now
                    // in effect.
                    autoInitState.put("isAutoInitEnabled", Boolean.valueOf(messaging.e.g()));
                    messagingCompletion.setResult(autoInitState);
                    return;
                } catch (Exception e10) {
                    messagingCompletion.setException(e10);
                    return;
                }
        }
    }
}
