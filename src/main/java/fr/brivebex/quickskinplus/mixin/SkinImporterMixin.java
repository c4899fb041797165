/*
 * Makes skin imports land in the folder the menu is browsing: inside saveSkinImage and importSkin,
 * each call to getSkinsDirectory is redirected to FolderManager.getCurrentPath, which is given the
 * real skins directory.
 */
package fr.brivebex.quickskinplus.mixin;

import com.quickskin.mod.client.gui.util.SkinImporter;
import com.quickskin.mod.client.services.LocalAssetManager;

import fr.brivebex.quickskinplus.FolderManager;

import java.nio.file.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = SkinImporter.class, remap = false)
public class SkinImporterMixin {

    @Redirect(method = {"saveSkinImage", "importSkin"}, 
             at = @At(value = "INVOKE", target = "Lcom/quickskin/mod/client/services/LocalAssetManager;getSkinsDirectory()Ljava/nio/file/Path;"))
    private static Path redirectGetSkinsDirectory(LocalAssetManager instance) {
        return FolderManager.getCurrentPath(instance.getSkinsDirectory());
    }
}
