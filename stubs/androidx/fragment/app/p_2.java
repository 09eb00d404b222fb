// Stand-in for the fragment library's transition effect; o: the operations run in reverse (pop).
package androidx.fragment.app;

public class p_2 {
    public boolean o;
}
