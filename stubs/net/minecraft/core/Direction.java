// Stand-in for the host (Minecraft/Forge/Brigadier): the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, 0), UP(0, 1, 0, 0), NORTH(0, 0, -1, 180), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 90), EAST(1, 0, 0, 270);

    private final int dx, dy, dz;
    private final float yRot;

    Direction(int dx, int dy, int dz, float yRot) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.yRot = yRot;
    }

    public int stepX() { return dx; }

    public int stepY() { return dy; }

    public int stepZ() { return dz; }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Yaw of a horizontal direction in degrees: south 0, west 90, north 180, east 270. */
    public float m_122435_() {
        return yRot;
    }

    /** Next horizontal direction clockwise seen from above (north, east, south, west). */
    public Direction clockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> this;
        };
    }
}
