// Stand-in for the remote config engine plug-in's handler.
package configplugin;

import config.RemoteConfig;
import java.util.HashMap;
import java.util.Map;

public class ConfigHandler {
    public static HashMap getProperties(RemoteConfig config) {
        HashMap properties = new HashMap();
        properties.put("fetchTimeout", config.fetchTimeoutSeconds);
        properties.put("minimumFetchInterval", config.minimumFetchIntervalSeconds);
        return properties;
    }

    /**
     * Omits each value's source, which the engine plug-in also sends.
     */
    public static Map toParameterMap(Map<String, String> values) {
        Map parameters = new HashMap();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Map parameter = new HashMap();
            parameter.put("value", entry.getValue());
            parameters.put(entry.getKey(), parameter);
        }
        return parameters;
    }
}
