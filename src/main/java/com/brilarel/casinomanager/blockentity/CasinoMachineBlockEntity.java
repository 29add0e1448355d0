/*
 * Runs a single-player casino machine that is either video poker or a dice game, as chosen by its
 * block, and pays prizes from the owner's account in CasinoSavedData. A dice play is settled in
 * one call to play. A poker play deals five cards and reserves funds in phase 1, and the gambler
 * then draws through play or draw. Every round calls animate, and tick turns the ACTIVE block
 * state off once remaining() reaches zero. cancelRound refunds an open poker round when the chunk
 * unloads or a saved phase-1 round is loaded, and guests play whole rounds through
 * simulateGuestPlay.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.block.CasinoMachineBlock;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.menu.CasinoMachineMenu;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.DataSyncUtil;
import com.brilarel.casinomanager.util.CasinoMachineRules;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CasinoMachineBlockEntity extends OwnedCasinoBlockEntity implements MenuProvider, GuestCasinoGame {
    /**
     * cards holds five card codes (-1 means empty), deck is the shuffled deck for the current
     * poker hand, and phase is 1 only while a poker hand awaits its draw. reservationLive is not
     * written to NBT, so it is false after a load.
     */
    private int[] cards = {-1, -1, -1, -1, -1}; private int[] deck; private int held; private int phase; private int stake = 5; private int payout; private int category; private int dieA = 1; private int dieB = 1; private int nonce; private long animationEnd; private long animationStart; private UUID gambler; private UUID roundId; private boolean reservationLive;
    public CasinoMachineBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.CASINO_MACHINE.get(), pos, state); }
    /**
     * The mode comes from the block's type, not from saved data, so the same entity class serves
     * both games.
     */
    public boolean poker() { return ((CasinoMachineBlock) m_58900_().m_60734_()).poker(); }
    /**
     * Ticks left in the current animation, clamped to 0..40; with animationEnd at tick 132 and the
     * level at tick 110 it returns 22.
     */
    public int remaining() { return f_58857_ == null ? 0 : (int) Math.max(0, Math.min(40, animationEnd - f_58857_.m_46467_())); }
    /**
     * Fraction of the animation elapsed, e.g. start 100, end 132, time 116 with partialTick 0
     * gives 16/32 = 0.5; it returns 1 when there is no level or the span is empty.
     */
    public float progress(float partialTick) { return animationEnd <= animationStart || f_58857_ == null ? 1 : (float) Math.max(0, Math.min(1, (double) (f_58857_.m_46467_() + partialTick - animationStart) / (animationEnd - animationStart))); }
    public int[] worldCards() { return cards.clone(); }
    public int[] worldDice() { return new int[]{dieA, dieB}; }
    public boolean activeRound() { return phase == 1; }
    public boolean isGambler(Player player) { return player.m_20148_().equals(gambler); }
    /**
     * Keeps the last bet in list order whose stake and exposure (bet times 800 for poker, 5 for
     * dice) the owner's account can cover, or 0 if none can be covered.
     */
    public int maximumBet() { if (!(f_58857_ instanceof ServerLevel server) || getOwner() == null) return 0; int maximum = 0; var account = CasinoSavedData.get(server).getOrCreate(getOwner()); for (int candidate : poker() ? ChipRules.POKER_BETS : ChipRules.BETS) if (account.canCover(candidate, candidate * (poker() ? 800 : 5))) maximum = candidate; return maximum; }
    public boolean play(ServerPlayer player, int bet, int choice) {
        // A new play is refused while an animation is still running, so rounds cannot overlap.
        if (!(f_58857_ instanceof ServerLevel server) || getOwner() == null || remaining() > 0) return false;
        // During an open poker hand a press only draws, and only for the player who started it;
        // bet and choice are ignored.
        if (poker() && phase == 1) return isGambler(player) && draw(player.m_20148_());
        if (!(poker() ? ChipRules.validPokerBet(bet) : ChipRules.validBet(bet)) || choice < 0 || choice > 3) return false;
        // For a poker bet of 10 the exposure is 10 * 800 = 8000, which the account must be able to
        // cover before any chips are taken.
        var data = CasinoSavedData.get(server); var account = data.getOrCreate(getOwner()); int exposure = bet * (poker() ? 800 : 5);
        if (!account.canCover(bet, exposure)) { player.m_5661_(Component.m_237110_("games.casinomanager.budget_error", exposure, maximumBet()), true); return false; }
        if (!ChipWallet.consume(player, bet)) { player.m_5661_(Component.m_237110_("message.casinomanager.not_enough_chips", bet), true); return false; }
        // Revenue and the spin are recorded before the outcome is known, and any pending prize is
        // handled before stake and payout are overwritten.
        finishPendingPrize(false); stake = bet; payout = 0; category = 0; account.addRevenue(bet); account.recordSpin();
        // Poker reserves the full exposure, gives the round a fresh random id and shows the first
        // five deck cards. Otherwise the dice branch below rolls two six-sided dice and settles at
        // once.
        if (poker()) { account.reserve(exposure); reservationLive = true; gambler = player.m_20148_(); roundId = UUID.randomUUID(); phase = 1; held = 0; deck = CasinoMachineRules.deck(server.f_46441_); cards = Arrays.copyOf(deck, 5); animate(server, 20); }
        else { dieA = 1 + server.f_46441_.m_188503_(6); dieB = 1 + server.f_46441_.m_188503_(6); int multiplier = CasinoMachineRules.diceMultiplier(dieA, dieB, choice); category = multiplier > 0 ? 1 : 0; settle(server, player, multiplier); }
        data.markChanged(); sync(); return true;
    }
    // held is a bitmask over the five card slots
    public boolean toggleHold(Player player, int index) { if (!poker() || phase != 1 || !isGambler(player) || remaining() > 0 || index < 0 || index >= 5) return false; held ^= 1 << index; sync(); return true; }
    /**
     * Replaces the whole hold mask with the rules' suggestion instead of merging it with the
     * player's toggles.
     */
    public boolean suggest(Player player) { if (!poker() || phase != 1 || !isGambler(player) || remaining() > 0) return false; held = CasinoMachineRules.suggestedHold(cards); sync(); return true; }
    public boolean draw(UUID playerId) {
        if (!(f_58857_ instanceof ServerLevel server) || phase != 1 || !playerId.equals(gambler)) return false; var data = CasinoSavedData.get(server); var account = data.getOrCreate(getOwner());
        // If the reservation was lost, for example after reloading, it is made again so the
        // release below stays balanced. Unheld slots take the next deck cards in slot order: with
        // held = 0b00101, slots 1, 3 and 4 receive deck[5], deck[6] and deck[7].
        if (!reservationLive && !account.reserve(stake * 800)) return false; int next = 5; for (int i = 0; i < 5; i++) if ((held & 1 << i) == 0) cards[i] = deck[next++];
        // The reservation is released before the prize is paid. If payPrize fails the payout
        // becomes 0 and the player gets nothing back for the win.
        category = CasinoMachineRules.poker(cards); account.release(stake * 800); reservationLive = false; phase = 0; gambler = null; int desired = stake * CasinoMachineRules.POKER_MULTIPLIERS[category]; payout = account.payPrize(desired) ? desired : 0; animate(server, 32);
        if (payout > 0) queuePrize(playerId, payout, account.getChipValue(), animationEnd); data.markChanged(); sync(); return true;
    }
    /**
     * Dice settlement: a multiplier of 0 is a loss, and a failed payPrize also zeroes the payout
     * before the prize is queued for the animation's end tick.
     */
    private void settle(ServerLevel server, ServerPlayer player, int multiplier) { var account = CasinoSavedData.get(server).getOrCreate(getOwner()); payout = stake * multiplier; if (!account.payPrize(payout)) payout = 0; animate(server, 32); if (payout > 0) queuePrize(player, payout, account.getChipValue(), animationEnd); }
    /**
     * Each call bumps nonce so clients can tell a new round from a repeated one, sets ACTIVE with
     * update flags 3, and plays a higher-pitched sound for poker.
     */
    private void animate(ServerLevel server, int ticks) { animationStart = server.m_46467_(); animationEnd = animationStart + ticks; nonce++; server.m_7731_(f_58858_, m_58900_().m_61124_(CasinoMachineBlock.ACTIVE, true), 3); server.m_5594_(null, f_58858_, SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS, 0.6F, poker() ? 1.3F : 0.75F); }
    /**
     * Runs only on the server. Once the animation is over it clears ACTIVE and adds particles and
     * a sound only for a winning round.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CasinoMachineBlockEntity machine) { if (!(level instanceof ServerLevel server)) return; machine.finishPendingPrize(false); if (state.m_61143_(CasinoMachineBlock.ACTIVE) && machine.remaining() == 0) { server.m_7731_(pos, state.m_61124_(CasinoMachineBlock.ACTIVE, false), 3); if (machine.payout > 0) { server.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + .5, pos.m_123342_() + 1, pos.m_123343_() + .5, 8, .2, .1, .2, .02); server.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, .7F, 1.2F); } machine.sync(); } }
    public void cancelRound() {
        if (!(f_58857_ instanceof ServerLevel server) || phase != 1 || gambler == null || getOwner() == null) return; CasinoSavedData data = CasinoSavedData.get(server);
        // The reservation is released only if this entity still holds one, so a restored round
        // does not release funds twice.
        if (reservationLive) data.getOrCreate(getOwner()).release(stake * 800); reservationLive = false;
        // derive a stable round id so the refund is not queued twice
        if (roundId == null) roundId = UUID.nameUUIDFromBytes((getOwner() + ":" + gambler + ":" + server.m_46472_().m_135782_() + ":" + f_58858_ + ":" + animationStart).getBytes(StandardCharsets.UTF_8));
        // The stake goes back through the saved data's refund queue, keyed by round id, and not
        // straight into an inventory.
        data.queueStakeRefund(getOwner(), gambler, stake, roundId);
        // If the gambler is online, the queued refund is claimed immediately; otherwise it waits
        // in saved data.
        ServerPlayer online = server.m_7654_().m_6846_().m_11259_(gambler); if (online != null) data.claimReward(online);
        phase = 0; gambler = null; held = 0; data.markChanged(); sync();
    }
    /**
     * On the server, a poker hand that was open when saved is never resumed: it is cancelled and
     * refunded.
     */
    @Override public void onLoad() { super.onLoad(); if (f_58857_ != null && !f_58857_.f_46443_ && phase == 1) cancelRound(); }
    /**
     * The round is cancelled before the superclass unload logic runs.
     */
    @Override public void onChunkUnloaded() { cancelRound(); super.onChunkUnloaded(); }
    /**
     * One guest at a time. A guest may play only when no hand is open or animating, its wallet
     * holds guestBet(), and the account covers the same exposure rule as players.
     */
    @Override public int guestCapacity() { return 1; } @Override public boolean canGuestPlay(CasinoGuestEntity guest) { return f_58857_ instanceof ServerLevel server && getOwner() != null && phase == 0 && remaining() == 0 && guest.getWallet() >= guestBet() && CasinoSavedData.get(server).getOrCreate(getOwner()).canCover(guestBet(), guestBet() * (poker() ? 800 : 5)); }
    /**
     * A guest round finishes in one call: poker deals, holds with guestHold and draws without
     * reserving, and dice picks a random choice in 0..3. Each guest is counted as a customer once,
     * and satisfaction moves by +3 on a win or -1 on a loss.
     */
    @Override public void simulateGuestPlay(CasinoGuestEntity guest) { if (!(f_58857_ instanceof ServerLevel server) || !canGuestPlay(guest)) return; finishPendingPrize(false); stake = guestBet(); var data = CasinoSavedData.get(server); var account = data.getOrCreate(getOwner()); guest.spendFromWallet(stake); account.addRevenue(stake); account.recordSpin(); if (!guest.hasBeenCountedAsCustomer()) { account.recordCustomer(); guest.markCountedAsCustomer(); } int multiplier; if (poker()) { deck = CasinoMachineRules.deck(server.f_46441_); cards = Arrays.copyOf(deck, 5); held = CasinoMachineRules.guestHold(cards); int next = 5; for (int i = 0; i < 5; i++) if ((held & 1 << i) == 0) cards[i] = deck[next++]; category = CasinoMachineRules.poker(cards); multiplier = CasinoMachineRules.POKER_MULTIPLIERS[category]; } else { dieA = 1 + server.f_46441_.m_188503_(6); dieB = 1 + server.f_46441_.m_188503_(6); multiplier = CasinoMachineRules.diceMultiplier(dieA, dieB, server.f_46441_.m_188503_(4)); category = multiplier > 0 ? 1 : 0; } payout = stake * multiplier; if (!account.payPrize(payout)) payout = 0; guest.addToWallet(payout); guest.adjustSatisfaction(payout > 0 ? 3 : -1); guest.playCasinoReaction(payout, stake, 32); guest.recordGamePlayed(); animate(server, 32); data.markChanged(); sync(); }
    // 32-bit values are split into two 16-bit slots for menu syncing
    public ContainerData data(Player viewer) { return new ContainerData() { @Override public int m_6413_(int index) { var account = f_58857_ instanceof ServerLevel server && getOwner() != null ? CasinoSavedData.get(server).getOrCreate(getOwner()) : null; return switch (index) { case 0 -> poker() ? 1 : 0; case 1 -> phase; case 2 -> held; case 3,4,5,6,7 -> cards[index - 3] + 1; case 8 -> dieA; case 9 -> dieB; case 10 -> DataSyncUtil.low16(payout); case 11 -> DataSyncUtil.high16(payout); case 12 -> category; case 13 -> remaining(); case 14 -> nonce & 0x7FFF; case 15 -> phase == 0 || isGambler(viewer) ? 1 : 0; case 16 -> stake; case 17 -> maximumBet(); case 18 -> DataSyncUtil.low16(account == null ? 0 : account.getAvailableBalance()); case 19 -> DataSyncUtil.high16(account == null ? 0 : account.getAvailableBalance()); default -> 0; }; } @Override public void m_8050_(int index, int value) {} @Override public int m_6499_() { return 20; } }; }
    /**
     * Cards, state, animation times and both ids are saved; gambler and roundId are written only
     * when set.
     */
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128385_("Cards", cards); tag.m_128405_("Held", held); tag.m_128405_("Phase", phase); tag.m_128405_("Stake", stake); tag.m_128405_("Payout", payout); tag.m_128405_("Category", category); tag.m_128405_("DieA", dieA); tag.m_128405_("DieB", dieB); tag.m_128356_("AnimationStart", animationStart); tag.m_128356_("AnimationEnd", animationEnd); tag.m_128405_("Nonce", nonce); if (gambler != null) tag.m_128362_("Gambler", gambler); if (roundId != null) tag.m_128362_("RoundId", roundId); }
    /**
     * Loading sanitises the input: cards are kept only if there are five, held is cut to five
     * bits, phase becomes 0 or 1, an invalid stake becomes 5, category is clamped to 0..9 and the
     * dice to 1..6.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); int[] savedCards = tag.m_128465_("Cards"); if (savedCards.length == 5) cards = savedCards; held = tag.m_128451_("Held") & 0x1F; phase = tag.m_128451_("Phase") == 1 ? 1 : 0; stake = poker() ? (ChipRules.validPokerBet(tag.m_128451_("Stake")) ? tag.m_128451_("Stake") : 5) : (ChipRules.validBet(tag.m_128451_("Stake")) ? tag.m_128451_("Stake") : 5); payout = Math.max(0, tag.m_128451_("Payout")); category = Math.max(0, Math.min(9, tag.m_128451_("Category"))); dieA = Math.max(1, Math.min(6, tag.m_128451_("DieA"))); dieB = Math.max(1, Math.min(6, tag.m_128451_("DieB"))); animationStart = tag.m_128454_("AnimationStart"); animationEnd = tag.m_128454_("AnimationEnd"); nonce = tag.m_128451_("Nonce"); gambler = tag.m_128403_("Gambler") ? tag.m_128342_("Gambler") : null; roundId = tag.m_128403_("RoundId") ? tag.m_128342_("RoundId") : null; }
    /**
     * The display name key follows the block's mode.
     */
    @Override public Component m_5446_() { return Component.m_237115_(poker() ? "block.casinomanager.video_poker" : "block.casinomanager.dice_machine"); }
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return new CasinoMachineMenu(id, inventory, this); }
}
