// Stand-in for ModMenu's ModMenuApi: ModMenu finds it through the "modmenu" entrypoint.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
