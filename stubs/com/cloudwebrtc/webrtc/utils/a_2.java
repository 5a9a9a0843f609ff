// Stand-in for a CameraX lambda R8 merged into this package (kind 19: observer.onNewData(state)).
package com.cloudwebrtc.webrtc.utils;

import cameraimpl.ExecutorKey;
import dispatch.Dispatcher;

public final class a_2 implements Runnable {

    private final ExecutorKey observer;
    private final Dispatcher state;

    public a_2(int kind, ExecutorKey observer, Dispatcher state) {
        this.observer = observer;
        this.state = state;
    }

    @Override
    public void run() {
        observer.onNewData(state);
    }
}
