// Stands in for androidx.concurrent's CallbackToFutureAdapter.Completer.
package futures;

import com.google.common.util.concurrent.SettableFuture;

public final class FutureCompleter {
    public final SettableFuture<Object> future = SettableFuture.create();

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable t) {
        return future.setException(t);
    }
}
