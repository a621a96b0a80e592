// Stand-in for the game's registry of blocks or items, with the holders of objects not yet registered.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2370<T> implements class_2378<T> {

    final Map<class_2960, T> entries = new LinkedHashMap<>();
    /**
     * Starts as a map in every stub registry; Minecraft creates it only for registries built with
     * intrusive holders.
     */
    Map<T, class_6880.class_6883<T>> field_40584 = new HashMap<>();
    private final class_5321<? extends class_2378<T>> field_41126;

    public class_2370(class_5321<? extends class_2378<T>> key) {
        field_41126 = key;
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return field_41126;
    }

    public class_6880.class_6883<T> method_40269(T value) {
        return field_40584.computeIfAbsent(value, v -> new class_6880.class_6883<>());
    }

    public class_2378<T> method_40276() {
        if (field_40584 != null && !field_40584.isEmpty())
            throw new IllegalStateException("Unregistered intrusive holders: " + field_40584.keySet());
        field_40584 = null;
        return this;
    }

    @Override
    public String toString() {
        return field_41126.method_29177() + " " + entries.keySet();
    }

}
