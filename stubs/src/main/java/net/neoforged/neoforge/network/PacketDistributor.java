// Stand-in for NeoForge: sends a payload through its codec to the other side's handler.
package net.neoforged.neoforge.network;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PacketDistributor {
    public static final Map<CustomPacketPayload.Type<?>, Route<?>> TO_SERVER = new HashMap<>(), TO_CLIENT = new HashMap<>();

    /**
     * Sending encodes, decodes and runs the handler at once in the caller, with no connection
     * between sides.
     */
    public record Route<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(Object payload, Player receiver) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            ((StreamCodec<RegistryFriendlyByteBuf, T>) codec).encode(buffer, (T) payload);
            buffer.flip();
            T decoded = ((StreamCodec<RegistryFriendlyByteBuf, T>) codec).decode(buffer);
            handler.handle(decoded, () -> receiver);
        }
    }

    private static void send(Map<CustomPacketPayload.Type<?>, Route<?>> routes, CustomPacketPayload payload, Player receiver) {
        Route<?> route = routes.get(payload.type());
        if (route == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        route.deliver(payload, receiver);
    }

    public static void sendToServer(CustomPacketPayload payload) { send(TO_SERVER, payload, Minecraft.getInstance().serverPlayer); }
    /**
     * The player argument is ignored, and delivery always goes to the client's player.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { send(TO_CLIENT, payload, Minecraft.getInstance().player); }
}
