// Stand-in for the skin-menu mod's local skin library, which no registry here serves: the PNG files
// below quickskin/skins in the game folder.
package com.quickskin.mod.client.services;

import com.quickskin.mod.common.data.AssetMetadata;
import com.quickskin.mod.common.data.SkinResolution;
import com.quickskin.mod.common.util.HashUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

public class LocalAssetManager {
    private static LocalAssetManager instance;

    private final Path skinsDirectory;
    private List<AssetMetadata> skins = List.of();
    private Map<String, AssetMetadata> skinsByHash = Map.of();

    private LocalAssetManager() {
        skinsDirectory = Minecraft.getInstance().gameDirectory.toPath().toAbsolutePath().normalize().resolve("quickskin").resolve("skins");
        reload();
    }

    public static synchronized LocalAssetManager getInstance() {
        if (instance == null) {
            instance = new LocalAssetManager();
        }
        return instance;
    }

    public Path getSkinsDirectory() {
        return skinsDirectory;
    }

    /** The skins as last scanned, ordered by their path below the skins folder. */
    public List<AssetMetadata> getAllSkins() {
        return skins;
    }

    public AssetMetadata getMetadata(String hash) {
        return skinsByHash.get(hash);
    }

    /** Scans the skins folder and its subfolders for PNG files. */
    public void reload() {
        try {
            Files.createDirectories(skinsDirectory);
            try (Stream<Path> files = Files.walk(skinsDirectory)) {
                skins = files.filter(file -> Files.isRegularFile(file) && file.toString().toLowerCase().endsWith(".png"))
                        .sorted(Comparator.comparing(file -> skinsDirectory.relativize(file).toString().toLowerCase()))
                        .map(LocalAssetManager::readSkin)
                        .filter(Objects::nonNull)
                        .toList();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, AssetMetadata> byHash = new LinkedHashMap<>();
        skins.forEach(skin -> byHash.putIfAbsent(skin.hash(), skin));
        skinsByHash = byHash;
    }

    /** A skin's metadata, or null when the file is no readable image. */
    private static AssetMetadata readSkin(Path file) {
        try {
            BufferedImage image = ImageIO.read(file.toFile());
            String hash = HashUtil.computeFileHash(file);
            if (image == null || hash == null) {
                return null;
            }
            String name = file.getFileName().toString();
            return new AssetMetadata(hash, name.substring(0, name.length() - 4), "skin", file, SkinResolution.STANDARD,
                    false, 1, Files.size(file), modelOf(image), Files.getLastModifiedTime(file).toMillis());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * "slim" when the two outer columns of the right arm's back (x 54-55, y 20-31 of a 64x64 skin),
     * which slim arms don't use, are transparent; else "classic".
     */
    public static String modelOf(BufferedImage image) {
        if (image.getWidth() < 64 || image.getHeight() < 64) {
            return "classic";
        }
        for (int y = 20; y < 32; y++) {
            for (int x = 54; x < 56; x++) {
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    return "classic";
                }
            }
        }
        return "slim";
    }
}
