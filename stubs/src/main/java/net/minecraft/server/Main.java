// Stand-in for the game's main: registers stone and dirt as blocks and as items, then freezes the two registries.
package net.minecraft.server;

import java.util.List;

import net.minecraft.*;

public class Main {

    public static void main(String[] args) {
        for (var registry: List.of(register("block", class_2246.field_10340, new class_2248()), register("item", class_1802.field_20391, new class_1792())))
            System.out.println(registry.method_40276());
    }

    static <T> class_2370<T> register(String registryPath, T stone, T dirt) {
        class_2370<T> registry = new class_2370<>(class_5321.method_29180(class_2960.method_12829(registryPath)));
        registry.method_40269(stone);
        registry.method_40269(dirt);
        class_2378.method_39197(registry, class_5321.method_29179(registry.method_30517(), class_2960.method_12829("stone")), stone);
        class_2378.method_39197(registry, class_5321.method_29179(registry.method_30517(), class_2960.method_12829("dirt")), dirt);
        return registry;
    }

}
