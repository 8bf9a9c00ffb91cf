// Stand-in for Minecraft 1.21.11's Registry (class_2378): values by id and ids by value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    /**
     * Accepts entries at any time, unlike Minecraft's registries, which freeze after bootstrap.
     */
    public <V extends T> V register(class_2960 id, V value) {
        if (byId.containsKey(id)) throw new IllegalArgumentException(id + " is already registered");
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T get(class_2960 id) {
        return byId.get(id);
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
