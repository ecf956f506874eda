// Stand-in for Minecraft's MinecraftClient (class_310). Created on a game directory, it becomes the instance
// and runs the "client" entrypoints. The host's part (key presses, ticks, clicks, typing, drawing) is its
// plain-named methods; a window of 854x480 at GUI scale 1.
package net.minecraft;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    private static class_310 instance;

    public final File field_1697;
    public class_437 field_1755;
    public class_746 field_1724;
    private final class_1060 textureManager = new class_1060();

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1060 method_1531() {
        return this.textureManager;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        // A null screen stays null here, while the game opens the title screen when no world is
        // loaded. The old screen also gets no removed() call.
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public void tick() {
        this.textureManager.method_4622();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void pressKey(int keyCode) {
        class_304.onKeyPressed(keyCode);
    }

    public boolean click(double x, double y) {
        return this.field_1755.method_25402(new class_11909(x, y, 0), false);
    }

    public boolean drag(double x, double y) {
        return this.field_1755.method_25403(new class_11909(x, y, 0), 0.0, 0.0);
    }

    public boolean clickButton(String label) {
        for (class_339 widget : this.field_1755.children()) {
            if (widget.getMessage().getString().equals(label)) {
                return this.click(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0);
            }
        }
        throw new IllegalArgumentException("No button " + label + " on " + this.field_1755.field_22785.getString());
    }

    public void type(String text) {
        this.field_1755.type(text);
    }

    public class_332 render() {
        class_332 context = new class_332(WIDTH, HEIGHT, 2);
        context.method_25294(0, 0, WIDTH, HEIGHT, 0xFF101018);
        this.field_1755.method_25394(context, 0, 0, 0.0F);
        return context;
    }
}
