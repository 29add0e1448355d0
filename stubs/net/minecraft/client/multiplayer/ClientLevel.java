// Stand-in for the host (Minecraft/Forge/Brigadier): the client's copy of the world, kept in step by the server.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** Host-internal: the server set this state; a server block entity gets a client twin loaded from its update tag. */
    public void mirror(BlockPos pos, BlockState state, @Nullable BlockEntity server) {
        BlockState old = m_8055_(pos);
        blocks.put(pos, state);
        BlockEntity twin = blockEntities.get(pos);
        if (old.m_60734_() == state.m_60734_() && (twin != null || server == null)) {
            if (twin != null) twin.setState(state);
            return;
        }
        blockEntities.remove(pos);
        if (server == null || !(state.m_60734_() instanceof EntityBlock block) || (twin = block.m_142194_(pos, state)) == null) return;
        twin.setLevel(this);
        blockEntities.put(pos, twin);
        twin.handleUpdateTag(server.m_5995_());
        twin.onLoad();
    }
}
