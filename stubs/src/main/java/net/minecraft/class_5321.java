// Stand-in for the game's resource key: the registry's ID and the object's ID.
package net.minecraft;

public record class_5321<T>(class_2960 method_41185, class_2960 method_29177) {

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryKey, class_2960 id) {
        return new class_5321<>(registryKey.method_29177(), id);
    }

    public static <T> class_5321<class_2378<T>> method_29180(class_2960 id) {
        return new class_5321<>(class_2960.method_43902("minecraft", "root"), id);
    }

}
