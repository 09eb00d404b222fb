package X5;

// Stand-in for the UI engine's activity: a plain Activity of the engine's host type.
public class d_2 extends embedding.HostActivity {
}
