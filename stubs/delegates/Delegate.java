// Stand-in for Media3's SntpClient.InitializationCallback (syncTime = onInitialized).
package delegates;

public interface Delegate {
    void syncTime();
}
