package replies;

// Stand-in for the UI engine's reply to a method call.
public interface ResultReply {
    /**
     * Has no notImplemented(), which Flutter's MethodChannel.Result also declares.
     */
    void success(Object result);

    void error(String code, String message, Object details);
}
