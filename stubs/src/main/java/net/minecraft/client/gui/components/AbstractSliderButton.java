// Stand-in for Minecraft: a slider whose value runs from 0 to 1.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton {
    public final int x, y, width, height;
    protected double value;
    private Component message;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; this.value = value;
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public double getValue() { return value; }
    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }
    /**
     * Always false here, whereas Minecraft's slider can step with the arrow keys.
     */
    public boolean keyPressed(int key, int scanCode, int modifiers) { return false; }

    public void onClick(double mouseX, double mouseY) {
        double old = value;
        value = Math.clamp((mouseX - (x + 4)) / (width - 8), 0.0, 1.0);
        if (old != value) applyValue();
        updateMessage();
    }

    public void render(GuiGraphics graphics, Font font) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.renderOutline(x, y, width, height, 0xFFA0A0A0);
        int handle = x + (int) (value * (width - 8));
        graphics.fill(handle, y, handle + 8, y + height, 0xFFC6C6C6);
        graphics.drawCenteredString(font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
