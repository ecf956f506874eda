// Stand-in for Minecraft's Text (class_2561): literal text, or a translation key resolved from
// assets/<namespace>/lang/en_us.json with %s filled from its arguments.
package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@FunctionalInterface
public interface class_2561 {
    String getString();

    static class_2561 method_43470(String text) {
        return () -> text;
    }

    static class_2561 method_43471(String key) {
        return method_43469(key);
    }

    static class_2561 method_43469(String key, Object... arguments) {
        Object[] shown = Arrays.stream(arguments).map(argument -> argument instanceof class_2561 text ? text.getString() : argument).toArray();
        // The template is looked up once, when the text is made, while the game's translatable
        // text resolves it when read.
        String template = Language.get(key);
        return () -> String.format(Locale.ROOT, template, shown);
    }

    final class Language {
        private static final Map<String, Map<String, String>> BY_NAMESPACE = new ConcurrentHashMap<>();

        private Language() {
        }

        static String get(String key) {
            String[] parts = key.split("\\.");
            // Only the en_us file of the key's second dot-separated part is searched, so "a.b.c"
            // looks in namespace b.
            String namespace = parts.length > 1 ? parts[1] : "minecraft";
            return BY_NAMESPACE.computeIfAbsent(namespace, Language::load).getOrDefault(key, key);
        }

        @SuppressWarnings("unchecked")
        private static Map<String, String> load(String namespace) {
            try (InputStream inputStream = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                return inputStream == null ? new HashMap<>()
                        : new Gson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), Map.class);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }
}
