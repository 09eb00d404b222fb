// Stand-in for the remote config SDK's component giving an app's remote config.
package config;

public interface RemoteConfigProvider {
    RemoteConfig get();
}
