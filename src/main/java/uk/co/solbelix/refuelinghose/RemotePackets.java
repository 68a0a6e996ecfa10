/*
 * Defines the two network payloads of the hose remote and the server logic that joins them. A
 * client sends a Request naming a linked controller position, a hand, a control and a position.
 * The server checks it, applies a fluid or reel change to the linked hose, and answers each
 * accepted request with a State carrying both current settings, which the client screen uses to
 * open or resync.
 */
package uk.co.solbelix.refuelinghose;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

final class RemotePackets {
  /**
   * Control codes carried in Request.control: OPEN only asks for the current state with a screen
   * opened, while the other two pick which setting the position changes.
   */
  static final int FLUID = 1;
  static final int REEL = 2;
  static final int OPEN = 0;

  static void register(RegisterPayloadHandlersEvent event) {
    var registrar = event.registrar("1");
    // Requests are acted on only when the sender is a ServerPlayer, and replies go straight to the
    // client screen code.
    registrar.playToServer(Request.TYPE, Request.CODEC, (payload, context) -> {
      if (context.player() instanceof ServerPlayer player) handle(player, payload);
    });
    registrar.playToClient(State.TYPE, State.CODEC, (payload, context) -> RemoteScreen.receive(payload));
  }

  private static void handle(ServerPlayer player, Request request) {
    // Unknown controls and positions outside -1..1 are dropped without a reply; the long cast
    // keeps Math.abs from returning a negative value for Integer.MIN_VALUE.
    if (request.control < OPEN || request.control > REEL
        || Math.abs((long) request.position) > 1) return;
    var hose = HoseRemote.linkedHose(player, request.hand, request.target);
    if (hose == null) {
      player.displayClientMessage(Component.literal("Linked controller is unavailable."), true);
      return;
    }
    // A setter runs only when the position differs, so a repeated request changes nothing but
    // still gets a State reply below.
    if (request.control == FLUID && hose.transferPosition() != request.position)
      hose.selectMode(player, request.position);
    if (request.control == REEL && hose.reelPosition() != request.position)
      hose.selectHose(player, request.position);
    // The reply reports the hose's settings after the change rather than the requested ones, so
    // the client follows whatever the hose now holds; open is true only for OPEN, so updates
    // resync an open screen without opening one.
    PacketDistributor.sendToPlayer(
        player,
        new State(
            request.target,
            request.hand,
            hose.transferPosition(),
            hose.reelPosition(),
            request.control == OPEN));
  }

  record Request(BlockPos target, InteractionHand hand, int control, int position)
      implements CustomPacketPayload {
    static final Type<Request> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("refuelinghose", "remote_request"));
    static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
        StreamCodec.of(
            (buffer, request) -> {
              buffer.writeBlockPos(request.target);
              buffer.writeEnum(request.hand);
              // Control and position travel as single signed bytes, so -1 survives the round trip;
              // the reader must read fields in this same order.
              buffer.writeByte(request.control);
              buffer.writeByte(request.position);
            },
            buffer -> new Request(
                buffer.readBlockPos(), buffer.readEnum(InteractionHand.class), buffer.readByte(), buffer.readByte()));

    @Override
    public Type<Request> type() {
      return TYPE;
    }
  }

  record State(
      BlockPos target, InteractionHand hand, int fluid, int reel, boolean open)
      implements CustomPacketPayload {
    static final Type<State> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("refuelinghose", "remote_state"));
    static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC =
        StreamCodec.of(
            (buffer, state) -> {
              buffer.writeBlockPos(state.target);
              buffer.writeEnum(state.hand);
              buffer.writeByte(state.fluid);
              buffer.writeByte(state.reel);
              buffer.writeBoolean(state.open);
            },
            buffer -> new State(
                buffer.readBlockPos(),
                buffer.readEnum(InteractionHand.class),
                buffer.readByte(),
                buffer.readByte(),
                buffer.readBoolean()));

    @Override
    public Type<State> type() {
      return TYPE;
    }
  }
}
