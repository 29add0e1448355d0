/*
 * Runs a prize machine that the block makes either a wheel or a 3x3 scratch ticket. For a player,
 * play takes the chips and books the revenue. The wheel settles at once and queues its payout for
 * the end of the animation. Scratch deals tiles, reserves 50 times the stake from the owner's
 * account, and waits for reveal calls; the ninth reveal calls finish, which releases the
 * reservation and pays. cancelRound refunds an open scratch round and runs on load and on chunk
 * unload. tick delivers due prizes and clears the active state when an animation ends. Guests play
 * a whole round at once, and data exposes 22 read-only values to the menu.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.block.PrizeMachineBlock;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.menu.PrizeMachineMenu;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.util.ArcadeRules;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.DataSyncUtil;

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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PrizeMachineBlockEntity extends OwnedCasinoBlockEntity implements MenuProvider, GuestCasinoGame {
    /**
     * Tile values: -1 means unknown or hidden; loaded values are limited to -1 through 5.
     */
    private int[] tiles = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * phase is 1 only while a scratch round is open. revealed is a 9-bit mask of uncovered tiles.
     * nonce counts animations.
     */
    private int phase, revealed, wheelIndex, stake = 5, payout, nonce;
    private long animationStart, animationEnd;
    private UUID gambler, roundId;
    /**
     * Tracks whether the 50x reservation is held, so that finish and cancelRound release it once.
     * It is not saved, so it reads false after a reload.
     */
    private boolean reservationLive;

    public PrizeMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PRIZE_MACHINE.get(), pos, state);
    }

    public boolean wheel() { return ((PrizeMachineBlock) m_58900_().m_60734_()).wheel(); }
    /**
     * Ticks left in the current animation, clamped to 0–60.
     */
    public int remaining() { return f_58857_ == null ? 0 : (int) Math.max(0, Math.min(60, animationEnd - f_58857_.m_46467_())); }
    /**
     * Fraction of the animation played. For example, with start 100, end 160, time 130 and partial
     * 0.5, the result is 30.5/60 ≈ 0.51. It is 1 with no level or no animation span.
     */
    public double progress(float partial) {
        return f_58857_ == null || animationEnd <= animationStart ? 1 : Math.max(0, Math.min(1,
                (f_58857_.m_46467_() + partial - animationStart) / (double) (animationEnd - animationStart)));
    }
    public boolean activeRound() { return phase == 1; }
    public boolean isGambler(Player player) { return player.m_20148_().equals(gambler); }
    public int worldIndex() { return wheelIndex; }
    /**
     * During an open round, unrevealed tiles come out as -1; once the round is closed, all tiles
     * are shown.
     */
    public int[] visibleTiles() {
        int[] out = tiles.clone();
        for (int i = 0; i < 9; i++) if (phase == 1 && (revealed & (1 << i)) == 0) out[i] = -1;
        return out;
    }

    /**
     * Returns the last bet, in BETS order, that the account can cover with a reserve of 3x (wheel)
     * or 50x (scratch). Returns 0 when none fits, off the server, or with no owner.
     */
    public int maximumBet() {
        if (!(f_58857_ instanceof ServerLevel sl) || getOwner() == null) return 0;
        CasinoSavedData.CasinoAccount account = CasinoSavedData.get(sl).getOrCreate(getOwner());
        int max = 0;
        for (int candidate : ChipRules.BETS) {
            if (account.canCover(candidate, candidate * (wheel() ? 3 : 50))) max = candidate;
        }
        return max;
    }

    public boolean play(ServerPlayer player, int bet) {
        if (!(f_58857_ instanceof ServerLevel sl) || getOwner() == null || phase == 1
                || remaining() > 0 || !ChipRules.validBet(bet)) return false;
        CasinoSavedData data = CasinoSavedData.get(sl);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(getOwner());
        // Reserve needed: a bet of 10 on scratch needs 500, and on the wheel needs 30.
        int reserve = bet * (wheel() ? 3 : 50);
        if (!account.canCover(bet, reserve)) {
            player.m_5661_(Component.m_237110_(
                            "games.casinomanager.budget_error", reserve, maximumBet()), true);
            return false;
        }
        // Chips are taken only after the budget check passes, so a refusal for budget costs the
        // player nothing.
        if (!ChipWallet.consume(player, bet)) {
            player.m_5661_(Component.m_237110_("message.casinomanager.not_enough_chips", bet), true);
            return false;
        }
        // Delivers a prize that is already due before the round fields change.
        finishPendingPrize(false);
        stake = bet;
        payout = 0;
        revealed = 0;
        account.addRevenue(bet);
        account.recordSpin();
        // The wheel picks index 0–7 from the level random and pays stake × WHEEL multiplier from
        // the account now. The player receives it when the 60-tick animation ends.
        if (wheel()) {
            wheelIndex = sl.f_46441_.m_188503_(8);
            payout = stake * ArcadeRules.WHEEL[wheelIndex];
            account.payPrize(payout);
            animate(sl, 60);
            if (payout > 0) queuePrize(player, payout, account.getChipValue(), animationEnd);
        } else {
            // Scratch opens a round tied to this player, with a fresh roundId used for any refund,
            // and holds the 50x reservation until finish or cancel.
            tiles = ArcadeRules.ticket(sl.f_46441_);
            gambler = player.m_20148_();
            roundId = UUID.randomUUID();
            phase = 1;
            account.reserve(reserve);
            reservationLive = true;
            animate(sl, 12);
        }
        data.markChanged();
        sync();
        return true;
    }

    /**
     * Rejected for the wheel, with no open round, for another player, during an animation, for an
     * index outside 0–8, or for a tile already revealed.
     */
    public boolean reveal(Player player, int index) {
        if (wheel() || phase != 1 || !isGambler(player) || remaining() > 0
                || index < 0 || index >= 9 || (revealed & (1 << index)) != 0) return false;
        revealed |= 1 << index;
        if (f_58857_ instanceof ServerLevel sl) {
            // Pitch rises with the tile index: index 0 gives 1.35 and index 8 gives 1.67.
            sl.m_5594_(null, f_58858_, SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS,
                    0.25F, 1.35F + index * 0.04F);
        }
        // Mask 0x1FF means all nine tiles are uncovered, so the round settles.
        if (revealed == 0x1FF) return finish(player.m_20148_());
        sync();
        return true;
    }

    public boolean finish(UUID player) {
        if (!(f_58857_ instanceof ServerLevel sl) || wheel() || phase != 1
                || !player.equals(gambler) || getOwner() == null) return false;
        CasinoSavedData data = CasinoSavedData.get(sl);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(getOwner());
        // Without a live reservation, as after a reload, it first re-reserves 50x. If that fails
        // the round stays open; otherwise the following release balances it.
        if (!reservationLive && !account.reserve(stake * 50)) return false;
        account.release(stake * 50);
        reservationLive = false;
        revealed = 0x1FF;
        phase = 0;
        gambler = null;
        // The win is stake × ticket multiplier. It is paid only if payPrize accepts it; otherwise
        // payout is 0 and nothing is queued.
        int win = stake * ArcadeRules.scratchMultiplier(tiles);
        payout = account.payPrize(win) ? win : 0;
        animate(sl, 24);
        if (payout > 0) queuePrize(player, payout, account.getChipValue(), animationEnd);
        data.markChanged();
        sync();
        return true;
    }

    /**
     * Settles an interrupted scratch round. It releases any live reservation and queues the stake
     * refund under roundId. A live online gambler claims the refund at once. Then the machine is
     * reset to an empty closed state.
     */
    public void cancelRound() {
        if (!(f_58857_ instanceof ServerLevel sl) || phase != 1 || gambler == null || getOwner() == null) return;
        CasinoSavedData data = CasinoSavedData.get(sl);
        if (reservationLive) data.getOrCreate(getOwner()).release(stake * 50);
        reservationLive = false;
        if (roundId == null) {
            // With no saved roundId, the ID is derived from owner, gambler, dimension, position
            // and animation start, so the same round always yields the same ID.
            String seed = getOwner() + ":" + gambler + ":" + sl.m_46472_().m_135782_()
                    + ":" + f_58858_ + ":" + animationStart;
            roundId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        }
        data.queueStakeRefund(getOwner(), gambler, stake, roundId);
        ServerPlayer online = sl.m_7654_().m_6846_().m_11259_(gambler);
        if (online != null) data.claimReward(online);
        phase = 0;
        gambler = null;
        revealed = 0;
        Arrays.fill(tiles, -1);
        data.markChanged();
        sync();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // An open round found on load is cancelled and refunded instead of resumed.
        if (f_58857_ != null && !f_58857_.f_46443_ && phase == 1) cancelRound();
    }

    @Override
    public void onChunkUnloaded() {
        // Cancels before the parent unload runs, while the level is still available.
        cancelRound();
        super.onChunkUnloaded();
    }

    private void animate(ServerLevel sl, int duration) {
        animationStart = sl.m_46467_();
        animationEnd = animationStart + duration;
        // Each animation bumps nonce; data slot 7 exposes it masked to 15 bits.
        nonce++;
        // Sets ACTIVE with flag 3; tick clears it once remaining reaches 0.
        sl.m_7731_(f_58858_, m_58900_().m_61124_(PrizeMachineBlock.ACTIVE, true), 3);
        sl.m_5594_(null, f_58858_, SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS,
                0.5F, wheel() ? 0.8F : 1.2F);
    }

    /**
     * Server only. It tries the pending prize every tick. When an active animation has run out, it
     * clears ACTIVE, and plays particles and a sound only for a closed round that paid out.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PrizeMachineBlockEntity blockEntity) {
        if (!(level instanceof ServerLevel sl)) return;
        blockEntity.finishPendingPrize(false);
        if (state.m_61143_(PrizeMachineBlock.ACTIVE) && blockEntity.remaining() == 0) {
            sl.m_7731_(pos, state.m_61124_(PrizeMachineBlock.ACTIVE, false), 3);
            if (blockEntity.phase == 0 && blockEntity.payout > 0) {
                sl.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5,
                        9, 0.25, 0.1, 0.25, 0.02);
                sl.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, 0.6F, 1.1F);
            }
            blockEntity.sync();
        }
    }

    /**
     * One guest at a time.
     */
    @Override public int guestCapacity() { return 1; }
    @Override
    public boolean canGuestPlay(CasinoGuestEntity guest) {
        // Needs a closed round, no animation, and a guest wallet holding at least the guest stake;
        // the owner must also cover the same reserve multiple as for players.
        if (!(f_58857_ instanceof ServerLevel sl) || getOwner() == null || phase != 0
                || remaining() > 0 || guest.getWallet() < guestBet()) return false;
        return CasinoSavedData.get(sl).getOrCreate(getOwner())
                .canCover(guestBet(), guestBet() * (wheel() ? 3 : 50));
    }

    @Override
    public void simulateGuestPlay(CasinoGuestEntity guest) {
        if (!(f_58857_ instanceof ServerLevel sl) || !canGuestPlay(guest)) return;
        finishPendingPrize(false);
        stake = guestBet();
        CasinoSavedData data = CasinoSavedData.get(sl);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(getOwner());
        guest.spendFromWallet(stake);
        account.addRevenue(stake);
        account.recordSpin();
        if (!guest.hasBeenCountedAsCustomer()) {
            account.recordCustomer();
            guest.markCountedAsCustomer();
        }
        int mult;
        if (wheel()) {
            wheelIndex = sl.f_46441_.m_188503_(8);
            mult = ArcadeRules.WHEEL[wheelIndex];
        } else {
            tiles = ArcadeRules.ticket(sl.f_46441_);
            revealed = 0x1FF;
            mult = ArcadeRules.scratchMultiplier(tiles);
        }
        payout = stake * mult;
        if (!account.payPrize(payout)) payout = 0;
        guest.addToWallet(payout);
        guest.adjustSatisfaction(payout > 0 ? 3 : -1);
        guest.playCasinoReaction(payout, stake, wheel() ? 60 : 24);
        guest.recordGamePlayed();
        animate(sl, wheel() ? 60 : 24);
        data.markChanged();
        sync();
    }

    /**
     * Read-only values for the menu; writes are ignored. Payout and bank are each split into two
     * 16-bit halves (slots 4/5 and 19/20) so every slot stays within 16 bits.
     */
    public ContainerData data(Player viewer) {
        return new ContainerData() {
            @Override public int m_6413_(int i) {
                int bank = f_58857_ instanceof ServerLevel sl && getOwner() != null
                        ? CasinoSavedData.get(sl).getOrCreate(getOwner()).getAvailableBalance() : 0;
                // Slots 10..18 carry the nine tiles, hidden while unrevealed
                if (i >= 10 && i <= 18) return phase == 1 && (revealed & (1 << (i - 10))) == 0
                        ? 0 : tiles[i - 10] + 1;
                return switch (i) {
                    case 0 -> phase;
                    case 1 -> revealed;
                    case 2 -> wheelIndex;
                    case 3 -> stake;
                    case 4 -> DataSyncUtil.low16(payout);
                    case 5 -> DataSyncUtil.high16(payout);
                    case 6 -> remaining();
                    case 7 -> nonce & Short.MAX_VALUE;
                    // 1 when the viewer may act: any player if the round is closed, otherwise only
                    // the gambler.
                    case 8 -> phase == 0 || isGambler(viewer) ? 1 : 0;
                    case 9 -> maximumBet();
                    case 19 -> DataSyncUtil.low16(bank);
                    case 20 -> DataSyncUtil.high16(bank);
                    // Winning row plus one, or 0 while a round is open.
                    case 21 -> phase == 0 ? ArcadeRules.winningRow(tiles) + 1 : 0;
                    default -> 0;
                };
            }
            @Override public void m_8050_(int index, int value) { }
            @Override public int m_6499_() { return 22; }
        };
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The saved tag keeps the real tiles, including unrevealed ones.
        tag.m_128385_("Tiles", tiles);
        tag.m_128405_("Phase", phase);
        tag.m_128405_("Revealed", revealed);
        tag.m_128405_("WheelIndex", wheelIndex);
        tag.m_128405_("Stake", stake);
        tag.m_128405_("Payout", payout);
        tag.m_128405_("Nonce", nonce);
        tag.m_128356_("AnimationStart", animationStart);
        tag.m_128356_("AnimationEnd", animationEnd);
        if (gambler != null) tag.m_128362_("Gambler", gambler);
        if (roundId != null) tag.m_128362_("RoundId", roundId);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128473_("Tiles");
        tag.m_128385_("VisibleTiles", visibleTiles());
        return tag;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Reads Tiles from a saved tag, or VisibleTiles from a client update. An array that is not
        // nine long leaves the current tiles unchanged.
        int[] saved = tag.m_128465_(tag.m_128441_("Tiles") ? "Tiles" : "VisibleTiles");
        if (saved.length == 9) {
            tiles = saved;
            for (int i = 0; i < tiles.length; i++) if (tiles[i] < -1 || tiles[i] >= 6) tiles[i] = -1;
        }
        // Values are normalised: any phase other than 1 becomes 0, revealed keeps only 9 bits,
        // wheelIndex wraps mod 8 (-3 becomes 5), and an invalid stake becomes 5.
        phase = tag.m_128451_("Phase") == 1 ? 1 : 0;
        revealed = tag.m_128451_("Revealed") & 0x1FF;
        wheelIndex = Math.floorMod(tag.m_128451_("WheelIndex"), 8);
        stake = ChipRules.validBet(tag.m_128451_("Stake")) ? tag.m_128451_("Stake") : 5;
        payout = Math.max(0, tag.m_128451_("Payout"));
        nonce = tag.m_128451_("Nonce");
        animationStart = tag.m_128454_("AnimationStart");
        animationEnd = tag.m_128454_("AnimationEnd");
        gambler = tag.m_128403_("Gambler") ? tag.m_128342_("Gambler") : null;
        roundId = tag.m_128403_("RoundId") ? tag.m_128342_("RoundId") : null;
    }

    /**
     * The title key follows the block's wheel or scratch mode.
     */
    @Override public Component m_5446_() { return Component.m_237115_(wheel()
            ? "block.casinomanager.prize_wheel" : "block.casinomanager.scratch_machine"); }
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new PrizeMachineMenu(id, inv, this);
    }
}
