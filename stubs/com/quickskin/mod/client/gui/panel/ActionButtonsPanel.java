// Stand-in for the skin-menu mod's action buttons, which no registry here serves.
package com.quickskin.mod.client.gui.panel;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ActionButtonsPanel {
    private final Button doneButton;

    public ActionButtonsPanel(Screen screen, int x, int y) {
        this.doneButton = Button.builder(Component.literal("Done"), b -> screen.onClose()).bounds(x, y, 150, 20).build();
    }

    public Button getDoneButton() {
        return doneButton;
    }
}
