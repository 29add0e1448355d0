/*
 * Exchanges emeralds for casino chips and back, settling each exchange against the table owner's
 * casino account: buying records the chip value as revenue, and redeeming pays it out as a prize.
 * A successful exchange messages the player, marks the data changed, syncs, and sets the block
 * ACTIVE with a tick scheduled 10 ticks later.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.block.CashierCounterBlock;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.menu.CashierMenu;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.InventoryUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CashierCounterBlockEntity extends OwnedCasinoBlockEntity implements MenuProvider {
    public CashierCounterBlockEntity(BlockPos pos, BlockState state){super(ModBlockEntities.CASHIER_COUNTER.get(),pos,state);}
    // each emerald is worth 20 chips
    public boolean exchange(Player player,boolean buy,int emeralds){
        // The amount must be between 1 and 4096 emeralds, which keeps emeralds*EMERALD_VALUE
        // small.
        if(!(f_58857_ instanceof ServerLevel level)||getOwner()==null||emeralds<=0||emeralds>4096)return false;CasinoSavedData data=CasinoSavedData.get(level);CasinoSavedData.CasinoAccount account=data.getOrCreate(getOwner());int chips=emeralds*ChipRules.EMERALD_VALUE;
        if(buy){
            // The overflow check runs before any emeralds are taken, so a refused purchase costs
            // the player nothing.
            if(account.getBalance()>Integer.MAX_VALUE-chips)return false;if(!InventoryUtil.consume(player,Items.f_42616_,emeralds)){player.m_5661_(Component.m_237110_("message.casinomanager.need_emeralds",emeralds),true);return false;}
            account.addRevenue(chips);ChipWallet.give(player,chips,account.getChipValue());
        }else{
            // Redeeming checks the account's available balance before any chips are taken from the
            // player.
            if(account.getAvailableBalance()<chips){player.m_5661_(Component.m_237115_("message.casinomanager.cashier_no_funds"),true);return false;}
            if(!ChipWallet.consume(player,chips)){player.m_5661_(Component.m_237110_("message.casinomanager.not_enough_chips",chips),true);return false;}
            // Emeralds are handed out in stacks of at most 64; for example, 150 becomes 64, 64 and
            // 22. A stack that does not fit in the inventory is dropped at the player.
            account.payPrize(chips);for(int left=emeralds;left>0;left-=64){ItemStack stack=new ItemStack(Items.f_42616_,Math.min(64,left));if(!player.m_150109_().m_36054_(stack))player.m_36176_(stack,false);}
        }
        player.m_5661_(Component.m_237110_(buy?"message.casinomanager.cashier_bought":"message.casinomanager.cashier_redeemed",chips,emeralds),true);data.markChanged();sync();BlockState state=m_58900_();if(state.m_61138_(CashierCounterBlock.ACTIVE)){level.m_7731_(f_58858_,state.m_61124_(CashierCounterBlock.ACTIVE,true),3);level.m_186460_(f_58858_,state.m_60734_(),10);}return true;
    }
    @Override public Component m_5446_(){return Component.m_237115_("block.casinomanager.cashier_counter");}
    @Override public AbstractContainerMenu m_7208_(int id,Inventory inv,Player player){return new CashierMenu(id,inv,this);}
}
