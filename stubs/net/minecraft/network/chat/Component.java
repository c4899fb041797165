// Stand-in for the game's chat text (net.minecraft), which no registry here serves.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /** The text as typed, formatting codes (§ and a letter) included. */
    public String getString() {
        return text;
    }

    /** The text as the chat shows it, without formatting codes. */
    public String plain() {
        return text.replaceAll("§.", "");
    }
}
