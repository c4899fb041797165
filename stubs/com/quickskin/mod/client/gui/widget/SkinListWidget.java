// Stand-in for the skin-menu mod's skin list, which no registry here serves.
package com.quickskin.mod.client.gui.widget;

import com.quickskin.mod.client.gui.screen.PlayerSkinMenuScreen;
import com.quickskin.mod.common.data.AssetMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;

public class SkinListWidget extends ContainerObjectSelectionList<SkinEntry> {
    final PlayerSkinMenuScreen screen;

    public SkinListWidget(Minecraft minecraft, PlayerSkinMenuScreen screen, int width, int height, int y) {
        super(minecraft, width, height, y, 12);
        this.screen = screen;
    }

    public void addSkinEntry(AssetMetadata metadata) {
        addEntry(new SkinEntry(this, metadata));
    }

    public void clear() {
        clearEntries();
    }
}
