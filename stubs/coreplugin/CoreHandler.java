// Stand-in for the core engine plug-in's handler.
package coreplugin;

import java.util.HashMap;
import java.util.Map;

public class CoreHandler {

    public static AppOptions toAppOptions(Map<String, String> options) {
        AppOptions result = new AppOptions();
        result.apiKey = options.get("apiKey");
        result.appId = options.get("appId");
        result.projectId = options.get("projectId");
        return result;
    }
}
