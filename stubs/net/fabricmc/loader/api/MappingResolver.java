// Stand-in for Fabric Loader's MappingResolver: maps class names into the runtime (intermediary) names.
package net.fabricmc.loader.api;

public interface MappingResolver {
    String mapClassName(String namespace, String className);
}
