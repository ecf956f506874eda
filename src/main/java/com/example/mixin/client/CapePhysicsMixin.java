/*
 * Adds extra motion to three fields of the render state after class_1007's method_62604 finishes,
 * but only when CustomCapeManager reports cape physics enabled and the cape texture is under
 * "modid" with a path starting "dynamic_capes/". A time value from state.field_53328 and the
 * avatar feeds several oscillating terms, which combine with a speed term into targets. Each field
 * keeps a decaying share of its current value plus its target, so motion carries across frames.
 */
package com.example.mixin.client;

import com.example.cape.CustomCapeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class CapePhysicsMixin {
    /**
     * Runs at TAIL, so these writes to state come after the target method's own and are the ones
     * that remain.
     */
    @Inject(method = "method_62604", at = @At("TAIL"))
    private void addCustomCapeFlow(
                    class_11890 avatar,
                    class_10055 state,
                    float tickDelta,
                    CallbackInfo info) {
                if (!CustomCapeManager.getInstance().isCapePhysicsEnabled()) {
                    return;
                }

                class_12079.class_12081 cape = state.field_53520.comp_1627();
                if (cape == null) {
                    return;
                }

                class_2960 capeTexture = cape.comp_3627();
                if (!"modid".equals(capeTexture.method_12836()) || !capeTexture.method_12832().startsWith("dynamic_capes/")) {
                    return;
                }

                // Scaling the avatar's method_5628 value by 0.37 shifts the phase, so avatars with
                // different values at the same field_53328 do not move in step.
                float time = state.field_53328 + avatar.method_5628() * 0.37F;
                // Velocity length times 6 gives the speed term; e.g. a length of 0.5 gives 3.0,
                // within the bounds 0 and 16.
                float speedFactor = class_3532.method_15363((float)avatar.method_18798().method_1033() * 6.0F, 0.0F, 16.0F);

                float flutter = class_3532.method_15374(time * 0.32F) * 4.2F + class_3532.method_15374(time * 0.72F) * 1.6F;
                float wind = class_3532.method_15374(time * 0.16F) * 2.2F + class_3532.method_15374(time * 0.46F) * 1.0F;
                float sway = class_3532.method_15374(time * 0.24F) * 4.0F;

                float targetFlap = class_3532.method_15363(flutter + wind + (speedFactor * 0.6F), -12.0F, 50.0F);
                float targetLean = class_3532.method_15363(4.0F + (speedFactor * 0.5F) + class_3532.method_15374(time * 0.18F) * 2.8F, 0.0F, 180.0F);
                float targetLean2 = class_3532.method_15363(
                     sway * 1.25F + class_3532.method_15374(time * 0.68F) * 2.2F, -32.0F, 32.0F);
                
                // Keeps 88% of the old value plus the target: old 10 with target 5 gives 13.8
                // before the -16 and 55 bounds.
                state.field_53536 = class_3532.method_15363(state.field_53536 * 0.88F + targetFlap, -16.0F, 55.0F);
                state.field_53537 = class_3532.method_15363(state.field_53537 * 0.84F + targetLean, 0.0F, 180.0F);
                state.field_53538 = class_3532.method_15363(state.field_53538 * 0.78F + targetLean2, -32.0F, 32.0F);
    }
}
