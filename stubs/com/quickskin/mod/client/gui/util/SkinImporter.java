// Stand-in for the skin-menu mod's importer, which no registry here serves: it writes skins into
// the skins folder.
package com.quickskin.mod.client.gui.util;

import com.quickskin.mod.client.services.LocalAssetManager;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

public class SkinImporter {

    /** Writes the image as <name>.png; gives its path, or null on failure. */
    public static Path saveSkinImage(BufferedImage image, String name) {
        try {
            Path folder = LocalAssetManager.getInstance().getSkinsDirectory();
            Files.createDirectories(folder);
            Path file = folder.resolve(name + ".png");
            return ImageIO.write(image, "png", file.toFile()) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a PNG file in; gives its new path, or null when it is no PNG or can't be copied. */
    public static Path importSkin(Path source) {
        if (!source.getFileName().toString().toLowerCase().endsWith(".png")) {
            return null;
        }
        try {
            Path folder = LocalAssetManager.getInstance().getSkinsDirectory();
            Files.createDirectories(folder);
            return Files.copy(source, folder.resolve(source.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return null;
        }
    }
}
