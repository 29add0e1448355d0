// Stand-in for the host (Minecraft/Forge/Brigadier): a living entity with goals, navigation and look/move controls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    protected final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new GroundPathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private final MoveControl moveControl = new MoveControl(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.f_46443_) m_8099_();
    }

    /** createMobAttributes: an empty builder; missing attributes use their defaults. */
    public static AttributeSupplier.Builder m_21552_() { return new AttributeSupplier.Builder(); }

    /** registerGoals */
    protected void m_8099_() {}

    /** customServerAiStep */
    protected void m_8024_() {}

    /** getNavigation */
    public PathNavigation m_21573_() { return navigation; }

    /** getLookControl */
    public LookControl m_21563_() { return lookControl; }

    /** getMoveControl */
    public MoveControl m_21566_() { return moveControl; }

    /** removeWhenFarAway: the stand-in never despawns mobs, so this is only asked by the mod itself. */
    public boolean m_6785_(double distance) { return true; }

    /** setDropChance: the stand-in drops no equipment on death. */
    public void m_21409_(EquipmentSlot slot, float chance) {}

    /** doHurtTarget: hits for the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        if (!(target instanceof LivingEntity living) || !living.m_6084_()) return false;
        living.hurt((float) attribute(Attributes.f_22281_));
        return true;
    }

    @Override
    public void hostTick() {
        super.hostTick();
        m_8024_();
        if (isRemoved()) return;
        navigation.tick();
        moveControl.tick();
    }
}
