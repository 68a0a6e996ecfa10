// Stand-in for Minecraft: GUI drawing into an image.
package net.minecraft.client.gui;

import java.awt.*;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public final class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }
    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }
    public int drawString(Font font, String text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        // Drawn without the drop shadow that Minecraft's drawString adds by default.
        graphics.drawString(text, x, y + font.lineHeight - 1);
        return x + font.width(text);
    }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color);
    }
}
