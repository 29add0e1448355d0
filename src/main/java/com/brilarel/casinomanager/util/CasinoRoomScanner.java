/*
 * Validates a casino room around a terminal: scan flood-fills the connected casino floor under it,
 * then visits each found tile once to gather bounds, walkable and game spots, roof coverage, wall
 * coverage of the outer edges and entrances. It turns these figures into one status code.
 * Entrances found on the edge are merged into double doors by pairedEntrances before everything is
 * packed into an immutable ScanResult, whose helpers answer later lookups such as which entrance a
 * door belongs to or the box around the room.
 */
package com.brilarel.casinomanager.util;

import com.brilarel.casinomanager.block.CasinoEntranceDoorBlock;
import com.brilarel.casinomanager.blockentity.GuestCasinoGame;
import com.brilarel.casinomanager.blockentity.OwnedCasinoBlockEntity;
import com.brilarel.casinomanager.registry.ModBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CasinoRoomScanner {
    /**
     * Statuses from 2 upward are checked in the order listed, and only the first failing check is
     * reported; STATUS_NO_FLOOR is returned early.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NO_FLOOR = 1;
    public static final int STATUS_TOO_SMALL = 2;
    public static final int STATUS_TOO_LARGE = 3;
    public static final int STATUS_WALLS = 4;
    public static final int STATUS_ROOF = 5;
    public static final int STATUS_ENTRANCE = 6;
    public static final int STATUS_ENTRANCE_BLOCKED = 7;
    public static final int STATUS_DOOR = STATUS_ENTRANCE;

    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    private CasinoRoomScanner() {}

    /**
     * owner must not be null, because owner.equals is called for equipment standing on floor tiles
     * and for games. The fill may read up to hardLimit tiles, so an oversized room still reports
     * STATUS_TOO_LARGE and is not treated as a smaller room.
     */
    public static ScanResult scan(ServerLevel level, BlockPos terminalPos, UUID owner, int maxFloorTiles) {
        BlockPos start = terminalPos.m_7495_();
        if (!level.m_8055_(start).m_60713_(ModBlocks.CASINO_FLOOR.get())) {
            return ScanResult.invalid(STATUS_NO_FLOOR, maxFloorTiles);
        }
        Set<BlockPos> floor = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.m_7949_());
        boolean tooLarge = false;
        // The cap is at least 1024 tiles, or one past the limit when the limit is higher: a limit
        // of 400 lets the fill reach 1024 tiles, and a limit of 2000 stops it at 2001.
        int hardLimit = Math.max(maxFloorTiles + 1, 1024);
        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            // A position can be queued more than once before it is visited, so tiles already in
            // floor are skipped here.
            if (floor.contains(current) || !isInteriorFloor(level, current, owner)) continue;
            floor.add(current.m_7949_());
            if (floor.size() > maxFloorTiles) {
                tooLarge = true;
                // Keep scanning past the limit a little, but cap memory and CPU use on endless floor areas.
                if (floor.size() >= hardLimit) break;
            }
            for (Direction direction : HORIZONTAL) {
                BlockPos next = current.m_121945_(direction);
                if (!floor.contains(next) && isInteriorFloor(level, next, owner)) queue.addLast(next.m_7949_());
            }
        }
        // The set is empty when the start tile itself fails isInteriorFloor, for example because a
        // solid block that is not the owner's casino equipment stands on it.
        if (floor.isEmpty()) return ScanResult.invalid(STATUS_NO_FLOOR, maxFloorTiles);

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        int perimeterEdges = 0;
        int protectedEdges = 0;
        int officialEntranceCount = 0;
        int roofed = 0;
        List<BlockPos> walkable = new ArrayList<>();
        List<BlockPos> games = new ArrayList<>();
        Map<BlockPos, Entrance> usableEntrances = new HashMap<>();
        Set<BlockPos> officialDoorsSeen = new HashSet<>();
        for (BlockPos floorPos : floor) {
            minX = Math.min(minX, floorPos.m_123341_());
            minY = Math.min(minY, floorPos.m_123342_());
            minZ = Math.min(minZ, floorPos.m_123343_());
            maxX = Math.max(maxX, floorPos.m_123341_());
            maxY = Math.max(maxY, floorPos.m_123342_());
            maxZ = Math.max(maxZ, floorPos.m_123343_());
            BlockPos feet = floorPos.m_7494_();
            if (isClearBodySpace(level, feet)) walkable.add(feet.m_7949_());
            if (level.m_7702_(feet) instanceof GuestCasinoGame game && owner.equals(game.getOwner()))
                games.add(feet.m_7949_());
            if (hasRoof(level, floorPos)) roofed++;
            // Each side of a tile whose neighbour is not floor counts as one perimeter edge, so a
            // corner tile of a square room adds two.
            for (Direction direction : HORIZONTAL) {
                BlockPos outsideFloor = floorPos.m_121945_(direction);
                if (floor.contains(outsideFloor)) continue;
                perimeterEdges++;
                BlockPos wallPos = outsideFloor.m_7494_();
                BlockState wallState = level.m_8055_(wallPos);
                if (isBoundaryBlock(level, wallPos, wallState)) protectedEdges++;
                // Only casino entrance blocks in wall position count as entrances; other doors
                // still add to wall coverage through isBoundaryBlock.
                if (!wallState.m_60713_(ModBlocks.CASINO_ENTRANCE.get())) continue;
                BlockPos lowerDoor = lowerDoorPos(level, wallPos);
                // Both halves of a door map to the lower position, so a door that touches several
                // tiles or is met by its upper half is counted once.
                if (officialDoorsSeen.add(lowerDoor)) officialEntranceCount++;
                BlockPos insideFeet = floorPos.m_7494_();
                BlockPos preferredOutside = lowerDoor.m_121945_(direction);
                BlockPos outsideFeet = findSafeFeet(level, preferredOutside);
                // An entrance is usable only when findSafeFeet finds a spot from preferredOutside
                // and the inside feet are clear. When several tiles reach the same door, which
                // entry is kept depends on the iteration order of the floor set.
                if (outsideFeet != null && isClearBodySpace(level, insideFeet)) {
                    usableEntrances.putIfAbsent(
                            lowerDoor, new Entrance(lowerDoor.m_7949_(), insideFeet.m_7949_(), outsideFeet.m_7949_()));
                }
            }
        }

        // The percentage is rounded: 30 of 40 edges gives 75 and passes, while 29 of 40 gives
        // 72.5, which rounds to 73 and fails the 75 threshold.
        int wallPercent = perimeterEdges == 0 ? 0 : Math.min(100, Math.round(protectedEdges * 100.0F / perimeterEdges));
        int roofPercent = floor.isEmpty() ? 0 : Math.min(100, Math.round(roofed * 100.0F / floor.size()));
        int status = STATUS_OK;
        // A room of fewer than 9 tiles fails here first, whatever else is wrong with it.
        if (floor.size() < 9) status = STATUS_TOO_SMALL;
        else if (tooLarge || floor.size() > maxFloorTiles) status = STATUS_TOO_LARGE;
        else if (wallPercent < 75) status = STATUS_WALLS;
        else if (roofPercent < 70) status = STATUS_ROOF;
        else if (officialEntranceCount <= 0) status = STATUS_ENTRANCE;
        else if (usableEntrances.isEmpty()) status = STATUS_ENTRANCE_BLOCKED;

        return new ScanResult(
                status,
                Set.copyOf(floor),
                List.copyOf(walkable),
                List.copyOf(games),
                pairedEntrances(level, usableEntrances),
                floor.size(),
                maxFloorTiles,
                wallPercent,
                roofPercent,
                officialEntranceCount,
                minX,
                minY,
                minZ,
                maxX,
                maxY,
                maxZ);
    }

    /**
     * A tile that fails the m_46805_ check or is not casino floor stops the fill, so the room ends
     * at the first other block.
     */
    private static boolean isInteriorFloor(ServerLevel level, BlockPos floorPos, UUID owner) {
        if (!level.m_46805_(floorPos) || !level.m_8055_(floorPos).m_60713_(ModBlocks.CASINO_FLOOR.get()))
            return false;
        BlockPos feet = floorPos.m_7494_();
        BlockState above = level.m_8055_(feet);
        // A solid block on the tile only counts when it is casino equipment of the same owner.
        if (!above.m_60795_() && !above.m_60812_(level, feet).m_83281_())
            return level.m_7702_(feet) instanceof OwnedCasinoBlockEntity owned && owner.equals(owned.getOwner());
        return true;
    }

    private static boolean isBoundaryBlock(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.m_60795_()) return false;
        // Any door counts as wall whatever its collision shape; other blocks count only when they
        // are not air and have a non-empty collision shape.
        if (state.m_60734_() instanceof DoorBlock) return true;
        return !state.m_60812_(level, pos).m_83281_();
    }

    private static BlockPos lowerDoorPos(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof DoorBlock && state.m_61138_(DoorBlock.f_52730_)
                && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER)
            return pos.m_7495_().m_7949_();
        return pos.m_7949_();
    }

    /**
     * Tries the preferred spot, then its m_7495_ and m_7494_ neighbours in that order, and returns
     * the first safe one, or null when none is safe.
     */
    private static BlockPos findSafeFeet(ServerLevel level, BlockPos preferred) {
        if (isSafeStandingSpot(level, preferred)) return preferred.m_7949_();
        if (isSafeStandingSpot(level, preferred.m_7495_())) return preferred.m_7495_().m_7949_();
        if (isSafeStandingSpot(level, preferred.m_7494_())) return preferred.m_7494_().m_7949_();
        return null;
    }

    /**
     * A spot is safe when it has clear body space and a non-air ground block with a non-empty
     * collision shape.
     */
    private static boolean isSafeStandingSpot(ServerLevel level, BlockPos feet) {
        if (!isClearBodySpace(level, feet)) return false;
        BlockPos ground = feet.m_7495_();
        BlockState groundState = level.m_8055_(ground);
        return !groundState.m_60795_() && !groundState.m_60812_(level, ground).m_83281_();
    }

    /**
     * Both the feet block and the block from m_7494_ must have an empty collision shape; any solid
     * shape in either one fails.
     */
    private static boolean isClearBodySpace(ServerLevel level, BlockPos feet) {
        return level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                && level.m_8055_(feet.m_7494_())
                        .m_60812_(level, feet.m_7494_())
                        .m_83281_();
    }

    /**
     * Only offsets 3 to 5 from the floor tile are checked, so a solid block at offset 1 or 2, or a
     * ceiling higher than 5, leaves the tile unroofed.
     */
    private static boolean hasRoof(ServerLevel level, BlockPos floorPos) {
        for (int dy = 3; dy <= 5; dy++) {
            BlockPos roofPos = floorPos.m_6630_(dy);
            BlockState state = level.m_8055_(roofPos);
            if (!state.m_60795_() && !state.m_60812_(level, roofPos).m_83281_())
                return true;
        }
        return false;
    }

    /**
     * Sorting the doors by their m_121878_ key makes the pairing independent of hash-map order.
     * Two entrances merge only when the door's mate from CasinoEntranceDoorBlock.mate is also a
     * candidate and is still unused, and when both its inside and outside positions are shifted
     * from this entrance's by exactly the door-to-mate offset. Otherwise the door stays single.
     */
    private static List<Entrance> pairedEntrances(ServerLevel world, Map<BlockPos, Entrance> candidates) {
        List<Entrance> out = new ArrayList<>();
        Set<BlockPos> used = new HashSet<>();
        for (BlockPos door : candidates.keySet().stream().sorted(Comparator.comparingLong(BlockPos::m_121878_)).toList()) {
            // The door is marked at once so it is not reconsidered, and a mate paired earlier is
            // already in used and is skipped here.
            if (!used.add(door)) continue;
            Entrance e = candidates.get(door);
            BlockPos mate = CasinoEntranceDoorBlock.mate(world, door);
            Entrance second = mate == null ? null : candidates.get(mate);
            if (second == null || used.contains(mate) || !second.insidePos().m_121996_(e.insidePos()).equals(mate.m_121996_(door))
                    || !second.outsidePos().m_121996_(e.outsidePos()).equals(mate.m_121996_(door))) {
                out.add(e);
                continue;
            }
            used.add(mate);
            out.add(new Entrance(door, e.insidePos(), e.outsidePos(), mate));
        }
        return List.copyOf(out);
    }

    /**
     * pairedDoor is null for a single door, and matches accepts either door of a pair.
     */
    public record Entrance(BlockPos doorPos, BlockPos insidePos, BlockPos outsidePos, BlockPos pairedDoor) {
        public Entrance(BlockPos door, BlockPos inside, BlockPos outside) { this(door, inside, outside, null); }
        public boolean matches(BlockPos p) { return doorPos.equals(p) || p.equals(pairedDoor); }
        /**
         * Shifts the block centre halfway toward the paired door: doors at x 10 and 11 give 10.5 +
         * 0.5 = 11.0, the seam between them. Height is never shifted.
         */
        private Vec3 center(BlockPos p) {
            double dx = pairedDoor == null ? 0 : (pairedDoor.m_123341_() - doorPos.m_123341_()) * 0.5;
            double dz = pairedDoor == null ? 0 : (pairedDoor.m_123343_() - doorPos.m_123343_()) * 0.5;
            return new Vec3(p.m_123341_() + 0.5 + dx, p.m_123342_(), p.m_123343_() + 0.5 + dz);
        }
        public Vec3 doorPoint() { return center(doorPos); }
        public Vec3 insidePoint() { return center(insidePos); }
        public Vec3 outsidePoint() { return center(outsidePos); }
    }

    public record ScanResult(
            int status,
            Set<BlockPos> floorTiles,
            List<BlockPos> walkablePositions,
            List<BlockPos> gamePositions,
            List<Entrance> entrances,
            int floorCount,
            int maxFloorTiles,
            int wallPercent,
            int roofPercent,
            int doorCount,
            int minX,
            int minY,
            int minZ,
            int maxX,
            int maxY,
            int maxZ) {
        public static ScanResult invalid(int status, int maxFloorTiles) {
            return new ScanResult(status, Set.of(), List.of(), List.of(), List.of(), 0, maxFloorTiles, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        public boolean structureValid() { return status == STATUS_OK; }
        /**
         * Needs a valid structure plus at least one owned game and one usable entrance.
         */
        public boolean operational() { return structureValid() && !gamePositions.isEmpty() && !entrances.isEmpty(); }
        public boolean containsGamePos(BlockPos pos) { return floorTiles.contains(pos.m_7495_()); }
        public Entrance entranceByDoor(BlockPos doorPos) {
            if (doorPos == null) return null;
            for (Entrance entrance : entrances) if (entrance.matches(doorPos)) return entrance;
            return null;
        }
        /**
         * Compares each insidePos by its m_123331_ value to from; ties keep the earlier entrance,
         * and an empty list returns null.
         */
        public Entrance closestEntrance(BlockPos from) {
            Entrance best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Entrance entrance : entrances) {
                double distance = entrance.insidePos().m_123331_(from);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = entrance;
                }
            }
            return best;
        }
        /**
         * Spans from the lowest floor tile to one past the highest horizontally, and vertically
         * from one above the lowest floor to five above the highest, so floor at y 64 gives 65 to
         * 69.
         */
        public AABB roomAabb() {
            if (floorTiles.isEmpty()) return new AABB(0, 0, 0, 0, 0, 0);
            return new AABB(minX, minY + 1, minZ, maxX + 1, maxY + 5, maxZ + 1);
        }
        public AABB activityAabb() { return roomAabb().m_82377_(8.0, 3.0, 8.0); }
    }
}
