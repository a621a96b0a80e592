/*
 * Loads per-registry ID blacklists from the config folder before launch, then answers the
 * registration hook's two questions: is this key blacklisted, and what should be returned in its
 * place. onPreLaunch makes sure the folder exists and fills BLACKLIST_MAP, a shared static keyed
 * by registry ID that holds a set of blocked object IDs. isKeyBlacklisted only reads that map, so
 * loading must finish before any registration is checked. getReplacementValue offers stone for the
 * item and block registries, and tryCastOrDefault falls back to the original object when the types
 * don't fit.
 */
package com.fenmevio.dontregisterthat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DontRegisterThat implements PreLaunchEntrypoint {

    public static final Logger LOGGER = LoggerFactory.getLogger("Don't Register That");
    /**
     * Expected layout is <config>/dont_register_that/<namespace>/<registry>.txt; for example,
     * minecraft/item.txt gives the registry key that getReplacementValue compares against
     * "minecraft", "item".
     */
    public static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("dont_register_that");
    /**
     * put replaces any earlier set for the same registry, so reloading refreshes registries that
     * still have files but never removes entries for files that are gone.
     */
    public static final HashMap<class_2960, HashSet<class_2960>> BLACKLIST_MAP = new HashMap<>();

    @Override
    public void onPreLaunch() {
        try {
            // createDirectories also creates missing parents, and the check skips the call when
            // the folder already exists.
            if (!Files.isDirectory(CONFIG_DIR))
                Files.createDirectories(CONFIG_DIR);
            loadRegistryBlacklists();
        } catch (IOException e) {
            // An I/O failure is rethrown unchecked, which stops pre-launch rather than running
            // with a half-filled map.
            throw new RuntimeException(e);
        }
    }

    public static void loadRegistryBlacklists() throws IOException {
        LOGGER.info("Loading registry blacklists");

        // Only directories directly under the config folder count, and each one's name becomes the
        // namespace; loose files here are ignored.
        for (var namespacePath: listDir(CONFIG_DIR)) {
            if (!Files.isDirectory(namespacePath))
                continue;
            String namespace = namespacePath.getFileName().toString();

            for (var registryBlacklistPath: listDir(namespacePath)) {

                // Ensure file format
                if (!Files.isRegularFile(registryBlacklistPath))
                    continue;
                String filename = registryBlacklistPath.getFileName().toString();
                // The extension test ignores case and the last four characters are cut, so
                // "Item.TXT" yields the registry name "Item".
                if (!filename.toLowerCase().endsWith(".txt"))
                    continue;
                String registry = filename.substring(0, filename.length() - 4);

                // Parse registry key
                class_2960 registryKey = class_2960.method_43902(namespace, registry);
                // A null key skips the whole file without a log message.
                if (registryKey == null)
                    continue;

                LOGGER.info("Loading ID blacklist for registry {}", registryKey);
                List<class_2960> blacklist = new ArrayList<>();
                for (String line: Files.readAllLines(registryBlacklistPath)) {
                    line = line.strip();
                    // Stripping first means indented "#" lines and whitespace-only lines are
                    // skipped too.
                    if (line.isBlank() || line.startsWith("#"))
                        continue;

                    // Parse identifier
                    class_2960 id = class_2960.method_12829(line);
                    // A bad line is logged and dropped, and the rest of the file still loads.
                    if (id == null) {
                        LOGGER.warn("Failed to parse ID \"{}\"", line);
                        continue;
                    }

                    blacklist.add(id);
                }
                BLACKLIST_MAP.put(registryKey, new HashSet<>(blacklist));
                // The count is the list size, so duplicate lines are counted; three lines naming
                // the same ID report 3 while the set holds 1.
                LOGGER.info("Loaded {} blacklisted IDs", blacklist.size());
            }
        }

        LOGGER.info("Registry blacklists loaded!");
    }

    public static List<Path> listDir(Path directory) throws IOException {
        try (Stream<Path> childStream = Files.list(directory)) {
            // toList collects eagerly, so the directory stream can close in try-with-resources
            // before the list is returned.
            return childStream.toList();
        }
    }

    /**
     * The registry ID picks the set, then the key's own ID is tested; a registry with no file
     * returns false.
     */
    public static boolean isKeyBlacklisted(class_5321<?> key) {
        class_2960 registry = key.method_41185();
        HashSet<class_2960> blacklist = BLACKLIST_MAP.get(registry);
        if (blacklist == null)
            return false;
        return blacklist.contains(key.method_29177());
    }

    /**
     * Gets an object to use as a replacement for a runtime-blacklisted registry object.
     *
     * <br>Currently returns a stone item or block if the registry is items or blocks,
     * @param registry The registry being registered to.
     * @param value The originally requested value, return type should match this class exactly.
     * @return regular stone for item and block registry, otherwise returns {@code value}
     * @param <T> Registry type
     */
    public static <T> T getReplacementValue(class_2378<?> registry, T value) {
        // The match is on the registry's key ID, not on the registry object.
        class_2960 key = registry.method_30517().method_29177();

        if (key.equals(class_2960.method_43902("minecraft", "item")))
            return tryCastOrDefault(class_1802.field_20391, value);

        if (key.equals(class_2960.method_43902("minecraft", "block")))
            return tryCastOrDefault(class_2246.field_10340, value);

        return value;
    }

    /**
     * Example: if value is an instance of a subclass of the stone item's class, isInstance fails
     * and value comes back unchanged; with a null defaultValue there is no check and object is
     * returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T tryCastOrDefault(Object object, T defaultValue) {
        // The cast to T is erased, so check compatibility against the default's class
        if (defaultValue != null && !defaultValue.getClass().isInstance(object))
            return defaultValue;
        return (T) object;
    }

}
