// Stand-in for Play services' BaseGmsClient (com.google.android.gms.common.internal.BaseGmsClient).
package com.google.android.gms.common.internal;

import android.os.IInterface;

public class a_2 {
    private final IInterface service;

    public a_2(IInterface service) {
        this.service = service;
    }

    // getService: the connected service proxy.
    public IInterface q() {
        // There is no connection check here; BaseGmsClient.getService throws when not connected.
        return service;
    }
}
