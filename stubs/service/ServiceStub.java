// Stand-in for a Play services AIDL service proxy (IService.Stub.Proxy).
package service;

import android.os.IBinder;
import binder.BaseProxy;

public class ServiceStub extends BaseProxy {
    public ServiceStub(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
