// Stand-in for Minecraft: the GUI font, drawn with AWT.
package net.minecraft.client.gui;

public final class Font {
    public final int lineHeight = 9;

    /**
     * Fixed six per character.
     */
    public int width(String text) { return text.length() * 6; }
}
