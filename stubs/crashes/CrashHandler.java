// Stand-in for the crash reporting SDK's uncaught exception handler.
package crashes;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler {
    public final AtomicBoolean handlingException = new AtomicBoolean();
}
