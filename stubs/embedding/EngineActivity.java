package embedding;

// Stand-in for the UI engine's activity: a plain Activity of the engine's host type.
public class EngineActivity extends HostActivity {
}
