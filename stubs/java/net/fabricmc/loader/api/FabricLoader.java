// Stand-in for Fabric Loader's FabricLoader: reads fabric.mod.json from the classpath and hands out its
// entrypoints and mixin configs.
package net.fabricmc.loader.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final JsonObject metadata;

    private FabricLoader() {
        // Only the first fabric.mod.json that the system class loader finds is read, while Fabric
        // Loader gathers the metadata of every mod.
        try (InputStream inputStream = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (inputStream == null) {
                throw new IOException("fabric.mod.json is not on the classpath");
            }
            this.metadata = new Gson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        JsonObject all = this.metadata.getAsJsonObject("entrypoints");
        if (all != null && all.has(key)) {
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    // Each entry must be a plain class name with a no-argument constructor, while
                    // Fabric Loader also accepts adapter objects and Class::member references.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Could not create entrypoint " + name.getAsString(), exception);
                }
            }
        }
        return entrypoints;
    }

    /** The mixin configs for the client: plain names, and objects whose environment is "client" or "*". */
    public List<String> getClientMixinConfigs() {
        List<String> configs = new ArrayList<>();
        if (this.metadata.has("mixins")) {
            for (JsonElement entry : this.metadata.getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    configs.add(entry.getAsString());
                } else {
                    JsonObject config = entry.getAsJsonObject();
                    String environment = config.has("environment") ? config.get("environment").getAsString() : "*";
                    if (environment.equals("client") || environment.equals("*")) {
                        configs.add(config.get("config").getAsString());
                    }
                }
            }
        }
        return configs;
    }
}
