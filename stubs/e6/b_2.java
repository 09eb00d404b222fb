package e6;

// Stand-in for the UI engine's plug-in interface.
public interface b_2 {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
