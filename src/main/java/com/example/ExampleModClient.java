/*
 * Client entry point that passes the client instance to the cape manager, registers a key binding
 * that defaults to the C key, and, at the end of each client tick, opens a CustomCapeScreen for
 * each press of that key.
 */
package com.example;

import com.example.cape.CustomCapeManager;
import com.example.cape.CustomCapeScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ExampleModClient implements ClientModInitializer {
    /**
     * Held statically so the tick callback registered below can poll the binding that
     * onInitializeClient assigns.
     */
    private static class_304 openCapeEditorKey;

    @Override
    public void onInitializeClient() {
        CustomCapeManager.getInstance().initialize(class_310.method_1551());

        openCapeEditorKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.modid.open_custom_capes",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                class_304.class_11900.field_62556
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop runs until method_1436 returns false, so every press it reports in this
            // tick opens the screen, with client.field_1755 passed as the new screen's argument.
            while (openCapeEditorKey.method_1436()) {
                client.method_1507(new CustomCapeScreen(client.field_1755));
            }
        });
    }
}
