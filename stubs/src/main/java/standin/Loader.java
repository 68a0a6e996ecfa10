// Stand-in for NeoForge's mod loader: finds the mods on the classpath, constructs them and fires the registry events.
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;

import com.google.gson.*;
import com.simibubi.create.AllBlocks;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final List<String> MISSING = new ArrayList<>();
    private static final List<String> NAMESPACES = new ArrayList<>();
    private static final List<Path> ROOTS = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        Items.STONE.getDefaultInstance();
        AllBlocks.FLUID_PIPE.defaultBlockState();
        try {
            ClassLoader classes = Loader.class.getClassLoader();
            for (URL url : Collections.list(classes.getResources("META-INF/neoforge.mods.toml"))) {
                Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read(url.openStream()).split("\\[\\[dependencies")[0]);
                Path root = root(url.toURI());
                ROOTS.add(root);
                while (id.find()) { NAMESPACES.add(id.group(1)); ModList.get().loaded.add(id.group(1)); }
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('/', '.').replace(".class", "");
                        start(Class.forName(name, false, classes));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // RegisterEvent is posted for these five registries only, in this order, while NeoForge
        // posts one for every registry.
        for (Registry<?> registry : List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE,
                Registries.CREATIVE_MODE_TAB))
            MOD_BUS.post(new RegisterEvent(registry));
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        AllBlocks.registerCapabilities(capabilities);
        MOD_BUS.post(capabilities);
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
        // NeoForge's loader runs no such blockstate, model, texture or translation checks at load
        // time; these reports exist only here.
        checkResources();
        MISSING.forEach(line -> System.out.println("Missing: " + line));
    }

    private static Path root(URI toml) throws Exception {
        if ("jar".equals(toml.getScheme()))
            try { FileSystems.getFileSystem(toml); } catch (FileSystemNotFoundException e) { FileSystems.newFileSystem(toml, Map.of()); }
        return Path.of(toml).getParent().getParent();
    }

    private static void start(Class<?> type) throws Exception {
        // Only a public constructor that takes exactly an IEventBus is used, so any other
        // signature makes loading fail here, whereas NeoForge also accepts constructors that take
        // a ModContainer or a Dist.
        if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(MOD_BUS);
        EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
        // Subscribers are registered only when their sides include CLIENT, so the loading always
        // behaves as on a client.
        if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT))
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
    }

    private static String read(InputStream in) throws Exception {
        try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    private static boolean exists(String path) { return Loader.class.getClassLoader().getResource(path) != null; }

    private static void checkResources() {
        for (String ns : NAMESPACES) {
            URL lang = Loader.class.getClassLoader().getResource("assets/" + ns + "/lang/en_us.json");
            if (lang != null) try (InputStream in = lang.openStream()) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                        .forEach(e -> Component.LANG.put(e.getKey(), e.getValue().getAsString()));
            } catch (Exception e) {
                MISSING.add("unreadable lang file " + lang);
            }
            Registries.BLOCK.entries().forEach((id, block) -> {
                if (!id.getNamespace().equals(ns)) return;
                if (!exists("assets/" + ns + "/blockstates/" + id.getPath() + ".json")) MISSING.add("blockstate for block " + id);
                translation(block.getDescriptionId(), "block " + id);
            });
            Registries.ITEM.entries().forEach((id, item) -> {
                if (!id.getNamespace().equals(ns)) return;
                if (!exists("assets/" + ns + "/models/item/" + id.getPath() + ".json")) MISSING.add("item model for item " + id);
                translation(item.getDescriptionId(), "item " + id);
            });
            Registries.CREATIVE_MODE_TAB.entries().forEach((id, tab) -> {
                if (id.getNamespace().equals(ns) && tab.getDisplayName().missingTranslation()) MISSING.add("translation of the title of tab " + id);
            });
            for (Path root : ROOTS) {
                Path models = root.resolve("assets/" + ns + "/models");
                if (Files.isDirectory(models)) try (Stream<Path> files = Files.walk(models)) {
                    for (Path model : files.filter(f -> f.toString().endsWith(".json")).toList()) checkTextures(model);
                } catch (Exception e) {
                    MISSING.add("unreadable models under " + models);
                }
            }
        }
    }

    private static void checkTextures(Path model) throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(model)).getAsJsonObject();
        if (!json.has("textures")) return;
        for (Map.Entry<String, JsonElement> texture : json.getAsJsonObject("textures").entrySet()) {
            if (texture.getValue().getAsString().startsWith("#")) continue;
            ResourceLocation id = ResourceLocation.parse(texture.getValue().getAsString());
            if (!exists("assets/" + id.getNamespace() + "/textures/" + id.getPath() + ".png")) MISSING.add("texture " + id + " named by " + model.getFileName());
        }
    }

    private static void translation(String key, String what) {
        if (!Component.LANG.containsKey(key)) MISSING.add("translation " + key + " for " + what);
    }

    static List<CreativeModeTab> tabs() { return List.copyOf(Registries.CREATIVE_MODE_TAB.entries().values()); }
    static Item item(String id) { return Registries.ITEM.get(ResourceLocation.parse(id)); }
    static Block block(String id) { return Registries.BLOCK.get(ResourceLocation.parse(id)); }
}
