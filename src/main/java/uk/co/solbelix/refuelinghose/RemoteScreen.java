/*
 * Client-side screen for the hose remote, opened only in answer to a server State. requestOpen
 * sends an OPEN request, and receive either opens the screen or pushes a fresh State into a
 * matching open one. Each slider maps a three-way setting onto the slider range, sends a Request
 * when its snapped position changes, and is later synced to whatever the server reports.
 */
package uk.co.solbelix.refuelinghose;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

final class RemoteScreen extends Screen {
  private final BlockPos target;
  private final InteractionHand hand;
  private int fluid;
  private int reel;
  private SettingSlider fluidSlider;
  private SettingSlider reelSlider;

  private RemoteScreen(RemotePackets.State state) {
    super(Component.literal("Refueling Hose Remote"));
    target = state.target();
    hand = state.hand();
    fluid = state.fluid();
    reel = state.reel();
  }

  static boolean requestOpen(InteractionHand hand, BlockPos target) {
    var minecraft = Minecraft.getInstance();
    // Returns false while the crosshair hits a block or entity so the normal use action proceeds;
    // only a miss is consumed here.
    if (minecraft.hitResult == null || minecraft.hitResult.getType() != HitResult.Type.MISS)
      return false;
    if (target == null) {
      if (minecraft.player != null)
        minecraft.player.displayClientMessage(
            Component.literal("Right-click a controller to link."), true);
      return true;
    }
    // The server ignores position for OPEN, but 0 still passes its -1..1 check.
    PacketDistributor.sendToServer(
        new RemotePackets.Request(target, hand, RemotePackets.OPEN, 0));
    return true;
  }

  static void receive(RemotePackets.State state) {
    var minecraft = Minecraft.getInstance();
    // Drops states whose target no longer matches the controller linked on the item in that hand.
    if (minecraft.player == null
        || !state.target()
            .equals(HoseRemote.linkedPosition(minecraft.player.getItemInHand(state.hand()))))
      return;
    // An open state never replaces another screen; when a matching RemoteScreen is already
    // showing, it takes the sync branch instead.
    if (state.open() && minecraft.screen == null)
      minecraft.setScreen(new RemoteScreen(state));
    else if (minecraft.screen instanceof RemoteScreen screen
        && screen.target.equals(state.target())
        && screen.hand == state.hand()) {
      // The fields are updated too because init rebuilds the sliders from them when the screen is
      // resized.
      screen.fluid = state.fluid();
      screen.reel = state.reel();
      screen.fluidSlider.sync(screen.fluid);
      screen.reelSlider.sync(screen.reel);
    }
  }

  @Override
  protected void init() {
    int top = height / 2 - 51;
    fluidSlider =
        addRenderableWidget(
            new SettingSlider(top + 32, RemotePackets.FLUID, fluid, "Fill", "Drain"));
    reelSlider =
        addRenderableWidget(
            new SettingSlider(top + 72, RemotePackets.REEL, reel, "Hose In", "Hose Out"));
  }

  @Override
  public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
    super.renderBackground(graphics, mouseX, mouseY, delta);
    int left = width / 2 - 112, top = height / 2 - 51;
    graphics.fill(left, top, left + 224, top + 105, 0xF0242628);
    graphics.renderOutline(left, top, 224, 105, 0xFFAA854F);
    graphics.drawCenteredString(font, title, width / 2, top + 9, 0xFFE4BF7D);
    graphics.drawString(font, "Fluid", left + 12, top + 22, 0xFFFFFFFF);
    graphics.drawString(font, "Hose", left + 12, top + 62, 0xFFFFFFFF);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }

  // Slider values 0, 0.5 and 1 stand for settings 1, 0 and -1.
  private final class SettingSlider extends AbstractSliderButton {
    private final int control;
    private final String positive;
    private final String negative;
    /**
     * Last position sent to or synced from the server; applyValue compares against it so moving
     * within one step sends nothing.
     */
    private int requested;

    SettingSlider(int y, int control, int value, String positive, String negative) {
      super(RemoteScreen.this.width / 2 - 100, y, 200, 20, Component.empty(), (1 - value) / 2.0);
      this.control = control;
      this.positive = positive;
      this.negative = negative;
      // Setting requested here keeps the initial value from being sent back as a change.
      sync(value);
    }

    void sync(int value) {
      requested = value;
      this.value = (1 - value) / 2.0;
      updateMessage();
    }

    @Override
    protected void updateMessage() {
      // Rounds to the nearest half step: value 0.3 gives round(0.6) = 1, so position 0 and the
      // label Off.
      var position = 1 - (int) Math.round(value * 2);
      setMessage(Component.literal(position > 0 ? positive : position < 0 ? negative : "Off"));
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
      if (key != GLFW.GLFW_KEY_LEFT && key != GLFW.GLFW_KEY_RIGHT)
        return super.keyPressed(key, scanCode, modifiers);
      // Each arrow press moves a full step; LEFT from 0.5 reaches 0, which is position 1 and the
      // positive label.
      value = Math.clamp(value + (key == GLFW.GLFW_KEY_LEFT ? -0.5 : 0.5), 0, 1);
      applyValue();
      updateMessage();
      return true;
    }

    @Override
    protected void applyValue() {
      // Snaps a dragged value to 0, 0.5 or 1, so 0.7 becomes round(1.4) / 2 = 0.5.
      value = Math.round(value * 2) / 2.0;
      int position = 1 - (int) Math.round(value * 2);
      if (position == requested) return;
      // requested changes before any reply arrives; a later State corrects it through sync if the
      // server reports otherwise.
      requested = position;
      PacketDistributor.sendToServer(
          new RemotePackets.Request(target, hand, control, position));
    }
  }
}
