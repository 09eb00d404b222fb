// Stand-in for the remote config SDK's personalization logger: state is (provider of the event logger, arm key -> logged choiceId).
package config;

public class PersonalizationLogger {
    public final data.Container state;

    public PersonalizationLogger(data.Container state) {
        this.state = state;
    }
}
