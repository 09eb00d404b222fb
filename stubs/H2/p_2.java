// Stands in for Play services' LocationServices.
package H2;

import android.content.Context;

import D2.c_2;

public final class p_2 {
    public static c_2 a(Context context) {
        return new c_2(context);
    }
}
