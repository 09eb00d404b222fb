// Stand-in for the analytics engine plug-in: the analytics instance it calls.
package analyticsplugin;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHandler {
    public FirebaseAnalytics analytics;
}
