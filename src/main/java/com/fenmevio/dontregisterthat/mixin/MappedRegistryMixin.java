/*
 * Runs at the head of the mapped registry's freeze and, if the intrusive-holder map is still
 * non-null, logs the registry's key and nulls the map before the original body runs. The two
 * shadowed fields give direct access to the target's own map and registry key, so whatever the
 * original freeze does with that map sees null.
 */
package com.fenmevio.dontregisterthat.mixin;

import com.fenmevio.dontregisterthat.DontRegisterThat;

import java.util.Map;

import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2370.class)
public class MappedRegistryMixin<T> {

    @Shadow
    @Nullable
    private Map<T, class_6880.class_6883<T>> field_40584;

    @Shadow
    @Final
    private class_5321<? extends class_2378<T>> field_41126;

    /**
     * Silence the error about unregistered intrusive holders.
     * @param cir Unused.
     */
    @Inject(
        method = "freeze",
        at = @At("HEAD")
    )
    private void clearUnregisteredIntrusiveHolders(CallbackInfoReturnable<class_2378<T>> cir) {
        if (field_40584 != null) {
            DontRegisterThat.LOGGER.warn("Registry {} has unregistered intrusive holders, silencing error!", field_41126.method_29177());
            // The field is nulled rather than emptied; it is declared @Nullable, so null is a
            // state the target already allows.
            field_40584 = null;
        }
    }

}
