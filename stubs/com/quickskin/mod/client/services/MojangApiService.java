// Stand-in for the skin-menu mod's client of the game's skin servers, which can't be reached here:
// a player's skin is <name>.png in the folder named by the system property quickskin.skinServer
// (default: skin-server in the game folder).
package com.quickskin.mod.client.services;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

public class MojangApiService {
    private static final MojangApiService INSTANCE = new MojangApiService();

    public static MojangApiService getInstance() {
        return INSTANCE;
    }

    /** A fetched skin: its image, the player's name as the server spells it and the skin's model. */
    public static class SkinData {
        public final BufferedImage image;
        public final String username;
        public final String modelType;

        SkinData(BufferedImage image, String username, String modelType) {
            this.image = image;
            this.username = username;
            this.modelType = modelType;
        }
    }

    /** Completes with the player's skin, or with null when the server knows no such player. */
    public CompletableFuture<SkinData> fetchSkinByUsername(String username) {
        Path server = Optional.ofNullable(System.getProperty("quickskin.skinServer")).map(Path::of)
                .orElse(Minecraft.getInstance().gameDirectory.toPath().resolve("skin-server"));
        return CompletableFuture.supplyAsync(() -> {
            if (!Files.isDirectory(server)) {
                return null;
            }
            try (Stream<Path> files = Files.list(server)) {
                Path file = files.filter(f -> f.getFileName().toString().equalsIgnoreCase(username + ".png")).findFirst().orElse(null);
                if (file == null) {
                    return null;
                }
                BufferedImage image = ImageIO.read(file.toFile());
                String name = file.getFileName().toString();
                return new SkinData(image, name.substring(0, name.length() - 4), image == null ? null : LocalAssetManager.modelOf(image));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
