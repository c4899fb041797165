// Stand-in for the game's narration interface (net.minecraft), which no registry here serves.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
