// Stand-in for the skin-menu mod's client settings, which no registry here serves: kept as JSON in
// config/quickskin-client.json in the game folder.
package com.quickskin.mod.config;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

public class ClientConfig {
    private static final Gson GSON = new Gson();
    private static ClientConfig instance;

    public String activeSkinHash = "";
    public String activeModelType = "classic";

    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("quickskin-client.json");
    }

    public static synchronized ClientConfig getInstance() {
        if (instance == null) {
            instance = new ClientConfig();
            if (Files.exists(file())) {
                try (Reader reader = Files.newBufferedReader(file())) {
                    instance = GSON.fromJson(reader, ClientConfig.class);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return instance;
    }

    public void save() {
        try {
            Files.createDirectories(file().getParent());
            try (Writer writer = Files.newBufferedWriter(file())) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
