// Stand-in for the host (Minecraft/Forge/Brigadier): a spawn egg whose entity type is resolved when used.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /** The two colours only tint the egg's texture. */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int background, int highlight, Properties properties) {
        super(properties);
        this.type = type;
    }

    /** Spawns the entity on the clicked face, centred, facing like the player; one egg is used up. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel().f_46443_) return InteractionResult.SUCCESS;
        BlockPos pos = context.getClickedPos().m_121945_(context.getClickedFace());
        Mob mob = type.get().m_20615_(context.getLevel());
        mob.m_7678_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5, context.getPlayer().yRot, 0);
        context.getLevel().m_7967_(mob);
        context.getItemInHand().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
