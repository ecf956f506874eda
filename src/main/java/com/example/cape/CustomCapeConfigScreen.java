/*
 * Settings screen with a button that toggles cape physics and a second button that closes it,
 * returning to the screen it was opened from. The toggle flips the flag on the shared
 * CustomCapeManager singleton, then rebuilds its own label from that flag. Rendering draws the
 * title above the two centred buttons.
 */
package com.example.cape;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

@Environment(EnvType.CLIENT)
public class CustomCapeConfigScreen extends class_437 {
    /**
     * method_25419 restores this screen, so closing returns the player to whatever screen opened
     * this one.
     */
    private final class_437 parent;

    public CustomCapeConfigScreen(class_437 parent) {
        super(class_2561.method_43471("screen.modid.custom_capes.config"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Both buttons are centred at x = width / 2 - 100 and are 200 wide, so on a 400-wide
        // screen they span 100..300. The second sits 30 pixels below the first.
        method_37063(class_4185.method_46430(physicsMessage(), button -> {
            CustomCapeManager manager = CustomCapeManager.getInstance();
            manager.setCapePhysicsEnabled(!manager.isCapePhysicsEnabled());
            // The label is rebuilt after the toggle, so its text reads the new state back from the
            // manager.
            button.method_25355(physicsMessage());
        }).method_46434(field_22789 / 2 - 100, field_22790 / 2 - 12, 200, 20).method_46431());

        method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 / 2 + 18, 200, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The title is drawn 48 pixels above the vertical centre before the superclass render call
        // runs.
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 48, 0xFFFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /**
     * Builds the label from a translation key, picking one of two class_5244 texts by the
     * manager's current flag, so each call reflects the live setting.
     */
    private class_2561 physicsMessage() {
        return class_2561.method_43469("screen.modid.custom_capes.physics",
                CustomCapeManager.getInstance().isCapePhysicsEnabled() ? class_5244.field_24332 : class_5244.field_24333);
    }
}
