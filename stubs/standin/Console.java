// Stand-in for the host (Minecraft/Forge/Brigadier): the main class; reads the player's lines and runs them.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Console {
    static final Path WORLD = Path.of("world");
    private static final Map<String, Float> YAW = Map.of("south", 0f, "west", 90f, "north", 180f, "east", -90f);

    private Console() {}

    public static void main(String[] args) throws Exception {
        Host host = new Host();
        ModLoader.load(host);
        if (Files.isDirectory(WORLD)) WorldStore.load(host, WORLD);
        BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            Log.line("> " + line);
            try {
                if (run(host, line)) break;
            } catch (Exception e) {
                Log.line("error: " + e);
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    /** Runs one line; true when the host should stop. */
    private static boolean run(Host host, String line) throws Exception {
        if (line.startsWith("/")) {
            host.command(line.substring(1));
            return false;
        }
        String[] a = line.split("\\s+");
        Minecraft mc = Minecraft.m_91087_();
        switch (a[0]) {
            case "player" -> host.join(a[1]);
            case "logout" -> host.logout(a[1]);
            case "give" -> give(host, a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "fill" -> fill(host, a);
            case "tp" -> {
                host.need().m_7678_(d(a[1]), d(a[2]), d(a[3]), host.need().yRot, 0);
                Log.line("Teleported " + host.name() + " to " + a[1] + " " + a[2] + " " + a[3]);
            }
            case "place" -> place(host, a);
            case "use" -> use(host, pos(a, 1));
            // A player breaking a block in the game goes through the player's interaction
            // handling; this destroyBlock with drops runs without the player, so no tool, harvest
            // check or break event takes part.
            case "break" -> host.server.m_46961_(pos(a, 1), true);
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "time" -> {
                host.server.setTimes(host.server.m_46467_(), Long.parseLong(a[1]));
                Log.line("Set the time to " + a[1]);
            }
            case "inv" -> inv(host);
            case "entities" -> {
                for (Entity e : host.server.entities()) Log.line("#" + e.m_19879_() + " " + e.saveTag());
            }
            case "summon" -> summon(host, a);
            case "screen" -> mc.screenText(a.length > 1 ? a[1] : null).forEach(Log::line);
            case "press" -> {
                String label = line.substring(6).trim();
                if (!mc.press(label)) Log.line("no button " + label);
            }
            case "click" -> {
                if (!mc.click(d(a[1]), d(a[2]))) Log.line("nothing to click at " + a[1] + " " + a[2]);
            }
            case "key" -> mc.key(Integer.parseInt(a[1]));
            case "quick" -> mc.quick(Integer.parseInt(a[1]));
            case "close" -> mc.closeScreen();
            case "look" -> mc.look(pos(a, 1));
            case "render" -> {
                (a[1].equals("entity") ? mc.renderEntity(entity(host, Integer.parseInt(a[2]))) : mc.render(pos(a, 1))).forEach(Log::line);
            }
            case "save" -> WorldStore.save(host, WORLD);
            case "quit" -> {
                WorldStore.save(host, WORLD);
                WorldStore.unload(host);
                return true;
            }
            default -> Log.line("unknown verb: " + a[0]);
        }
        return false;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
        if (new ItemStack(item).m_41619_()) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static void give(Host host, String id, int count) {
        ServerPlayer p = host.need();
        Item item = item(id);
        for (int left = count; left > 0; ) {
            ItemStack stack = new ItemStack(item, Math.min(left, new ItemStack(item).m_41741_()));
            left -= stack.m_41613_();
            if (!p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
        }
        Log.line("Gave " + count + " [" + new ItemStack(item).m_41786_().getString() + "] to " + host.name());
    }

    private static void fill(Host host, String[] a) {
        BlockPos from = pos(a, 1), to = pos(a, 4);
        Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(a[7]));
        if (block == null) throw new IllegalArgumentException("unknown block " + a[7]);
        int n = 0;
        for (int x = Math.min(from.m_123341_(), to.m_123341_()); x <= Math.max(from.m_123341_(), to.m_123341_()); x++)
            for (int y = Math.min(from.m_123342_(), to.m_123342_()); y <= Math.max(from.m_123342_(), to.m_123342_()); y++)
                for (int z = Math.min(from.m_123343_(), to.m_123343_()); z <= Math.max(from.m_123343_(), to.m_123343_()); z++, n++)
                    host.server.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
        // Vanilla /fill counts only the blocks it changed and fails when none change, but this
        // count includes every position in the box.
        Log.line("Successfully filled " + n + " block(s)");
    }

    /** Uses the item from the inventory on the top of the block below X Y Z, looking toward FACING. */
    private static void place(Host host, String[] a) {
        ServerPlayer p = host.need();
        if (a.length > 5) {
            Float yaw = YAW.get(a[5]);
            if (yaw == null) throw new IllegalArgumentException("facing is north, south, east or west");
            Vec3 at = p.m_20182_();
            p.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0);
        }
        Inventory inv = p.m_150109_();
        Item item = item(a[1]);
        int slot = -1;
        for (int i = 0; i < inv.m_6643_() && slot < 0; i++) if (inv.m_8020_(i).m_150930_(item)) slot = i;
        if (slot < 0) throw new IllegalArgumentException("no " + a[1] + " in the inventory");
        p.setMainHand(inv.m_8020_(slot));
        BlockPos below = pos(a, 2).m_7495_();
        BlockHitResult hit = new BlockHitResult(new Vec3(below.m_123341_() + 0.5, below.m_123342_() + 1, below.m_123343_() + 0.5),
                Direction.UP, below);
        // The game tries the clicked block's own use first, through the player's interaction
        // handling, before an item's useOn; this stub calls useOn at once, on a hit fixed at the
        // centre of the top face.
        item.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit));
    }

    private static void use(Host host, BlockPos pos) {
        BlockState state = host.server.m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5),
                Direction.UP, pos);
        // When the block's use does not consume the action, the game falls back to the held item's
        // useOn, but this stub calls only the block's use and ignores its result.
        state.m_60734_().m_6227_(state, host.server, pos, host.need(), InteractionHand.MAIN_HAND, hit);
    }

    /** Each stack with its display name, its tooltip lines below it. */
    private static void inv(Host host) {
        Inventory inv = host.need().m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_()) continue;
            Log.line("[" + i + "] " + s.m_41613_() + " " + s.m_41786_().getString());
            List<Component> tooltip = s.tooltip(host.client);
            for (Component c : tooltip.subList(1, tooltip.size())) Log.line("      " + c.getString());
        }
    }

    private static void summon(Host host, String[] a) {
        var type = BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation(a[1]));
        if (type == null) throw new IllegalArgumentException("unknown entity " + a[1]);
        Entity e = type.m_20615_(host.server);
        e.m_7678_(d(a[2]), d(a[3]), d(a[4]), 0, 0);
        host.server.m_7967_(e);
        Log.line("Summoned new " + a[1]);
    }

    private static Entity entity(Host host, int id) {
        for (Entity e : host.server.entities()) if (e.m_19879_() == id) return e;
        throw new IllegalArgumentException("no entity " + id);
    }
}
