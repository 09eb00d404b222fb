// Stand-in for the core engine plug-in's options message.
package coreplugin;

public class AppOptions {
    public String apiKey;
    public String appId;
    public String projectId;
}
