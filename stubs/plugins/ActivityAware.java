package plugins;

// Stand-in for the UI engine's interface of plug-ins that are handed the activity.
public interface ActivityAware {
    /**
     * Flutter's interface also declares detach and config-change callbacks, which are absent here.
     */
    void onAttachedToActivity(ActivityBinding binding);
}
