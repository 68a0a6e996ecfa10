// Stand-in for the player at the keyboard: reads one command a line and prints what happened.
package standin;

import java.io.*;
import java.awt.image.BufferedImage;
import java.util.*;

import javax.imageio.ImageIO;

import com.simibubi.create.content.kinetics.base.*;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.*;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.*;
import net.neoforged.fml.ModList;
import org.lwjgl.glfw.GLFW;

public final class Console {
    public final Game game = new Game();

    public static void main(String[] args) throws Exception {
        Console console = new Console();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.trim().equals("quit")) break;
            System.out.println("> " + line);
            System.out.print(console.run(line));
        }
    }

    public String run(String line) {
        StringBuilder out = new StringBuilder();
        try {
            command(line.trim().split("\\s+"), out);
        } catch (RuntimeException e) {
            out.append("error: ").append(e).append('\n');
        }
        game.received.forEach(message -> out.append(message).append('\n'));
        game.received.clear();
        return out.toString();
    }

    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }
    private static BlockPos pos(String[] a, int at) { return new BlockPos(i(a[at]), i(a[at + 1]), i(a[at + 2])); }

    private void command(String[] a, StringBuilder out) {
        Game g = game;
        switch (a[0]) {
            case "block" -> { g.server.setBlockAndUpdate(pos(a, 1), state(a[4])); out.append(g.server.getBlockState(pos(a, 1))).append('\n'); }
            // Any box size is filled, unlike Minecraft's /fill, which refuses volumes over 32768
            // blocks.
            case "fill" -> {
                BlockPos from = pos(a, 1), to = pos(a, 4);
                BlockState state = state(a[7]);
                for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++)
                for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++)
                for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++)
                    g.server.setBlockAndUpdate(new BlockPos(x, y, z), state);
                out.append("filled with ").append(state).append('\n');
            }
            case "at" -> { g.moveTo(d(a[1]), d(a[2]), d(a[3])); out.append("feet at ").append(g.player.position()).append('\n'); }
            case "look" -> { g.turn((float) d(a[1]), (float) d(a[2])); out.append(target()); }
            case "face" -> {
                Vec3 to = new Vec3(d(a[1]), d(a[2]), d(a[3])).subtract(g.player.getEyePosition());
                g.turn((float) Math.toDegrees(Math.atan2(-to.x, to.z)), (float) -Math.toDegrees(Math.atan2(to.y, Math.sqrt(to.x * to.x + to.z * to.z))));
                out.append(target());
            }
            case "hold" -> {
                Item item = a.length > 1 ? Loader.item(a[1]) : null;
                if (a.length > 1 && item == null) throw new IllegalArgumentException("unknown item " + a[1]);
                g.player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item, a.length > 2 ? i(a[2]) : 1));
                out.append("main hand: ").append(g.player.getMainHandItem()).append('\n');
            }
            case "use" -> { out.append(target()); g.use(); }
            case "attack" -> { out.append(target()); g.attack(); }
            case "drop" -> { g.drop(); out.append("main hand: ").append(g.player.getMainHandItem()).append('\n'); }
            case "sneak" -> { g.sneak(a[1].equals("on")); out.append("sneaking: ").append(a[1]).append('\n'); }
            // Only instabuild changes; Minecraft's creative mode also grants flight and
            // invulnerability.
            case "creative" -> { g.abilities.instabuild = a[1].equals("on"); out.append("creative: ").append(a[1]).append('\n'); }
            case "shaft" -> {
                BlockPos pos = pos(a, 1);
                BlockState state = g.server.getBlockState(pos);
                Direction side = Direction.byName(a[4]);
                if (state.getBlock() instanceof KineticBlock kinetic && kinetic.hasShaftTowards(g.server, pos, state, side)
                        && g.server.getBlockEntity(pos) instanceof KineticBlockEntity entity) {
                    entity.setSpeed((float) d(a[5]));
                    out.append("shaft on the ").append(side.getName()).append(" side turns at ").append(entity.getSpeed()).append(" RPM\n");
                } else out.append("no shaft connects to the ").append(side.getName()).append(" side of ").append(state).append('\n');
            }
            case "tick" -> { for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) g.tick(); out.append("game time ").append(g.server.getGameTime()).append('\n'); }
            case "show" -> {
                BlockPos pos = pos(a, 1);
                out.append(g.server.getBlockState(pos)).append('\n');
                BlockEntity entity = g.server.getBlockEntity(pos);
                if (entity != null) out.append(entity.saveWithoutMetadata(null)).append('\n');
            }
            case "inv" -> {
                out.append("main hand: ").append(g.player.getMainHandItem()).append("\noff hand: ").append(g.inventory.offhand).append('\n');
                for (int slot = 1; slot < 36; slot++)
                    if (!g.inventory.items.get(slot).isEmpty()) out.append("slot ").append(slot).append(": ").append(g.inventory.items.get(slot)).append('\n');
            }
            case "entities" -> {
                for (Entity e : g.server.getEntities())
                    out.append(e.getId()).append(' ').append(Registries.ENTITY_TYPE.getKey(e.getType())).append(" at ").append(e.position())
                            .append(" yaw ").append(e.getYRot()).append(e.isInvisible() ? " invisible" : "").append(e.isPickable() ? " pickable" : "")
                            .append(e instanceof ItemFrame frame ? " holding " + frame.getItem() : "").append('\n');
                if (g.server.getEntities().isEmpty()) out.append("no entities\n");
            }
            case "items" -> {
                g.server.drops.forEach(drop -> out.append(drop.stack()).append(" at ").append(drop.position()).append('\n'));
                if (g.server.drops.isEmpty()) out.append("no dropped items\n");
            }
            case "goggles" -> {
                List<Component> lines = new ArrayList<>();
                if (g.pick() instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                        && g.client.getBlockEntity(hit.getBlockPos()) instanceof KineticBlockEntity entity) entity.addToGoggleTooltip(lines, g.player.isShiftKeyDown());
                lines.forEach(line -> out.append(line.getString()).append('\n'));
                if (lines.isEmpty()) out.append("nothing to read\n");
            }
            case "tooltip" -> {
                ItemStack stack = g.player.getMainHandItem();
                if (stack.isEmpty()) { out.append("empty hand\n"); return; }
                List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
                // Only the name and the item's own appendHoverText lines appear, not the
                // enchantment, attribute or other lines that Minecraft's full tooltip adds.
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
                lines.forEach(line -> out.append(line.getString()).append('\n'));
            }
            case "tab" -> {
                for (CreativeModeTab tab : Loader.tabs()) {
                    out.append(tab.getDisplayName().getString()).append(" (icon: ").append(tab.getIconItem().getHoverName().getString()).append(")\n");
                    tab.getDisplayItems().forEach(stack -> out.append("  ").append(stack.getHoverName().getString()).append('\n'));
                }
            }
            case "screen" -> {
                if (g.mc.screen == null) { out.append("no screen\n"); return; }
                out.append(g.mc.screen.getTitle().getString()).append('\n');
                for (AbstractSliderButton w : g.mc.screen.children())
                    out.append("  slider at ").append(w.x).append(',').append(w.y).append(' ').append(w.width).append('x').append(w.height)
                            .append(": ").append(w.getMessage().getString()).append(" (").append(w.getValue()).append(")\n");
                if (a.length > 1) {
                    BufferedImage image = new BufferedImage(g.mc.screen.width, g.mc.screen.height, BufferedImage.TYPE_INT_ARGB);
                    g.mc.screen.render(new GuiGraphics(image), 0, 0, 0);
                    try { ImageIO.write(image, "png", new File(a[1])); } catch (Exception e) { throw new IllegalStateException(e); }
                    out.append("wrote ").append(a[1]).append('\n');
                }
            }
            case "click" -> { if (g.mc.screen != null) g.mc.screen.mouseClicked(d(a[1]), d(a[2]), 0); out.append(g.mc.screen == null ? "no screen\n" : "clicked\n"); }
            case "key" -> {
                int key = switch (a[1]) { case "left" -> GLFW.GLFW_KEY_LEFT; case "right" -> GLFW.GLFW_KEY_RIGHT; default -> GLFW.GLFW_KEY_ESCAPE; };
                if (g.mc.screen != null) g.mc.screen.keyPressed(key, 0, 0);
                out.append(g.mc.screen == null ? "no screen\n" : "pressed " + a[1] + "\n");
            }
            case "frame" -> {
                var drawn = g.frame().drawn;
                drawn.forEach((name, quads) -> out.append(name).append(": ").append(quads).append('\n'));
                if (drawn.isEmpty()) out.append("nothing drawn\n");
            }
            case "reload" -> { g.reload(); out.append("world saved and loaded\n"); }
            case "gamerule" -> {
                GameRules.Key key = GameRules.KEYS.get(a[1]);
                if (key == null) throw new IllegalArgumentException("unknown game rule " + a[1]);
                // Only boolean rules can be set, while Minecraft's /gamerule also takes integer
                // rules.
                g.server.getGameRules().set(key, Boolean.parseBoolean(a[2]));
                out.append(a[1]).append(" = ").append(g.server.getGameRules().getBoolean(key)).append('\n');
            }
            case "sublevel" -> {
                if (!ModList.get().isLoaded("sable")) { out.append("Sable is not loaded\n"); return; }
                Vec3 at = new Vec3(d(a[7]), d(a[8]), d(a[9]));
                Sable.HELPER.server.add(new SubLevel(pos(a, 1), pos(a, 4), at, d(a[10])));
                Sable.HELPER.client.add(new ClientSubLevel(pos(a, 1), pos(a, 4), at, d(a[10])));
                out.append("sublevel posed at ").append(at).append(" yaw ").append(a[10]).append('\n');
            }
            default -> out.append("unknown command ").append(a[0]).append('\n');
        }
    }

    private String target() {
        HitResult hit = game.pick();
        if (hit instanceof EntityHitResult e) return "looking at entity " + e.getEntity().getId() + " " + Registries.ENTITY_TYPE.getKey(e.getEntity().getType()) + "\n";
        if (hit instanceof BlockHitResult b && hit.getType() == HitResult.Type.BLOCK)
            return "looking at " + game.client.getBlockState(b.getBlockPos()) + " at " + b.getBlockPos().toShortString() + " face " + b.getDirection().getName() + " hit " + b.getLocation() + "\n";
        return "looking at nothing\n";
    }

    static BlockState state(String text) {
        int open = text.indexOf('[');
        Block block = Loader.block(open < 0 ? text : text.substring(0, open));
        if (block == null) throw new IllegalArgumentException("unknown block " + text);
        BlockState state = block.defaultBlockState();
        if (open >= 0) for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=");
            state = with(state, block.getStateDefinition().getProperty(kv[0]), kv[1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        if (property == null || property.parse(value) == null) throw new IllegalArgumentException("bad property " + value);
        return state.setValue(property, property.parse(value));
    }

}
