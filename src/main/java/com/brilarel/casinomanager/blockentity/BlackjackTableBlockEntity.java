/*
 * Runs a blackjack table for players and simulated guests, with the table owner's casino account
 * acting as the house. A player round starts in startRound, which takes the bet and reserves house
 * funds. The player then calls hit and stand, which draw cards through draw and end in
 * finishPlayerRound, where the payout is settled. Guests play a whole round in one call to
 * simulateGuestPlay. Both paths share the card lists, totals and result fields, which reach the
 * menu through createDataAccess and reach clients through the update tag; both hide every dealer
 * card after the first while a round is active. A round still active when the block entity is
 * saved is stored as an interrupted bet and refunded in onLoad.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.block.BlackjackTableBlock;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.menu.BlackjackMenu;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.util.BlackjackRules;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.DataSyncUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlackjackTableBlockEntity extends OwnedCasinoBlockEntity implements MenuProvider, GuestCasinoGame {
    /**
     * BET_COST is the default stake. The RESULT_ codes are kept in lastResult, sent in menu slot
     * 2, and compared with what BlackjackRules.result returns.
     */
    public static final int BET_COST = 5, RESULT_NONE = 0, RESULT_WIN = 1, RESULT_LOSE = 2, RESULT_PUSH = 3, RESULT_BLACKJACK = 4;
    private final List<Integer> playerCards = new ArrayList<>(), dealerCards = new ArrayList<>();
    /**
     * The soft ace counts go into BlackjackRules.add so that an ace can drop from 11 to 1.
     * prizeReserve is the amount held on the owner's account for the current player round and is
     * released when that round ends or is aborted.
     */
    private int playerTotal, dealerTotal, playerSoftAces, dealerSoftAces, lastResult, lastPayout, activeBet = BET_COST, prizeReserve, animationId;
    private boolean roundActive;
    private long worldAnimationEnd;
    /**
     * activePlayer owns the running round. interruptedPlayer and interruptedBet are filled only
     * from a loaded tag and drive the refund in onLoad.
     */
    private UUID activePlayer, interruptedPlayer;
    private int interruptedBet;
    public BlackjackTableBlockEntity(BlockPos pos, BlockState state){super(ModBlockEntities.BLACKJACK_TABLE.get(),pos,state);}
    public boolean startRound(ServerPlayer player){return startRound(player, BET_COST);}
    /**
     * Refuses an invalid bet, a call on the client, an unowned table, or a second round while one
     * is running. The house must cover three times the bet before any chips are taken from the
     * player. After two cards each, a natural 21 ends the round at once: 21 on both sides is a
     * push, 21 for the player only is blackjack, and 21 for the dealer only is a loss.
     */
    public boolean startRound(ServerPlayer player, int bet){
        if(!ChipRules.validBet(bet) || !(f_58857_ instanceof ServerLevel level) || getOwner()==null||roundActive)return false;
        CasinoSavedData data=CasinoSavedData.get(level);CasinoSavedData.CasinoAccount account=data.getOrCreate(getOwner());
        if(!account.canCover(bet,bet*3)){player.m_5661_(Component.m_237115_("message.casinomanager.house_no_reserve"),true);return false;}
        if(!ChipWallet.consume(player,bet)){player.m_5661_(Component.m_237110_("message.casinomanager.not_enough_chips",bet),true);return false;}
        // The reserve of bet*3 matches the largest base prize, 15, which is three times BET_COST.
        account.addRevenue(bet);account.reserve(bet*3);prizeReserve=bet*3;activeBet=bet;account.recordSpin();data.markChanged();activePlayer=player.m_20148_();lastResult=RESULT_NONE;lastPayout=0;roundActive=true;playerCards.clear();dealerCards.clear();
        Hand hand=draw(draw(new Hand(0,0),level,playerCards),level,playerCards);playerTotal=hand.total();playerSoftAces=hand.softAces();
        Hand dealer=draw(draw(new Hand(0,0),level,dealerCards),level,dealerCards);dealerTotal=dealer.total();dealerSoftAces=dealer.softAces();
        triggerAnimation(level,false); if(playerTotal==21) finishPlayerRound(player,dealerTotal==21?RESULT_PUSH:RESULT_BLACKJACK); else if(dealerTotal==21) finishPlayerRound(player,RESULT_LOSE);
        sync();return true;
    }
    /**
     * Only the player who started the round may hit. A total over 21 loses at once, and exactly 21
     * stands automatically, which plays out the dealer.
     */
    public boolean hit(ServerPlayer player){if(!(f_58857_ instanceof ServerLevel level)||!isPlayersRound(player))return false;
        Hand hand=draw(new Hand(playerTotal,playerSoftAces),level,playerCards);playerTotal=hand.total();playerSoftAces=hand.softAces();triggerAnimation(level,false);
        if(playerTotal>21)finishPlayerRound(player,RESULT_LOSE);else if(playerTotal==21)stand(player);sync();return true;
    }
    /**
     * No player bust check is needed here, because hit ends the round on any total over 21.
     */
    public boolean stand(ServerPlayer player){if(!(f_58857_ instanceof ServerLevel level)||!isPlayersRound(player))return false;
        // dealer draws until reaching at least 17
        while(dealerTotal<17){Hand hand=draw(new Hand(dealerTotal,dealerSoftAces),level,dealerCards);dealerTotal=hand.total();dealerSoftAces=hand.softAces();}
        // A dealer bust always wins for the player. For example, player 18 against dealer 23 is a
        // win, and player 18 against dealer 18 is a push.
        int result=dealerTotal>21||playerTotal>dealerTotal?RESULT_WIN:playerTotal==dealerTotal?RESULT_PUSH:RESULT_LOSE;finishPlayerRound(player,result);return true;
    }
    private boolean isPlayersRound(ServerPlayer player){return roundActive&&activePlayer!=null&&activePlayer.equals(player.m_20148_());}
    /**
     * The base prizes 15, 10 and 5 for blackjack, win and push are scaled to the real bet by
     * ChipRules.scaledPrize.
     */
    private void finishPlayerRound(ServerPlayer player,int result){if(!(f_58857_ instanceof ServerLevel level)||getOwner()==null)return;roundActive=false;lastResult=result;lastPayout=0;int prize=result==RESULT_BLACKJACK?15:result==RESULT_WIN?10:result==RESULT_PUSH?5:0;
        int finalPrize=ChipRules.scaledPrize(prize,activeBet);CasinoSavedData data=CasinoSavedData.get(level);CasinoSavedData.CasinoAccount account=data.getOrCreate(getOwner());account.release(prizeReserve);prizeReserve=0;
        // If the house cannot pay, lastResult is rewritten to a loss so the screen never shows a
        // win without chips. Reputation still rises for a blackjack.
        if(finalPrize>0&&account.payPrize(finalPrize)){lastPayout=finalPrize;ChipWallet.give(player,finalPrize,account.getChipValue());}
        else if(finalPrize>0)lastResult=RESULT_LOSE;
        if(result==RESULT_BLACKJACK)account.adjustReputation(1);
        triggerAnimation(level,lastPayout>0);data.markChanged();sync();
    }
    /**
     * Ends the player's own round by standing on the current hand rather than refunding the bet.
     */
    public void cancelRound(Player player){if(player instanceof ServerPlayer sp&&isPlayersRound(sp))stand(sp);}
    private record Hand(int total,int softAces){}
    private Hand addCard(Hand hand,ServerLevel level){return draw(hand,level,null);}
    // draws a rank from 1 (ace) to 13 (king), recording it in cards when given
    private Hand draw(Hand hand,ServerLevel level,List<Integer> cards){int card=1+level.f_46441_.m_188503_(13);if(cards!=null)cards.add(card);int[] updated=BlackjackRules.add(hand.total(),hand.softAces(),card);return new Hand(updated[0],updated[1]);}
    @Override public int guestCapacity(){return 2;}
    /**
     * On the client only the round and wallet checks apply. On the server the house must also
     * cover three times the guest bet, as it must for players.
     */
    @Override public boolean canGuestPlay(CasinoGuestEntity guest){return(!(f_58857_ instanceof ServerLevel s)||getOwner()!=null&&CasinoSavedData.get(s).getOrCreate(getOwner()).canCover(guestBet(),guestBet()*3))&&!roundActive&&guest.getWallet()>=guestBet();}
    @Override public void simulateGuestPlay(CasinoGuestEntity guest){
        // Plays a whole round without reserving funds, and the guest's cards replace whatever the
        // table was showing. A guest is counted as a customer only the first time they play.
        if(!(f_58857_ instanceof ServerLevel level)||getOwner()==null||!canGuestPlay(guest))return;CasinoSavedData data=CasinoSavedData.get(level);CasinoSavedData.CasinoAccount account=data.getOrCreate(getOwner());guest.spendFromWallet(guestBet());account.addRevenue(guestBet());account.recordSpin();if(!guest.hasBeenCountedAsCustomer()){account.recordCustomer();guest.markCountedAsCustomer();}playerCards.clear();dealerCards.clear();
        Hand player=draw(draw(new Hand(0,0),level,playerCards),level,playerCards),dealer=draw(draw(new Hand(0,0),level,dealerCards),level,dealerCards);
        // Unless either side has a natural, the guest draws to 17 the same way the dealer does, so
        // a guest never stands below 17.
        boolean playerBlackjack=player.total()==21,dealerBlackjack=dealer.total()==21;if(!playerBlackjack&&!dealerBlackjack){while(player.total()<17)player=draw(player,level,playerCards);while(dealer.total()<17)dealer=draw(dealer,level,dealerCards);}
        int total=player.total(),dealerTotal=dealer.total(),result=BlackjackRules.result(total,dealerTotal,playerCards.size(),dealerCards.size()),prize=ChipRules.scaledPrize(result==RESULT_BLACKJACK?15:result==RESULT_WIN?10:result==RESULT_PUSH?5:0,guestBet());
        // A paid blackjack raises satisfaction by 10 and any other paid result by 4. A loss, or a
        // prize the house cannot pay, lowers it by 1, and prize is set to 0 for the reaction.
        this.playerTotal=total;this.dealerTotal=dealerTotal;lastResult=result;lastPayout=0;if(prize>0&&account.payPrize(prize)){lastPayout=prize;guest.addToWallet(prize);guest.adjustSatisfaction(result==RESULT_BLACKJACK?10:4);}else{if(prize>0)lastResult=RESULT_LOSE;guest.adjustSatisfaction(-1);prize=0;}
        guest.playCasinoReaction(prize,guestBet(),12);guest.recordGamePlayed();triggerAnimation(level,prize>0);data.markChanged();sync();
    }
    /**
     * animationId changes on every call so that clients can detect a new animation.
     * worldAnimationEnd is set 8 ticks ahead, which is the span worldEase measures. The block is
     * switched to ACTIVE and gets a tick scheduled 14 ticks later. A win spawns 7 particles of one
     * type and any other outcome spawns 4 of another.
     */
    private void triggerAnimation(ServerLevel level,boolean win){animationId++;worldAnimationEnd=level.m_46467_()+8;BlockState state=m_58900_();if(state.m_61138_(BlackjackTableBlock.ACTIVE)&&!state.m_61143_(BlackjackTableBlock.ACTIVE)){level.m_7731_(f_58858_,state.m_61124_(BlackjackTableBlock.ACTIVE,true),3);level.m_186460_(f_58858_,state.m_60734_(),14);}double x=f_58858_.m_123341_()+0.5,y=f_58858_.m_123342_()+1.0,z=f_58858_.m_123343_()+0.5;level.m_8767_(win?ParticleTypes.f_123748_:ParticleTypes.f_123797_,x,y,z,win?7:4,0.35,0.12,0.35,0.015);}
    // slots: 0-7 summary, 8-31 player cards, 32-55 dealer cards (hole cards hidden during a round), 56-59 payout, turn and animation
    public ContainerData createDataAccess(Player viewer){return new ContainerData(){@Override public int m_6413_(int i){int balance=casinoBalance();if(i>=8 && i<32)return i-8<playerCards.size()?playerCards.get(i-8):0;if(i>=32 && i<56){int dealer=i-32;return dealer<dealerCards.size()&&(!roundActive||dealer==0)?dealerCards.get(dealer):0;}
            // During a round, slot 1 shows only the dealer's up card, counting an ace as 11 and
            // any picture card as 10 (a queen, 12, shows 10); after the round it shows the full
            // total. The balance and animationId are each split into two 16-bit halves across two
            // slots.
            return switch(i){case 0->playerTotal;case 1->roundActive?dealerCards.isEmpty()?0:dealerCards.get(0)==1?11:Math.min(10,dealerCards.get(0)):dealerTotal;case 2->lastResult;case 3->roundActive?1:0;case 4->DataSyncUtil.low16(balance);case 5->DataSyncUtil.high16(balance);case 6->playerCards.size();case 7->dealerCards.size();case 56->lastPayout;case 57->!roundActive||isPlayersRound((ServerPlayer)viewer)?1:0;case 58->DataSyncUtil.low16(animationId);case 59->DataSyncUtil.high16(animationId);default->0;};}
        // Writes are ignored, so the menu can only read these values.
        @Override public void m_8050_(int i,int value){}@Override public int m_6499_(){return 60;}};}
    /**
     * Reports 0 on the client or for an unowned table.
     */
    private int casinoBalance(){return f_58857_ instanceof ServerLevel level&&getOwner()!=null?CasinoSavedData.get(level).getOrCreate(getOwner()).getBalance():0;}
    /**
     * A running round is stored as a refund owed to its player, not as a game that can be resumed.
     * WorldRoundActive is not written here, so a tag from this method loads with no active round.
     */
    @Override protected void m_183515_(CompoundTag tag){super.m_183515_(tag);tag.m_128405_("LastPayout",lastPayout);if(roundActive&&activePlayer!=null){tag.m_128362_("InterruptedPlayer",activePlayer);tag.m_128405_("InterruptedBet",activeBet);}tag.m_128356_("WorldAnimationEnd",worldAnimationEnd);tag.m_128405_("AnimationId",animationId);tag.m_128385_("PlayerCards",playerCards.stream().mapToInt(Integer::intValue).toArray());tag.m_128385_("DealerCards",dealerCards.stream().mapToInt(Integer::intValue).toArray());tag.m_128405_("PlayerTotal",playerTotal);tag.m_128405_("DealerTotal",dealerTotal);tag.m_128405_("LastResult",lastResult);}
    /**
     * Each hand keeps at most 24 cards, the number of menu slots per hand, and only ranks 1 to 13.
     * The soft ace counts, the reserve and activePlayer are reset to empty, so hit and stand
     * cannot continue a loaded round.
     */
    @Override public void m_142466_(CompoundTag tag){super.m_142466_(tag);interruptedPlayer=tag.m_128403_("InterruptedPlayer")?tag.m_128342_("InterruptedPlayer"):null;interruptedBet=ChipRules.validBet(tag.m_128451_("InterruptedBet"))?tag.m_128451_("InterruptedBet"):0;lastPayout=tag.m_128451_("LastPayout");playerCards.clear();dealerCards.clear();for(int card:tag.m_128465_("PlayerCards"))if(card>=1&&card<=13&&playerCards.size()<24)playerCards.add(card);
            // A dealer card of 0 is kept only from an update tag that has a round active, because
            // hidden cards are sent as 0.
            for(int card:tag.m_128465_("DealerCards"))if((card>=1&&card<=13||card==0&&tag.m_128471_("WorldRoundActive"))&&dealerCards.size()<24)dealerCards.add(card);playerTotal=tag.m_128451_("PlayerTotal");dealerTotal=tag.m_128451_("DealerTotal");lastResult=tag.m_128451_("LastResult");roundActive=tag.m_128471_("WorldRoundActive");worldAnimationEnd=tag.m_128454_("WorldAnimationEnd");animationId=tag.m_128451_("AnimationId");activePlayer=null;prizeReserve=0;playerSoftAces=0;dealerSoftAces=0;}
    @Override public Component m_5446_(){return Component.m_237115_("container.casinomanager.blackjack_table");}
    @Nullable @Override public AbstractContainerMenu m_7208_(int id,Inventory inv,Player player){return new BlackjackMenu(id,inv,this);}
    public int[] worldPlayerCards(){return playerCards.stream().mapToInt(Integer::intValue).toArray();}
    /**
     * Every card after the first is masked with 0 while a round runs.
     */
    public int[] worldDealerCards(){int[] cards=dealerCards.stream().mapToInt(Integer::intValue).toArray();if(roundActive)for(int i=1;i<cards.length;i++)cards[i]=0;return cards;}
    /**
     * Returns animation progress from 0 to 1 over the final 8 ticks. For example, with 4 ticks
     * left and partial 0 the result is 1 − 4/8 = 0.5; it is 1 once the end time has passed or when
     * there is no level.
     */
    public float worldEase(float partial){if(f_58857_==null)return 1f;return (float)Math.max(0,Math.min(1,1-(worldAnimationEnd-f_58857_.m_46467_()-partial)/8.0));}
    /**
     * The refund fields are removed from the client copy. During a round the dealer total is
     * replaced by the up card's value, so the real total stays hidden.
     */
    @Override public CompoundTag m_5995_(){CompoundTag tag=super.m_5995_();tag.m_128473_("InterruptedPlayer");tag.m_128473_("InterruptedBet");tag.m_128379_("WorldRoundActive",roundActive);if(roundActive){tag.m_128385_("DealerCards",worldDealerCards());tag.m_128405_("DealerTotal",dealerCards.isEmpty()?0:dealerCards.get(0)==1?11:Math.min(10,dealerCards.get(0)));}return tag;}
    /**
     * Releases the reserve and then returns the bet from the house account, to the player's chips
     * if they are online or through queueReward if not. No refund is made if payPrize fails.
     */
    public void abortRound(){if(!(f_58857_ instanceof ServerLevel level)||!roundActive||getOwner()==null)return;CasinoSavedData.CasinoAccount account=CasinoSavedData.get(level).getOrCreate(getOwner());account.release(prizeReserve);prizeReserve=0;roundActive=false;ServerPlayer player=activePlayer==null?null:level.m_7654_().m_6846_().m_11259_(activePlayer);if(account.payPrize(activeBet)){if(player!=null)ChipWallet.give(player,activeBet,account.getChipValue());else if(activePlayer!=null)CasinoSavedData.get(level).queueReward(activePlayer,activeBet);}CasinoSavedData.get(level).markChanged();sync();}
    /**
     * Refunds the interrupted bet, then clears both fields and marks the block entity changed so
     * the cleared state is saved.
     */
    @Override public void onLoad(){super.onLoad();if(f_58857_ instanceof ServerLevel serverLevel&&interruptedPlayer!=null&&getOwner()!=null&&interruptedBet>0){CasinoSavedData data=CasinoSavedData.get(serverLevel);CasinoSavedData.CasinoAccount account=data.getOrCreate(getOwner());if(account.payPrize(interruptedBet)){ServerPlayer online=serverLevel.m_7654_().m_6846_().m_11259_(interruptedPlayer);if(online!=null)ChipWallet.give(online,interruptedBet,account.getChipValue());else data.queueReward(interruptedPlayer,interruptedBet);}interruptedPlayer=null;interruptedBet=0;data.markChanged();m_6596_();}}
}
