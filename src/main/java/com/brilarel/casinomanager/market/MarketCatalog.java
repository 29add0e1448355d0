/*
 * Fixed table of purchasable products, where a product's id is its position in PRODUCTS; offers
 * and orders carry that int and turn it back into a Product or an ItemStack through product and
 * stack.
 */
package com.brilarel.casinomanager.market;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class MarketCatalog {
    /**
     * amount is the item count per unit bought; supplier and level are checked by
     * CasinoMarketService.allowed, where supplier 2 needs premium and vip needs a VIP account.
     */
    public record Product(String item, int amount, int basePrice, int stock, int supplier, int level, boolean vip, boolean bulk) {}

    /**
     * The five entries written with new Product set vip or bulk, e.g. the bulk oak log unit of 64
     * for 1280 against the plain 16 for 320.
     */
    public static final List<Product> PRODUCTS = List.of(
            p("oak_log",16,320,3,0,1), p("cobblestone",64,140,5,0,1), p("coal",32,260,5,0,1),
            p("cooked_beef",16,200,5,0,1), p("glass",16,350,3,0,1), p("book",8,450,2,0,1),
            p("paper",32,180,4,0,1), p("iron_ingot",8,900,2,1,2), p("copper_ingot",16,400,3,1,2),
            p("redstone",16,600,2,1,2), p("rail",32,1100,3,1,2), p("hopper",4,2400,2,1,2),
            p("gold_ingot",4,1400,1,2,4), p("diamond",1,6000,2,2,4), p("emerald",4,1400,2,2,4),
            p("obsidian",16,2200,2,2,4), p("bricks",32,420,4,3,1), p("spruce_log",32,440,4,3,1),
            p("birch_log",32,360,4,3,1), p("oak_stairs",32,300,4,3,1), p("lantern",8,650,3,3,1),
            p("glowstone",16,850,3,3,1), p("quartz_block",32,900,2,3,1), p("casinomanager:casino_floor",32,300,3,4,1),
            p("casinomanager:casino_wall",32,350,3,4,1), p("casinomanager:casino_ceiling",16,300,3,4,1),
            p("red_carpet",32,220,4,4,1), p("casinomanager:casino_chip",64,160,2,4,1),
            p("casinomanager:slot_machine",1,1500,1,4,1), p("casinomanager:blackjack_table",1,3000,1,4,2),
            p("casinomanager:roulette_table",1,3500,1,4,2), p("casinomanager:cashier_counter",1,1200,1,4,1),
            new Product("minecraft:purple_carpet",32,400,3,4,3,true,false), new Product("minecraft:oak_log",64,1280,2,0,1,false,true),
            new Product("minecraft:iron_ingot",64,7200,1,1,2,false,true), new Product("minecraft:book",32,1800,1,0,1,false,true),
            new Product("minecraft:glowstone",64,3400,1,3,1,false,true),
            p("casinomanager:video_poker",1,2600,1,4,2), p("casinomanager:dice_machine",1,2100,1,4,2),
            p("casinomanager:prize_wheel",1,2300,1,4,1), p("casinomanager:scratch_machine",1,1800,1,4,1));

    private static Product p(String item, int amount, int price, int stock, int supplier, int level) {
        // Prefixes "minecraft:" only when the name has no colon, so "coal" becomes
        // "minecraft:coal" while casinomanager ids are kept; vip and bulk are always false here.
        return new Product(item.contains(":") ? item : "minecraft:" + item, amount, price, stock, supplier, level, false, false);
    }

    private MarketCatalog() {}
    public static boolean valid(int id) { return id >= 0 && id < PRODUCTS.size(); }
    public static Product product(int id) { return PRODUCTS.get(id); }
    public static ItemStack stack(int id, int amount) {
        // Out-of-range ids yield ItemStack.f_41583_ instead of reaching PRODUCTS.get, which would
        // throw.
        return valid(id) ? new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(product(id).item())), amount) : ItemStack.f_41583_;
    }
}
