/*
 * Caches whether the running Minecraft version enables the opacity setting. Only the exact
 * friendly version string "1.21.11" counts, and a missing minecraft mod container counts as
 * unsupported.
 */
package cytavia.mamtak.invisibleglass.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class VersionFeatures {
    private static final String OPACITY_MINECRAFT_VERSION = "1.21.11";
    /**
     * Null until the first call, so the boxed value doubles as the not-yet-checked marker.
     */
    private static Boolean supportsOpacity;

    private VersionFeatures() {}

    public static boolean supportsOpacity() {
        if (supportsOpacity == null) {
            supportsOpacity = FabricLoader.getInstance()
                .getModContainer("minecraft")
                .map(container -> OPACITY_MINECRAFT_VERSION.equals(container.getMetadata().getVersion().getFriendlyString()))
                .orElse(false);
        }
        return supportsOpacity;
    }
}
