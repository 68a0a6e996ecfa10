// Stand-in for Minecraft: a byte buffer that payload codecs write and read.
package net.minecraft.network;

import java.nio.ByteBuffer;

import net.minecraft.core.BlockPos;

public final class RegistryFriendlyByteBuf {
    /**
     * Holds at most 1024 bytes and needs flip() between writing and reading, unlike Minecraft's
     * growing buffer.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);

    public void flip() { bytes.flip(); }
    public void writeByte(int value) { bytes.put((byte) value); }
    public byte readByte() { return bytes.get(); }
    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public void writeBlockPos(BlockPos pos) { bytes.putLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(bytes.getLong()); }
    public void writeEnum(Enum<?> value) { writeByte(value.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readByte()]; }
}
