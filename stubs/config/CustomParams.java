// Stand-in for the remote config SDK's custom signals.
package config;

import java.util.Map;

public class CustomParams {
    public final Map<String, String> values;

    public CustomParams(builders.ParamsBuilder builder) {
        values = builder.values;
    }
}
