// Stand-in for the skin-menu mod's skin row, which no registry here serves.
package com.quickskin.mod.client.gui.widget;

import com.quickskin.mod.common.data.AssetMetadata;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public class SkinEntry extends ContainerObjectSelectionList.Entry<SkinEntry> {
    private final SkinListWidget list;
    private final AssetMetadata metadata;

    SkinEntry(SkinListWidget list, AssetMetadata metadata) {
        this.list = list;
        this.metadata = metadata;
    }

    public AssetMetadata getMetadata() {
        return metadata;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
        guiGraphics.drawString(Minecraft.getInstance().font, metadata.friendlyName(), left + 4, top + 2, 0xFFFFFF, false);
    }

    /** Selects the row and hands it to the menu. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        list.setSelected(this);
        list.screen.onSkinSelected(this);
        return true;
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return List.of();
    }

    @Override
    public List<? extends NarratableEntry> narratables() {
        return List.of();
    }
}
