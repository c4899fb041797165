// Stand-in for the game's selection list (net.minecraft), which no registry here serves: rows of
// itemHeight from its y, without scrolling, so rows past its height are not shown.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    protected void clearEntries() {
        entries.clear();
        selected = null;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    private int visibleRows() {
        return Math.min(entries.size(), getHeight() / itemHeight);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < visibleRows(); i++) {
            int top = getY() + i * itemHeight;
            boolean hovering = mouseY >= top && mouseY < top + itemHeight;
            // Each row gets the list's own x and full width here; the game centres narrower rows
            // and shifts them by the scroll amount.
            entries.get(i).render(guiGraphics, i, top, getX(), getWidth(), itemHeight, mouseX, mouseY, hovering, partialTick);
        }
    }

    /** Hands the click to the row under the pointer. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // There is no scroll offset or x check here, unlike the game: with y 48 and itemHeight 12,
        // mouseY 75 gives row (75-48)/12 = 2.
        int row = (int) ((mouseY - getY()) / itemHeight);
        return row < visibleRows() && entries.get(row).mouseClicked(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {

        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();
    }
}
