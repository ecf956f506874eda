/*
 * Changes what class_742's method_52814 returns for the one instance that is minecraft.field_1724,
 * merging in the cape texture selected through CustomCapeManager when there is one.
 */
package com.example.mixin.client;

import com.example.cape.CustomCapeManager;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public class ExampleClientMixin {
    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void useCustomCape(CallbackInfoReturnable<class_8685> callback) {
        class_310 minecraft = class_310.method_1551();
        // Identity check: every other class_742 instance keeps its original return value.
        if (((Object) this) != minecraft.field_1724) {
            return;
        }

        CustomCapeManager.getInstance().getSelectedCapeTexture(minecraft).ifPresent(capeTexture -> {
            // Only the second Optional holds a value, the texture, and the original return value's
            // method_74883 builds the replacement from it.
            callback.setReturnValue(callback.getReturnValue().method_74883(new class_8685.class_11892(
                    Optional.empty(),
                    Optional.of(capeTexture),
                    Optional.empty(),
                    Optional.empty())));
        });
    }
}
