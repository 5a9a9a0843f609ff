// Stand-in for a Play services API client (com.google.android.gms.common.api.GoogleApi).
package service;

public class ServiceApi {
}
