/*
 * Replaces the cape layer definition with one that hangs eight stacked cloth strips under a "cape"
 * part of "body". After each call to method_62110 it offsets that cape part and each strip from
 * time values in the state, so lower strips lag behind and swing further. This only happens when
 * CustomCapeManager reports physics enabled and the cape texture's namespace is "modid" with a
 * path under "dynamic_capes/". Strip names built here must match the names looked up each frame.
 */
package com.example.mixin.client;

import com.example.cape.CustomCapeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_9950;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_9950.class)
public class PlayerCapeModelMixin {
    /**
     * Eight strips two units tall span y 0 to 16; the texture V offset advances by the same step.
     */
    private static final int CLOTH_SEGMENTS = 8;
    private static final int SEGMENT_HEIGHT = 2;

    @Shadow @Final private class_630 field_52927;

    /**
     * Setting a return value at HEAD cancels the original body, so only this 64 by 64 layer is
     * built.
     */
    @Inject(method = "method_62108", at = @At("HEAD"), cancellable = true)
    private static void createClothCapeLayer(CallbackInfoReturnable<class_5607> callback) {
        class_5609 meshDefinition = class_591.method_32028(class_5605.field_27715, false);
        class_5610 root = meshDefinition.method_32111().method_72895();
        class_5610 body = root.method_32116("body");

        // The cape part has no boxes of its own, so offsets applied to field_52927 carry every
        // strip with it.
        class_5610 clothCape = body.method_32117(
                        "cape",
                        class_5606.method_32108(),
                        class_5603.method_32091(0.0F, 0.0F, 2.0F, 0.0F, (float) Math.PI, 0.0F));

        for (int segment = 0; segment < CLOTH_SEGMENTS; segment++) {
            // Each strip box is 10 by 2 by 1; for example, segment 3 sits at y 6 and samples
            // texture from v 6.
            float y = segment * SEGMENT_HEIGHT;

            clothCape.method_32117(
                            "cloth_segment_" + segment,
                            class_5606.method_32108()
                                    .method_32101(0, segment * SEGMENT_HEIGHT)
                                    .method_32099(-5.0F, y, -1.0F, 10.0F, SEGMENT_HEIGHT, 1.0F, class_5605.field_27715, 1.0F, 0.5F),
                            class_5603.field_27701);
        }

        callback.setReturnValue(class_5607.method_32110(meshDefinition, 64, 64));
    }

    @Inject(method = "method_62110", at = @At("TAIL"))
    private void addVisibleCustomCapeFlow(class_10055 state, CallbackInfo info) {
        if (!CustomCapeManager.getInstance().isCapePhysicsEnabled()) {
            return;
        }

        // Players with no cape texture record get no animation.
        if (state.field_53520.comp_1627() == null) {
            return;
        }

        class_2960 capeTexture = state.field_53520.comp_1627().comp_3627();
        if (!"modid".equals(capeTexture.method_12836())
                || !capeTexture.method_12832().startsWith("dynamic_capes/")) {
            return;
        }

        float time = state.field_53328 + state.field_53528 * 0.41F;
        float baseWave = class_3532.method_15374(time * 0.22F) * 2.0F
                + class_3532.method_15374(time * 0.63F) * 1.1F;
        float sideWave = class_3532.method_15374(time * 0.31F) * 2.5F;

        // Values are in degrees and are converted by pi/180, then added to whatever the original
        // method set.
        this.field_52927.field_3654 += baseWave * ((float) Math.PI / 180.0F);
        this.field_52927.field_3674 += sideWave * 0.35F * ((float) Math.PI / 180.0F);

        for (int segment = 0; segment < CLOTH_SEGMENTS; segment++) {
            String name = "cloth_segment_" + segment;
            // A model built without these strips stops the loop at the first missing name.
            if (!this.field_52927.method_41919(name)) {
                return;
            }

            class_630 clothSegment = this.field_52927.method_32086(name);
            // The weight runs from 0 at the top strip to 1 at segment 7, so the top strip gets
            // zero offsets while segment 7 lags by 3 time units.
            float lowerCapeWeight = segment / (float) (CLOTH_SEGMENTS - 1);
            float delayedTime = time - lowerCapeWeight * 3.0F;
            float bend = class_3532.method_15374(delayedTime * 0.34F) * 5.0F * lowerCapeWeight;
            float ripple = class_3532.method_15374(delayedTime * 0.91F) * 2.8F * lowerCapeWeight;
            float sideways = class_3532.method_15374(delayedTime * 0.43F) * 3.5F * lowerCapeWeight;

            // Strip values are assigned rather than added, so each call overwrites the previous
            // frame's values.
            clothSegment.field_3654 = (bend + ripple) * ((float) Math.PI / 180.0F);
            clothSegment.field_3674 = sideways * ((float) Math.PI / 180.0F);
            clothSegment.field_3657 = class_3532.method_15374(delayedTime * 0.28F) * 0.18F * lowerCapeWeight;
        }
    }
}
