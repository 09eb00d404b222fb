// Stand-in for the fragment library's transition implementation.
package androidx.fragment.app;

public class x0_2 {
}
