// Stand-in for the game's start (net.minecraft.client.main.Main), as one short example: creates the client on
// the game directory given, so that the mod starts from fabric.mod.json; presses C and ticks to open the cape
// editor; picks a colour on the wheel, paints a few canvas cells and saves; writes the editor to cape-editor.png in the game directory and
// prints the local player's cape as the mod's mixin gives it.
package net.minecraft.client.main;

import java.io.File;

import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8685;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private Main() {
    }

    public static void main(String[] arguments) throws Exception {
        File gameDirectory = new File(arguments.length > 0 ? arguments[0] : "run");
        class_310 client = new class_310(gameDirectory);
        class_2960 steve = class_2960.method_60655("minecraft", "entity/player/wide/steve");
        client.field_1724 = new class_746(1, new class_8685(new class_12079.class_10726(steve, steve), null, null));

        client.pressKey(GLFW.GLFW_KEY_C);
        client.tick();
        int canvasX = client.field_1755.field_22789 / 2 - 160 - 12;
        client.click(canvasX + 164 + 77 + 30, 176);
        for (int cell = 0; cell < 10; cell++) {
            client.click(canvasX + cell * 14 + 7, 42 + cell * 14 + 7);
        }
        client.clickButton("Save");

        client.render().writePng(gameDirectory.toPath().resolve("cape-editor.png"));
        System.out.println("Local player's cape: " + client.field_1724.method_52814().comp_1627().comp_3627());
    }
}
