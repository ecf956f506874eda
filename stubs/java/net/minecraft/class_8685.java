// Stand-in for Minecraft's SkinTextures (class_8685): body, cape and elytra textures, and SkinOverride
// (class_11892) whose present values replace them. The skin model is left out.
package net.minecraft;

import java.util.Optional;

public record class_8685(class_12079.class_12081 body, class_12079.class_12081 comp_1627, class_12079.class_12081 elytra) {
    public class_8685 method_74883(class_11892 override) {
        return new class_8685(override.body().orElse(this.body), override.cape().orElse(this.comp_1627),
                override.elytra().orElse(this.elytra));
    }

    public record class_11892(Optional<class_12079.class_12081> body, Optional<class_12079.class_12081> cape,
                              Optional<class_12079.class_12081> elytra, Optional<?> model) {
    }
}
