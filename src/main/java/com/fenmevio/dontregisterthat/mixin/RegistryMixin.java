/*
 * Wraps the static three-argument Registry.register so calls whose key is blacklisted never reach
 * the original method; the check uses the lists loaded at pre-launch.
 */
package com.fenmevio.dontregisterthat.mixin;

import com.fenmevio.dontregisterthat.DontRegisterThat;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_2378;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_2378.class)
public interface RegistryMixin {

    @WrapMethod(
        method = "register(Lnet/minecraft/core/Registry;Lnet/minecraft/resources/ResourceKey;Ljava/lang/Object;)Ljava/lang/Object;"
    )
    private static <V, T extends V> T checkBlacklist(class_2378<V> registry, class_5321<V> resourceKey, T object, Operation<T> original) {
        // When a key is blocked, the original is skipped, so nothing is added and the caller gets
        // getReplacementValue's result, which may be the object it passed in.
        if (DontRegisterThat.isKeyBlacklisted(resourceKey)) {
            DontRegisterThat.LOGGER.info("Stopped registration of object {} into registry {}", resourceKey.method_29177(), resourceKey.method_41185());
            return DontRegisterThat.getReplacementValue(registry, object);
        }
        return original.call(registry, resourceKey, object);
    }

}
