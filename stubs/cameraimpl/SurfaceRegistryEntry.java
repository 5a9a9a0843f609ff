// Stand-in for CameraX's SessionConfig.Builder.
package cameraimpl;

public class SurfaceRegistryEntry extends SurfaceRegistry {
}
