// Stand-in for the host (Minecraft/Forge/Brigadier): the attributes the mod gives its mobs.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    /** max health */
    public static final Attribute f_22276_ = new Attribute(20);
    /** movement speed: blocks per tick at speed 1 */
    public static final Attribute f_22279_ = new Attribute(.1);
    /** follow range */
    public static final Attribute f_22277_ = new Attribute(16);
    /** attack damage */
    public static final Attribute f_22281_ = new Attribute(1);
}
