// Stand-in for the host (Minecraft/Forge/Brigadier): saves and loads the world folder as NBT.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The whole world, its players and the op list go into one level.dat, unlike Minecraft, which
 * keeps chunks in region files, each player's data in a file of its own, and server ops in
 * ops.json.
 */
final class WorldStore {
    private WorldStore() {}

    static void save(Host host, Path dir) throws IOException {
        ServerLevel level = host.server;
        CompoundTag root = new CompoundTag();
        root.m_128356_("GameTime", level.m_46467_());
        root.m_128356_("DayTime", level.m_46468_());
        ListTag blocks = new ListTag();
        level.blocks().forEach((pos, state) -> {
            CompoundTag t = at(pos);
            t.m_128365_("State", state.toTag());
            blocks.add(t);
        });
        root.m_128365_("Blocks", blocks);
        ListTag blockEntities = new ListTag();
        for (BlockEntity be : level.blockEntities()) {
            CompoundTag t = at(be.m_58899_());
            t.m_128365_("Data", be.m_187482_());
            blockEntities.add(t);
        }
        root.m_128365_("BlockEntities", blockEntities);
        ListTag ticks = new ListTag();
        for (ServerLevel.ScheduledTick tick : level.scheduledTicks()) {
            CompoundTag t = at(tick.pos());
            t.m_128359_("Block", BuiltInRegistries.BLOCK.getKey(tick.block()).toString());
            t.m_128356_("Due", tick.due());
            ticks.add(t);
        }
        root.m_128365_("Ticks", ticks);
        ListTag entities = new ListTag();
        for (Entity e : level.entities()) entities.add(e.saveTag());
        root.m_128365_("Entities", entities);
        root.m_128365_("SavedData", level.m_8895_().saveAll());
        ListTag players = new ListTag();
        host.players.forEach((name, p) -> {
            CompoundTag t = p.saveTag();
            t.m_128359_("Name", name);
            t.m_128379_("Op", host.ops.contains(name));
            players.add(t);
        });
        root.m_128365_("Players", players);
        Files.createDirectories(dir);
        NbtIo.write(root, dir.resolve("level.dat"));
        Log.line("Saved the world");
    }

    /** Saved data first: block entities' onLoad may read it. */
    static void load(Host host, Path dir) throws IOException {
        ServerLevel level = host.server;
        CompoundTag root = NbtIo.read(dir.resolve("level.dat"));
        level.setTimes(root.m_128454_("GameTime"), root.m_128454_("DayTime"));
        level.m_8895_().loadAll(root.m_128469_("SavedData"));
        ListTag blocks = root.m_128437_("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++)
            level.loadBlock(pos(blocks.m_128728_(i)), BlockState.fromTag(blocks.m_128728_(i).m_128469_("State")));
        ListTag blockEntities = root.m_128437_("BlockEntities", 10);
        for (int i = 0; i < blockEntities.size(); i++)
            level.loadBlockEntity(pos(blockEntities.m_128728_(i)), blockEntities.m_128728_(i).m_128469_("Data"));
        ListTag ticks = root.m_128437_("Ticks", 10);
        for (int i = 0; i < ticks.size(); i++) {
            CompoundTag t = ticks.m_128728_(i);
            level.m_186460_(pos(t), BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(t.m_128461_("Block"))),
                    (int) (t.m_128454_("Due") - level.m_46467_()));
        }
        ListTag entities = root.m_128437_("Entities", 10);
        for (int i = 0; i < entities.size(); i++) {
            Entity e = EntityType.loadEntity(entities.m_128728_(i), level);
            if (e != null) level.m_7967_(e);
        }
        ListTag players = root.m_128437_("Players", 10);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag t = players.m_128728_(i);
            ServerPlayer p = new ServerPlayer(level, t.m_128461_("Name"));
            p.loadTag(t);
            host.players.put(t.m_128461_("Name"), p);
            if (t.m_128471_("Op")) host.ops.add(t.m_128461_("Name"));
        }
        Log.line("Loaded the world");
    }

    /** As a stopping server does: every block entity hears its chunk unload. */
    static void unload(Host host) {
        for (BlockEntity be : host.server.blockEntities()) be.onChunkUnloaded();
    }

    private static CompoundTag at(BlockPos pos) {
        CompoundTag t = new CompoundTag();
        t.m_128356_("Pos", pos.m_121878_());
        return t;
    }

    private static BlockPos pos(CompoundTag t) {
        return BlockPos.m_122022_(t.m_128454_("Pos"));
    }
}
