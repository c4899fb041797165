// Stand-in for the game's font (net.minecraft), which no registry here serves: a fixed width per
// character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
