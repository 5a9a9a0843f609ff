// Stand-in for Play services' RemoteCall (com.google.android.gms.common.api.internal.RemoteCall).
package remote;

public interface RemoteCall {
    void accept(Object client, Object taskSource);
}
