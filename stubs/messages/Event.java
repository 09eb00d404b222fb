package messages;

// Stand-in for the UI engine's event handed to an events.Listener.
public class Event {
}
