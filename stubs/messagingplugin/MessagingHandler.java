// Stand-in for the messaging engine plug-in's handler.
package messagingplugin;

public class MessagingHandler {
}
