// Stand-in for the skin-menu mod's skin menu, which no registry here serves: a search row, the list
// of local skins and a Done button. Clicking a skin applies it; PNG files dropped on it are imported.
package com.quickskin.mod.client.gui.screen;

import com.quickskin.mod.client.gui.panel.ActionButtonsPanel;
import com.quickskin.mod.client.gui.panel.SkinListPanel;
import com.quickskin.mod.client.gui.util.SkinImporter;
import com.quickskin.mod.client.gui.widget.SkinEntry;
import com.quickskin.mod.client.services.LocalAssetManager;
import com.quickskin.mod.client.services.PlayerAppearanceService;
import com.quickskin.mod.common.data.AssetMetadata;
import com.quickskin.mod.config.ClientConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PlayerSkinMenuScreen extends Screen {
    private EditBox usernameSearchField;
    private Button sortButton;
    private Button searchButton;
    private SkinListPanel skinListPanel;
    private ActionButtonsPanel actionButtonsPanel;
    /** Set once the menu has laid itself out at its own GUI scale; cleared when it closes for good. */
    private boolean guiScaleForced;
    private boolean openingSubScreen;

    public PlayerSkinMenuScreen() {
        super(Component.literal("Skin Menu"));
    }

    @Override
    protected void init() {
        this.openingSubScreen = false;
        int left = this.width / 2 - 150;
        // The search row is 300 px wide, with 24 px left free at its end. Sorting and searching
        // online skins are not part of this stand-in.
        this.usernameSearchField = this.addRenderableWidget(new EditBox(this.font, left, 20, 180, 20, Component.literal("Username")));
        this.sortButton = this.addRenderableWidget(Button.builder(Component.literal("Sort"), b -> { }).bounds(left + 184, 20, 40, 20).build());
        this.searchButton = this.addRenderableWidget(Button.builder(Component.literal("Search"), b -> { }).bounds(left + 228, 20, 48, 20).build());
        this.skinListPanel = this.addRenderableWidget(new SkinListPanel(this, left, 48, 300, this.height - 84));
        this.actionButtonsPanel = new ActionButtonsPanel(this, this.width / 2 - 75, this.height - 28);
        this.addRenderableWidget(this.actionButtonsPanel.getDoneButton());
        this.guiScaleForced = true;
    }

    @Override
    public void removed() {
        if (!this.openingSubScreen) {
            this.guiScaleForced = false;
        }
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 6, 0xFFFFFF);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** Applies the selected skin and keeps it as the active one. */
    public void onSkinSelected(SkinEntry entry) {
        AssetMetadata skin = entry.getMetadata();
        String model = skin.skinModel() != null ? skin.skinModel() : "classic";
        PlayerAppearanceService.getInstance().applySkin(this.minecraft.player.getUUID(), "local_skin:" + skin.hash(), model);
        ClientConfig config = ClientConfig.getInstance();
        config.activeSkinHash = skin.hash();
        config.activeModelType = model;
        config.save();
    }

    public void refreshSkinList() {
        this.skinListPanel.refresh();
    }

    /** Set before a dialog of the menu is shown, so that the menu comes back as it was. */
    public void setOpeningSubScreen(boolean openingSubScreen) {
        this.openingSubScreen = openingSubScreen;
    }

    @Override
    public void onFilesDrop(List<Path> paths) {
        paths.forEach(SkinImporter::importSkin);
        LocalAssetManager.getInstance().reload();
        refreshSkinList();
    }
}
