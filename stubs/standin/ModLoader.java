// Stand-in for the host (Minecraft/Forge/Brigadier): loads the mod as Forge does and fires its setup events in order.
package standin;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Every class with an EventBusSubscriber annotation is registered whatever dist it names, and
 * RegisterEvent is posted only for blocks, items, block entity types, entity types and menu types,
 * whereas Forge skips subscribers meant for the other dist and fires RegisterEvent for each
 * registry.
 */
final class ModLoader {
    private ModLoader() {}

    static void load(Host host) throws Exception {
        Items.bootstrap();
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("META-INF/mods.toml is not on the classpath");
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes()));
        if (!id.find()) throw new IllegalStateException("no modId in mods.toml");
        String modId = id.group(1);
        List<Class<?>> classes = classes(toml.toURI());
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) c.getConstructor().newInstance();
        }
        // Client-only subscribers too: the host is also the client.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && (s.modid().isEmpty() || s.modid().equals(modId)))
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES,
                ForgeRegistries.ENTITY_TYPES, ForgeRegistries.MENU_TYPES)) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(host.commands));
        Log.line("Loaded mod " + modId);
    }

    /** The classes in the directory or jar that holds mods.toml, without the host's own packages. */
    private static List<Class<?>> classes(URI toml) throws Exception {
        Path root = toml.getScheme().equals("jar")
                ? FileSystems.newFileSystem(URI.create(toml.toString().split("!")[0]), Map.of()).getPath("/")
                : Path.of(toml).getParent().getParent();
        ClassLoader loader = ModLoader.class.getClassLoader();
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = files.map(f -> root.relativize(f).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && !n.contains("-")
                            && !n.startsWith("net/minecraft") && !n.startsWith("com/mojang") && !n.startsWith("standin/"))
                    .sorted().toList();
            List<Class<?>> classes = new ArrayList<>();
            for (String n : names) classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
            return classes;
        }
    }
}
