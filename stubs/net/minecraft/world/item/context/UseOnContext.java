// Stand-in for the host (Minecraft/Forge/Brigadier): a player using the item in a hand on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    final Player player;
    final BlockHitResult hit;

    /** The main hand is the only hand the stand-in uses. */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hit = hit;
    }

    public Player getPlayer() { return player; }

    public Level getLevel() { return player.m_9236_(); }

    public ItemStack getItemInHand() { return player.getMainHand(); }

    /** The block that was clicked. */
    public BlockPos getClickedPos() { return hit.m_82425_(); }

    public Direction getClickedFace() { return hit.direction(); }

    /** getHorizontalDirection: where the player looks, from its yaw (south 0, west 90, north 180, east -90). */
    public Direction m_8125_() {
        return switch (Math.floorMod(Math.round(player.yRot / 90f), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }
}
