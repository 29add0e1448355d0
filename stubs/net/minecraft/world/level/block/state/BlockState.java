// Stand-in for the host (Minecraft/Forge/Brigadier): one block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final StateDefinition<Block, BlockState> definition;
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(StateDefinition<Block, BlockState> definition, Block block, Map<Property<?>, Comparable<?>> values) {
        this.definition = definition;
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is */
    public boolean m_60713_(Block other) { return block == other; }

    /** isAir */
    public boolean m_60795_() { return block instanceof AirBlock; }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("No property " + property + " on " + this);
        return (T) value;
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.values().contains(value))
            throw new IllegalArgumentException("Cannot set " + property + " to " + value + " on " + this);
        return with(property, value);
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.m_5939_(this, level, pos, CollisionContext.empty());
    }

    /** isFaceSturdy: a box of the collision shape covers the whole face on that side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        int axis = face.stepX() != 0 ? 0 : face.stepY() != 0 ? 1 : 2;
        // Minecraft merges the boxes before checking the face; here each box must cover the face
        // alone, so a face filled only by several boxes together is not sturdy.
        for (AABB box : m_60812_(level, pos).boxes()) {
            double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
            boolean full = face.stepX() + face.stepY() + face.stepZ() > 0 ? hi[axis] >= 1 : lo[axis] <= 0;
            for (int i = 0; i < 3; i++) if (i != axis && (lo[i] > 0 || hi[i] < 1)) full = false;
            if (full) return true;
        }
        return false;
    }

    /** Host-internal: the block's id and property values, as saved. */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", BuiltInRegistries.BLOCK.getKey(block).toString());
        CompoundTag properties = new CompoundTag();
        values.forEach((property, value) -> properties.m_128359_(property.name(), property.valueName(value)));
        // Properties is written even when empty, whereas Minecraft leaves it out for a block
        // without properties.
        tag.m_128365_("Properties", properties);
        return tag;
    }

    /** Host-internal: the state a toTag tag describes; unknown values keep the default. */
    public static BlockState fromTag(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(tag.m_128461_("Name")));
        BlockState state = block.m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (Property<?> property : state.definition.properties()) {
            Comparable<?> value = property.parse(properties.m_128461_(property.name()));
            if (value != null) state = state.with(property, value);
        }
        return state;
    }

    private BlockState with(Property<?> property, Comparable<?> value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return definition.state(changed);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}" + values;
    }
}
