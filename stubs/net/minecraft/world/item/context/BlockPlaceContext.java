// Stand-in for the host (Minecraft/Forge/Brigadier): a block placement: the spot next to the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext use) {
        super(use.player, InteractionHand.MAIN_HAND, use.hit);
        pos = use.getClickedPos().m_121945_(use.getClickedFace());
    }

    /** Where the block goes. */
    @Override
    public BlockPos getClickedPos() { return pos; }
}
