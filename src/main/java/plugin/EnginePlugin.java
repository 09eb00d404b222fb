package plugin;

import e6.b_2;

/**
 * Both lifecycle callbacks are empty, so attaching or detaching registers nothing.
 */
public class EnginePlugin implements b_2 {
    @Override
    public final void onAttachedToEngine(e6.a_2 registry) {
    }

    @Override
    public final void onDetachedFromEngine(e6.a_2 registry) {
    }
}
