// Stand-in for the core engine plug-in's app message.
package coreplugin;

import java.util.Map;

public class AppResult {
    public String name;
    public AppOptions options;
    public Boolean dataCollectionEnabled;
    public Map pluginConstants;
}
