/*
 * Drives DispatchTask through its numbered kinds against a shared WorkManagerImpl from the
 * Robolectric application, and checks each kind by its side effects rather than by a return value.
 * Kind 21 is checked through workspec rows read back with SQL. Kind 14 is checked through the
 * processor's registered runner and its listeners. Kinds 12 and 13 are checked through a
 * CallbackToFutureAdapter future whose completer the task receives. Every task runs synchronously
 * with run(), so each assertion can follow at once.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;



import android.database.DatabaseUtils;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.dorbefen.locationmanager.workers.SingleLocationJob;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import data.WorkId;

import futures.FutureHolder;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import work.StartToken;
import work.WorkerRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskWorkTest {
    private final WorkManagerImpl wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Reads one row's state column straight from the database, so a test sees what a task wrote
     * without going through the WorkManager API; longForQuery fails if no row has the id.
     */
    private long state(String id) {
        return DatabaseUtils.longForQuery(wm.database.db, "SELECT state FROM workspec WHERE id = ?", new String[]{id});
    }

    @Test
    public void kind21CancelsOnlyUnfinishedWorkOfTheName() {
        for (String id : new String[]{"a", "b", "c"}) {
            wm.database.add(id, "W", "sync");
        }
        wm.database.add("d", "W", "other");
        // Rows a and d stay at their initial state 0, b moves to 1 and c to 2, so there is one row
        // for each starting state under the name sync.
        wm.database.setState("b", 1);
        wm.database.setState("c", 2);
        new DispatchTask(wm.database, "sync", wm, 21).run();
        // Only a and b, in states 0 and 1, end at 5. Row c, in state 2, counts as finished, and d
        // belongs to another name, so both keep their state.
        assertEquals(Arrays.asList(5L, 5L, 2L, 0L), Arrays.asList(state("a"), state("b"), state("c"), state("d")));
    }

    @Test
    public void kind14RemovesOnlyTheCurrentRunnerAndReportsReschedule() {
        WorkSpec spec = new OneTimeWorkRequest.Builder(SingleLocationJob.class).workSpec;
        wm.specs.put(spec.id, spec);
        // This runner is built outside the processor and never registered, so it stands for a
        // stale runner of the same spec.
        WorkerRunner old = new WorkerRunner(wm, spec);
        wm.processor.startWork(new StartToken(new WorkId(spec.id)), null);
        WorkerRunner current = wm.processor.getWorker(spec.id);
        List<Boolean> reported = new ArrayList<>();
        wm.processor.listeners.add((id, reschedule) -> reported.add(reschedule));

        // A task holding the stale runner must leave the registered one in place, yet the listener
        // is still told, with the future's true as the reschedule flag.
        new DispatchTask(wm.processor, new FutureHolder(Futures.immediateFuture(true)), old, 14).run();
        assertSame(current, wm.processor.getWorker(spec.id));
        new DispatchTask(wm.processor, new FutureHolder(Futures.immediateFuture(false)), current, 14).run();
        assertNull(wm.processor.getWorker(spec.id));
        // Each run reported once, and each flag is the boolean that its FutureHolder's future
        // held.
        assertEquals(Arrays.asList(true, false), reported);
    }

    @Test
    public void kind12RunsNothingOnceCancelled() throws Exception {
        AtomicReference<CallbackToFutureAdapter.Completer<Object>> completer = new AtomicReference<>();
        // The callback stores the completer and returns the previous reference, null, as the
        // future's tag, so the completer is in hand before any task runs.
        ListenableFuture<Object> future = CallbackToFutureAdapter.getFuture(c -> completer.getAndSet(c));
        AtomicBoolean ran = new AtomicBoolean();
        // getAndSet returns the old flag, so the first invocation yields false and records that it
        // ran.
        Function0<Object> fn = () -> ran.getAndSet(true);
        // With the flag already true, the task neither invokes fn nor completes the future.
        new DispatchTask(new AtomicBoolean(true), completer.get(), fn, 12).run();
        assertFalse(ran.get() || future.isDone());
        new DispatchTask(new AtomicBoolean(false), completer.get(), fn, 12).run();
        // The future carries fn's result: false, which is the flag's value before fn set it.
        assertEquals(false, future.get());
    }

    /** Runs body as kind 13 does with a lambda compiled by kotlinc (a Lambda that is a Function0). */
    private static ListenableFuture<Object> runLambda(boolean cancelled, Supplier<Object> body) {
        // super(0) gives the lambda arity 0, matching Function0.
        class KotlinLambda extends Lambda<Object> implements Function0<Object> {
            KotlinLambda() {
                super(0);
            }

            public Object invoke() {
                return body.get();
            }
        }
        // The task runs inside the adapter callback, so a completed future is already done when
        // getFuture returns; the returned string becomes the future's tag.
        return CallbackToFutureAdapter.getFuture(completer -> {
            new DispatchTask(new AtomicBoolean(cancelled), completer, new KotlinLambda()).run();
            return "kind 13";
        });
    }

    @Test
    public void kind13CompletesFromKotlinLambdaUnlessCancelled() throws Exception {
        assertEquals("v", Futures.getDone(runLambda(false, () -> "v")));
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            // A throw from the body must fail the future with that same exception as the cause,
            // not with a wrapper.
            Futures.getDone(runLambda(false, () -> {
                throw boom;
            }));
            fail();
        } catch (ExecutionException e) {
            assertSame(boom, e.getCause());
        }
        // A cancelled flag leaves the completer untouched, so the future never finishes.
        assertFalse(runLambda(true, () -> "v").isDone());
    }
}
