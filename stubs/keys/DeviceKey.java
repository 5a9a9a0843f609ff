// Stand-in for an unidentified library's device key (DispatchTask kinds 27/default).
package keys;

public interface DeviceKey {
}
