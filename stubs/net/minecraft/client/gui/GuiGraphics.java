// Stand-in for the game's renderer (net.minecraft), which can't be had here: it records the strings
// drawn, with their position, so that they can be printed and clicked.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(String text, int x, int y) {}

    private final List<Text> drawn = new ArrayList<>();

    public List<Text> drawn() {
        return drawn;
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Text(text, x, y));
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }
}
