// Stand-in for datatransport's Priority (com.google.android.datatransport.Priority).
package app.transport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
