// Stand-in for flutter_local_notifications' PermissionRequestListener (R8 name h_2): complete(granted) and fail().
package com.dexterous.flutterlocalnotifications;

public interface h_2 {
    void H(boolean granted);

    void r();
}
