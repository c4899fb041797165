/*
 * Replaces the panel's skin loading with a view of one folder, the directory
 * FolderManager.getCurrentPath gives for the skins directory. Rows are added in order: an up entry
 * when not at the root, then a made-up folder entry for each immediate subdirectory, then the
 * skins whose files sit directly in that directory. The folder entries carry a "folder:" hash and
 * the type "folder", and the menu mixin uses these to tell them apart from skins.
 */
package fr.brivebex.quickskinplus.mixin;

import com.quickskin.mod.client.gui.panel.SkinListPanel;
import com.quickskin.mod.client.gui.widget.SkinListWidget;
import com.quickskin.mod.client.services.LocalAssetManager;
import com.quickskin.mod.common.data.AssetMetadata;
import com.quickskin.mod.common.data.SkinResolution;

import fr.brivebex.quickskinplus.FolderManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SkinListPanel.class, remap = false)
public class SkinListPanelMixin {
    @Shadow private SkinListWidget skinListWidget;

    @Inject(method = "loadSkins", at = @At("HEAD"), cancellable = true)
    private void onLoadSkins(CallbackInfo ci) {
        // Returns without cancelling, so the panel's own loadSkins runs when there is no widget or
        // no skins directory.
        if (this.skinListWidget == null) return;
        
        LocalAssetManager lam = LocalAssetManager.getInstance();
        Path skinsDir = lam.getSkinsDirectory();
        if (skinsDir == null) return;

        Path currentDirPath = FolderManager.getCurrentPath(skinsDir);
        
        // At the root there is nothing to go up to, so no back entry is added.
        if (!FolderManager.getCurrentFolder().isEmpty()) {
            // The hash "folder:.." is what onSkinSelected treats as going up one level.
            AssetMetadata backEntry = new AssetMetadata(
                    "folder:..",
                    "\uD83D\uDCC1 .. [Go Up]",
                    "folder",
                    currentDirPath.getParent(),
                    SkinResolution.STANDARD, false, 0, 0L, "folder", 0L);
            this.skinListWidget.addSkinEntry(backEntry);
        }

        try {
            if (Files.exists(currentDirPath)) {
                List<Path> subdirs;
                // Files.list is not recursive: only direct children become rows, and nested
                // folders appear after the user opens their parent.
                try (Stream<Path> entries = Files.list(currentDirPath)) {
                    subdirs = entries.filter(Files::isDirectory)
                                     .toList();
                }
                for (Path subdir : subdirs) {
                    String folderName = subdir.getFileName().toString();
                    // The hash holds only the directory name; onSkinSelected appends it to the
                    // current folder.
                    AssetMetadata folderEntry = new AssetMetadata(
                            "folder:" + folderName,
                            "\uD83D\uDCC1 " + folderName,
                            "folder",
                            subdir,
                            SkinResolution.STANDARD, false, 0, 0L, "folder", 0L);
                    this.skinListWidget.addSkinEntry(folderEntry);
                }
            }
        } catch (Exception e) {
            // A listing failure loses only the folder rows; skins are still listed below.
            e.printStackTrace();
        }
        
        List<AssetMetadata> allSkins = lam.getAllSkins();
        for (AssetMetadata skin : allSkins) {
            Path skinPath = skin.path();
            // Only an exact parent match is listed, so skins in subfolders are left out;
            // Path.equals needs both paths built the same way to match.
            if (skinPath != null && skinPath.getParent().equals(currentDirPath)) {
                this.skinListWidget.addSkinEntry(skin);
            }
        }
        
        // Cancelling at the end means the panel's own loadSkins never adds its full, unfiltered
        // list.
        ci.cancel();
    }
}
