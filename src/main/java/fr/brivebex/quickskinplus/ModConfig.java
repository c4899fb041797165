package fr.brivebex.quickskinplus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * The mod's own settings, kept as JSON in config/quickskinplus.json under the game directory.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ConfigInstance instance = new ConfigInstance();

    public static class ConfigInstance {
        /** Hashes of the favourite skins, in the order they were added. */
        public List<String> favoriteHashes = new ArrayList<>();
        /** Position in the cycle list of the next skin to apply. */
        public int cycleIndex = 0;
    }

    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve(QuickSkinPlus.MOD_ID + ".json");
    }

    /** Reads the file; a missing or unreadable file gives the defaults. */
    public static void load() {
        instance = new ConfigInstance();
        if (Files.exists(file())) {
            try (Reader reader = Files.newBufferedReader(file())) {
                ConfigInstance loaded = GSON.fromJson(reader, ConfigInstance.class);
                if (loaded != null) {
                    instance = loaded;
                }
            } catch (IOException | JsonParseException e) {
                QuickSkinPlus.LOGGER.error("Could not read " + file(), e);
            }
        }
    }

    public static ConfigInstance get() {
        return instance;
    }

    public static void save() {
        try {
            Files.createDirectories(file().getParent());
            try (Writer writer = Files.newBufferedWriter(file())) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            QuickSkinPlus.LOGGER.error("Could not save " + file(), e);
        }
    }
}
