// Stand-in for the remote config SDK's personalization logger: state is (provider of the event logger, arm key -> logged choiceId).
package config;

public class PersonalizationLogger {
    public final android.util.Pair state;

    public PersonalizationLogger(android.util.Pair state) {
        this.state = state;
    }
}
