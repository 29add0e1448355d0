// Stand-in for the host (Minecraft/Forge/Brigadier): anything that lives in a level, with a position and saved state.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    /**
     * Seeded from the entity id, so runs repeat; in Minecraft each entity gets an unseeded random
     * source.
     */
    protected final RandomSource f_19796_ = new RandomSource(id * 341873128712L + 132897987541L);
    /** tickCount */
    public int f_19797_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    /** Yaw in degrees: south 0, west 90, north 180, east -90. */
    public float yRot;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    /** defineSynchedData */
    protected void m_8097_() {}

    public EntityType<?> getType() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    /** getId */
    public int m_19879_() { return id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }

    /** getBoundingBox: the type's width and height around the feet (players 0.6 x 1.8). */
    public AABB m_20191_() {
        double w = (type == null ? .6 : type.width) / 2, h = type == null ? 1.8 : type.height;
        return new AABB(x - w, y, z - w, x + w, y + h, z + w);
    }

    /** distanceToSqr(point) */
    public double m_20238_(Vec3 p) { return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_); }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    /** moveTo: position and rotation. */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        // The pitch argument is dropped in this stub; Minecraft's moveTo also sets the entity's
        // pitch.
        yRot = yaw;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Turns the yaw toward a point. */
    public void faceToward(double px, double pz) {
        if (px != x || pz != z) yRot = (float) Math.toDegrees(Math.atan2(x - px, pz - z));
    }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** discard */
    public void m_146870_() { removed = true; }

    public boolean isRemoved() { return removed; }

    /** isInvisible: nothing in the stand-in makes an entity invisible. */
    public boolean m_20145_() { return false; }

    /** handleEntityEvent */
    public void m_7822_(byte event) {}

    /** One server tick. */
    public void hostTick() { f_19797_++; }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {}

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {}

    public CompoundTag saveTag() {
        CompoundTag tag = new CompoundTag();
        if (type != null) tag.m_128359_("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        // Position and yaw are saved as flat X, Y, Z and Yaw doubles; Minecraft saves a Pos list
        // and a Rotation list instead.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("Yaw", yRot);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void loadTag(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        yRot = (float) tag.getDouble("Yaw");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }
}
