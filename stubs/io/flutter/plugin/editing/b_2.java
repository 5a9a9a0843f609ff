// Stand-in for a Flutter engine editing interface (R8 name b_2); none of its members is called, so a marker.
package io.flutter.plugin.editing;

public interface b_2 {
}
