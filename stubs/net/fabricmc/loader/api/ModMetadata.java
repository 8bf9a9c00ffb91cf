// Stand-in for Fabric Loader's ModMetadata: a mod's version.
package net.fabricmc.loader.api;

public interface ModMetadata {
    Version getVersion();
}
