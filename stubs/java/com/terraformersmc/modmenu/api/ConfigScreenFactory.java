// Stand-in for ModMenu's ConfigScreenFactory: ModMenu's config button opens the screen it creates.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}
