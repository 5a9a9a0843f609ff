// Stand-in for a Play services API's GmsClient subclass.
package service;

import com.google.android.gms.common.internal.a_2;

public class ServiceClient extends a_2 {
    public ServiceClient(ServiceStub service) {
        super(service);
    }
}
