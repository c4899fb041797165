/*
 * Adds folder navigation to the skin menu. At the start of init, unless guiScaleForced is set, it
 * points FolderManager at the folder that holds the active skin. At the end of init it narrows the
 * search row to fit a button that opens CreateFolderScreen, and splits the Done button to add a
 * Move button that opens MoveToFolderScreen for the selected skin. Each tick enables Move only
 * when the selected row is a skin and not a folder. onSkinSelected catches folder rows, changes
 * FolderManager's current folder and refreshes the list instead of letting the menu handle the row
 * as a skin.
 */
package fr.brivebex.quickskinplus.mixin;

import com.quickskin.mod.client.gui.panel.ActionButtonsPanel;
import com.quickskin.mod.client.gui.panel.SkinListPanel;
import com.quickskin.mod.client.gui.screen.PlayerSkinMenuScreen;
import com.quickskin.mod.client.gui.widget.SkinEntry;
import com.quickskin.mod.client.services.LocalAssetManager;
import com.quickskin.mod.common.data.AssetMetadata;
import com.quickskin.mod.config.ClientConfig;

import fr.brivebex.quickskinplus.FolderManager;
import fr.brivebex.quickskinplus.gui.CreateFolderScreen;
import fr.brivebex.quickskinplus.gui.MoveToFolderScreen;

import java.nio.file.Path;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerSkinMenuScreen.class, remap = false)
public abstract class PlayerSkinMenuScreenMixin extends Screen {
    @Shadow private Button sortButton;
    @Shadow private Button searchButton;
    @Shadow private EditBox usernameSearchField;
    @Shadow private SkinListPanel skinListPanel;
    @Shadow private ActionButtonsPanel actionButtonsPanel;
    @Shadow private boolean guiScaleForced;

    /**
     * A field of the mixin, not a shadow; it stays null until init adds the button, and the tick
     * hook skips it until then.
     */
    private Button moveButton;

    protected PlayerSkinMenuScreenMixin(Component title) {
        super(title);
    }

    @Shadow
    public abstract void refreshSkinList();

    @Inject(method = "init", at = @At("HEAD"))
    private void onInitHead(CallbackInfo ci) {
        // When guiScaleForced is true the whole step is skipped and the current folder stays as it
        // was.
        if (!this.guiScaleForced) {
            try {
                ClientConfig config = ClientConfig.getInstance();
                String activeHash = config.activeSkinHash;
                if (activeHash != null && !activeHash.isEmpty()) {
                    LocalAssetManager lam = LocalAssetManager.getInstance();
                    AssetMetadata activeMeta = lam.getMetadata(activeHash);
                    Path skinsDir = lam.getSkinsDirectory();
                    if (activeMeta != null && activeMeta.path() != null && skinsDir != null) {
                        Path parentDir = activeMeta.path().getParent();
                        // Only a skin stored under the skins directory changes the current folder;
                        // otherwise the previous folder is kept.
                        if (parentDir != null && parentDir.startsWith(skinsDir)) {
                            // A skin at skinsDir/a/b/x.png gives "a/b"; a skin directly in
                            // skinsDir gives an empty relative path, which selects the root.
                            Path rel = skinsDir.relativize(parentDir);
                            String relStr = rel.toString().replace('\\', '/');
                            if (!relStr.isEmpty() && !relStr.equals(".")) {
                                FolderManager.setCurrentFolder(relStr);
                            } else {
                                FolderManager.setCurrentFolder("");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are printed and init goes on with the previous current folder.
                e.printStackTrace();
            }
        }
    }

    @Inject(method = "init", at = @At("RETURN"))
    private void onInit(CallbackInfo ci) {
        // Add the new-folder button at the end of the search row (in the gap)
        if (this.usernameSearchField != null && this.sortButton != null && this.searchButton != null) {
            // Searching the existing children for the button's label keeps a repeated init from
            // adding a second button and shifting the row again.
            boolean alreadyHas = false;
            for (GuiEventListener child : this.children()) {
                if (child instanceof Button && ((Button) child).getMessage().getString().equals("+\uD83D\uDCC1")) {
                    alreadyHas = true;
                    break;
                }
            }

            if (!alreadyHas) {
                // 24 is the new 20-pixel button plus a 4 pixel gap; the field narrows by that much
                // and the sort and search buttons slide left by the same amount.
                int shift = 24;
                this.usernameSearchField.setWidth(this.usernameSearchField.getWidth() - shift);
                this.sortButton.setX(this.sortButton.getX() - shift);
                this.searchButton.setX(this.searchButton.getX() - shift);

                // The new button goes 4 pixels right of the moved search button, into the space
                // just freed.
                int x = this.searchButton.getX() + this.searchButton.getWidth() + 4;
                int y = this.searchButton.getY();
                
                this.addRenderableWidget(Button.builder(Component.literal("+\uD83D\uDCC1"), b -> {
                    if (this.minecraft != null) {
                        PlayerSkinMenuScreen self = (PlayerSkinMenuScreen) (Object) this;
                        // The flag is set on the menu itself before switching, and that same menu
                        // is what CreateFolderScreen reopens on close.
                        self.setOpeningSubScreen(true);
                        this.minecraft.setScreen(new CreateFolderScreen(self));
                    }
                }).bounds(x, y, 20, 20).build());
            }
        }

        // Add "Move" button next to the Done button
        if (this.actionButtonsPanel != null) {
            Button doneButton = this.actionButtonsPanel.getDoneButton();
            if (doneButton != null) {
                boolean alreadyHas = false;
                for (GuiEventListener child : this.children()) {
                    // The same label check as above stops a repeated init from splitting Done
                    // again.
                    if (child instanceof Button && ((Button) child).getMessage().getString().equals("Move")) {
                        alreadyHas = true;
                        break;
                    }
                }
                if (!alreadyHas) {
                    // Adjust Done button to fit Move button
                    int originalWidth = doneButton.getWidth();
                    int originalX = doneButton.getX();
                    int originalY = doneButton.getY();
                    int height = doneButton.getHeight();
                    
                    // Splits Done's width with a 4 pixel gap: 200 gives Done 98, Move at x + 102
                    // and 98 wide; 201 gives Done 98 and Move 99, so the pair always fills the
                    // original width.
                    int newWidth = (originalWidth - 4) / 2;
                    doneButton.setWidth(newWidth);
                    
                    int moveX = originalX + newWidth + 4;
                    int moveWidth = originalWidth - newWidth - 4;
                    
                    this.moveButton = Button.builder(Component.literal("Move"), b -> {
                        if (this.minecraft != null && this.skinListPanel != null) {
                            SkinEntry selectedSkin = this.skinListPanel.getSelected();
                            // With no selected skin the click does nothing.
                            if (selectedSkin != null && selectedSkin.getMetadata() != null) {
                                PlayerSkinMenuScreen self = (PlayerSkinMenuScreen) (Object) this;
                                self.setOpeningSubScreen(true);
                                this.minecraft.setScreen(new MoveToFolderScreen(self, selectedSkin.getMetadata()));
                            }
                        }
                    }).bounds(moveX, originalY, moveWidth, height).build();
                    
                    // Disabled until the first tick finds a movable skin.
                    this.moveButton.active = false;
                    this.addRenderableWidget(this.moveButton);
                }
            }
        }
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void onTick(CallbackInfo ci) {
        if (this.moveButton != null) {
            boolean canMove = false;
            if (this.skinListPanel != null) {
                SkinEntry selected = this.skinListPanel.getSelected();
                if (selected != null) {
                    AssetMetadata meta = selected.getMetadata();
                    if (meta != null) {
                        String type = meta.type();
                        String hash = meta.hash();
                        // Folder rows, including the "folder:.." row for going up, have type
                        // "folder" or a hash starting with "folder:", so Move stays disabled on
                        // them.
                        if (!"folder".equals(type) && !hash.startsWith("folder:")) {
                            canMove = true;
                        }
                    }
                }
            }
            this.moveButton.active = canMove;
        }
    }

    @Inject(method = "onSkinSelected", at = @At("HEAD"), cancellable = true)
    private void onSkinSelected(SkinEntry entry, CallbackInfo ci) {
        if (entry != null && entry.getMetadata() != null) {
            AssetMetadata meta = entry.getMetadata();
            if ("folder".equals(meta.type()) || meta.hash().startsWith("folder:")) {
                // Cancelling stops the menu's own handler from treating a folder row as a skin.
                ci.cancel();
                // The name is the hash after the "folder:" prefix, so "folder:outfits" gives
                // "outfits" and "folder:.." gives "..".
                String folderName = meta.hash().substring("folder:".length());
                if ("..".equals(folderName)) {
                    String cur = FolderManager.getCurrentFolder();
                    // Going up drops the last segment: "a/b" becomes "a", and "a" becomes the root
                    // "".
                    if (cur.contains("/")) {
                        FolderManager.setCurrentFolder(cur.substring(0, cur.lastIndexOf("/")));
                    } else {
                        FolderManager.setCurrentFolder("");
                    }
                } else {
                    String cur = FolderManager.getCurrentFolder();
                    // Going down appends the name: from the root "outfits" becomes "outfits", and
                    // from "a" the name "b" gives "a/b".
                    if (cur.isEmpty()) {
                        FolderManager.setCurrentFolder(folderName);
                    } else {
                        FolderManager.setCurrentFolder(cur + "/" + folderName);
                    }
                }
                // Rebuilds the list so it shows the new current folder.
                this.refreshSkinList();
            }
        }
    }
}
