// Stand-in for Media3's SntpClient.InitializationCallback: a marker type, no member is called through it.
package delegates;

public interface Delegate {
}
