// Stand-in for Minecraft: a GUI screen with widgets.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Unlike Minecraft's Screen, this one holds only slider widgets, and its children() list is the
 * live widget list itself.
 */
public abstract class Screen {
    protected final Component title;
    protected final Font font = new Font();
    protected Minecraft minecraft;
    public int width, height;
    private final List<AbstractSliderButton> widgets = new ArrayList<>();
    private AbstractSliderButton focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {}
    protected <T extends AbstractSliderButton> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }
    public List<AbstractSliderButton> children() { return widgets; }
    public Component getTitle() { return title; }
    public boolean isPauseScreen() { return true; }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) { graphics.fill(0, 0, width, height, 0xC0101010); }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        renderBackground(graphics, mouseX, mouseY, delta);
        for (AbstractSliderButton widget : widgets) widget.render(graphics, font);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractSliderButton widget : widgets)
            if (widget.isMouseOver(mouseX, mouseY)) {
                focused = widget;
                widget.onClick(mouseX, mouseY);
                return true;
            }
        return false;
    }

    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            minecraft.setScreen(null);
            return true;
        }
        // A key pressed with nothing focused goes to the first widget here; Minecraft's Screen
        // does not pick a focus this way.
        if (focused == null && !widgets.isEmpty()) focused = widgets.get(0);
        return focused != null && focused.keyPressed(key, scanCode, modifiers);
    }
}
