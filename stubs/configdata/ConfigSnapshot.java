// Stand-in for the remote config SDK's activated config container.
package configdata;

import org.json.JSONObject;

public class ConfigSnapshot {
    public final JSONObject configs;
    public final JSONObject personalizationMetadata;

    public ConfigSnapshot(JSONObject configs, JSONObject personalizationMetadata) {
        this.configs = configs;
        this.personalizationMetadata = personalizationMetadata;
    }
}
