// Stand-in for the skin-menu mod's skin list panel, which no registry here serves.
package com.quickskin.mod.client.gui.panel;

import com.quickskin.mod.client.gui.screen.PlayerSkinMenuScreen;
import com.quickskin.mod.client.gui.widget.SkinEntry;
import com.quickskin.mod.client.gui.widget.SkinListWidget;
import com.quickskin.mod.client.services.LocalAssetManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class SkinListPanel extends AbstractWidget {
    private final SkinListWidget skinListWidget;

    public SkinListPanel(PlayerSkinMenuScreen screen, int x, int y, int width, int height) {
        super(x, y, width, height, Component.literal("Skins"));
        this.skinListWidget = new SkinListWidget(Minecraft.getInstance(), screen, width, height, y);
        this.skinListWidget.setX(x);
        refresh();
    }

    /** Empties the list and fills it again. */
    public void refresh() {
        this.skinListWidget.clear();
        loadSkins();
    }

    private void loadSkins() {
        LocalAssetManager.getInstance().getAllSkins().forEach(this.skinListWidget::addSkinEntry);
    }

    public SkinEntry getSelected() {
        return this.skinListWidget.getSelected();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.skinListWidget.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return this.skinListWidget.mouseClicked(mouseX, mouseY, button);
    }
}
