// Stand-in for the game's text field (net.minecraft), which no registry here serves.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    /** Adds a typed character while the value is shorter than the maximum length. */
    @Override
    public boolean charTyped(char character, int modifiers) {
        // The game's field inserts at the cursor, drops characters not allowed in chat and takes
        // input only while focused; this stub appends.
        if (value.length() < maxLength) {
            value += character;
            if (responder != null) {
                responder.accept(value);
            }
        }
        return true;
    }

    /** Takes the focus. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return true;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawString(font, getMessage().getString() + ": " + value, getX() + 4, getY() + 6, 0xE0E0E0, true);
    }
}
