package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.entity.CasinoGuestEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;

/** Casino machines that a {@link CasinoGuestEntity} can simulate playing. */
public interface GuestCasinoGame {
    UUID getOwner();
    BlockPos m_58899_();
    boolean canGuestPlay(CasinoGuestEntity guest);
    /**
     * One guest at a time by default; implementations may allow more.
     */
    default int guestCapacity() { return 1; }
    void simulateGuestPlay(CasinoGuestEntity guest);
}
