/*
 * Keeps one MarketState per casino owner UUID in a single SavedData instance, taken from the data
 * storage of the server's m_129783_ level under "casinomanager_market", so every level calling get
 * shares it. Entries are created lazily by market, and load and m_7176_ convert the whole map to
 * and from a "Markets" list of Owner/Market compounds.
 */
package com.brilarel.casinomanager.market;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class CasinoMarketData extends SavedData {
    private final Map<UUID, MarketState> markets = new HashMap<>();

    public static CasinoMarketData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(CasinoMarketData::load, CasinoMarketData::new, "casinomanager_market");
    }

    public MarketState market(UUID owner) {
        // m_77762_ runs only when a new owner entry is created; later changes to the returned
        // MarketState must be flagged by the caller.
        return markets.computeIfAbsent(owner, key -> {
            m_77762_();
            return new MarketState();
        });
    }

    public static CasinoMarketData load(CompoundTag tag) {
        CasinoMarketData data = new CasinoMarketData();
        // 10 = составной тег
        ListTag list = tag.m_128437_("Markets", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Entries failing the m_128403_ check on "Owner" are skipped.
            if (entry.m_128403_("Owner")) data.markets.put(entry.m_128342_("Owner"), MarketState.load(entry.m_128469_("Market")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        markets.forEach((owner, market) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Owner", owner);
            entry.m_128365_("Market", market.save());
            list.add(entry);
        });
        tag.m_128365_("Markets", list);
        return tag;
    }
}
