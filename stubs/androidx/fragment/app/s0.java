// Stand-in for the fragment library's transition helper: the platform transition implementation.
package androidx.fragment.app;

public final class s0 {
    public static final x0_2 a = new x0_2();
}
