/*
 * Prompts for a folder name and creates that directory inside the path
 * FolderManager.getCurrentPath returns for the skins directory, then goes back to the parent skin
 * menu. The text field's responder re-checks the name on every edit and turns the Create button on
 * or off. onCreate does the file work and always ends in onClose, which reopens the parent and
 * refreshes its list whether creation worked or not.
 */
package fr.brivebex.quickskinplus.gui;

import com.quickskin.mod.client.gui.screen.PlayerSkinMenuScreen;
import com.quickskin.mod.client.services.LocalAssetManager;

import fr.brivebex.quickskinplus.FolderManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateFolderScreen extends Screen {
    private final PlayerSkinMenuScreen parent;
    private EditBox folderNameField;
    private Button createButton;

    public CreateFolderScreen(PlayerSkinMenuScreen parent) {
        super(Component.literal("Create New Folder"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Clearing first means a repeated init, as on resize, does not stack a second set of
        // widgets.
        this.clearWidgets();
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        int fieldWidth = 200;
        int buttonHeight = 20;

        // The 200-wide field is centered horizontally: on a 400-wide screen it spans x 100 to 300,
        // and it sits 30 pixels above the vertical center.
        this.folderNameField = new EditBox(this.font, centerX - fieldWidth / 2, centerY - 30, fieldWidth, buttonHeight, Component.literal("Folder Name"));
        this.folderNameField.setMaxLength(32);
        this.folderNameField.setResponder(val -> updateButtonState());
        this.addRenderableWidget(this.folderNameField);

        // Both buttons share the field width with a 10 pixel gap, (200 - 10) / 2 = 95 each, with
        // Create on the field's left edge and Cancel on its right edge.
        int buttonWidth = (fieldWidth - 10) / 2;
        this.createButton = Button.builder(Component.literal("Create"), b -> onCreate())
            .bounds(centerX - fieldWidth / 2, centerY, buttonWidth, buttonHeight)
            .build();
        // Starts disabled because the field starts empty; the responder enables it once the name
        // is valid.
        this.createButton.active = false;
        this.addRenderableWidget(this.createButton);

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.onClose())
            .bounds(centerX + fieldWidth / 2 - buttonWidth, centerY, buttonWidth, buttonHeight)
            .build());

        this.setInitialFocus(this.folderNameField);
    }

    private void updateButtonState() {
        String name = this.folderNameField.getValue().trim();
        // Only letters, digits, underscore, hyphen and whitespace pass, so names such as "a/b" or
        // ".." leave the button disabled.
        this.createButton.active = !name.isEmpty() && name.matches("^[a-zA-Z0-9_\\-\\s]+$");
    }

    private void onCreate() {
        String name = this.folderNameField.getValue().trim();
        // The trimmed value is used, so "  my skins " creates "my skins"; an empty name skips
        // creation but still closes the screen.
        if (!name.isEmpty()) {
            try {
                LocalAssetManager lam = LocalAssetManager.getInstance();
                Path skinsDir = lam.getSkinsDirectory();
                if (skinsDir != null) {
                    Path currentDir = FolderManager.getCurrentPath(skinsDir);
                    Path newFolder = currentDir.resolve(name);
                    // createDirectories does not fail when the directory already exists, so a
                    // duplicate name is not an error.
                    Files.createDirectories(newFolder);
                    // Reloads the asset manager before onClose refreshes the parent list.
                    lam.reload();
                }
            } catch (Exception e) {
                // Failures are only printed; the screen still closes below.
                e.printStackTrace();
            }
        }
        this.onClose();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        // The title is drawn 60 pixels above center, above the field, which starts 30 above
        // center.
        guiGraphics.drawCenteredString(this.font, this.title, centerX, centerY - 60, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            // The parent is shown first and then refreshed, so it lists the current folder's
            // contents; with no client instance nothing happens.
            this.minecraft.setScreen(parent);
            parent.refreshSkinList();
        }
    }
}
