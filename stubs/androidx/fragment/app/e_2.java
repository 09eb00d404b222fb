// Stand-in for the fragment library's special effect, tied to the operation it runs for.
package androidx.fragment.app;

public class e_2 {
    public final Info c;

    public e_2(E0_2 operation) {
        c = new Info(operation);
        operation.effects.add(this);
    }

    public static final class Info {
        public final E0_2 a;

        Info(E0_2 operation) {
            a = operation;
        }
    }
}
