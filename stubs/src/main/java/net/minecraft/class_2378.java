// Stand-in for the game's registry and its register call.
package net.minecraft;

public interface class_2378<T> {

    class_5321<? extends class_2378<T>> method_30517();

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        class_2370<V> mappedRegistry = (class_2370<V>) registry;
        // A duplicate ID silently replaces the entry here; the game's registry throws.
        mappedRegistry.entries.put(key.method_29177(), value);
        mappedRegistry.field_40584.remove(value);
        return value;
    }

}
