// Stand-in for the location library's permission-result listener.
package com.dorbefen.locationmanager.a;

public interface t_2 {
    void a(boolean granted, int status);
}
