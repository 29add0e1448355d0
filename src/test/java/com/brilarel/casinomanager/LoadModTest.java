/*
 * Runs the mod's loader on a standin.Host inside an isolated class loader and checks what it
 * registered. The outer test builds a URLClassLoader over the same class path, parented on the
 * platform loader, loads this class anew through it and invokes check there, so the static
 * registries start empty. check counts the registry objects in five holder classes and matches
 * each against its registry. It then checks entity attributes, sends a market message and inspects
 * the casino command tree.
 */
package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.*;

import com.brilarel.casinomanager.market.MarketNetwork;
import com.brilarel.casinomanager.registry.*;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.File;
import java.lang.reflect.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** Job 1 through the host's loader (standin.ModLoader). */
class LoadModTest {
    @Test
    void loaderRegistersEverything() throws Throwable {
        List<URL> urls = new ArrayList<>();
        for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(Path.of(p).toUri().toURL());
        // A fresh class loader, so registrations made by other tests (ChipWalletTest) don't count.
        try (URLClassLoader fresh = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            // The class is looked up by name in the fresh loader. Calling check through
            // LoadModTest.class would run it against the copies this loader already holds.
            open(fresh.loadClass(LoadModTest.class.getName()).getDeclaredMethod("check")).invoke(null);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper, so a failed assertion inside check is reported as
            // itself.
            throw e.getCause();
        }
    }

    /**
     * Lifts access checks so private constructors, methods and fields can be used. The same member
     * is returned so calls can be chained.
     */
    static <T extends AccessibleObject> T open(T member) {
        member.setAccessible(true);
        return member;
    }

    @SuppressWarnings("unchecked")
    static void check() throws Exception {
        Class<?> hostClass = Class.forName("standin.Host");
        Object host = open(hostClass.getDeclaredConstructor()).newInstance();
        open(Class.forName("standin.ModLoader").getDeclaredMethod("load", hostClass)).invoke(null, host);
        int entries = 0;
        // Pairs each holder class with a built-in registry. Only public fields holding a
        // RegistryObject count. Each object is compared by identity with the result of the paired
        // registry's call on its id, and the five classes must add up to 49.
        for (var r : Map.of(ModBlocks.class, BuiltInRegistries.BLOCK, ModItems.class, BuiltInRegistries.f_257033_,
                ModBlockEntities.class, BuiltInRegistries.BLOCK_ENTITY_TYPE, ModEntities.class, BuiltInRegistries.ENTITY_TYPE,
                ModMenus.class, BuiltInRegistries.MENU).entrySet())
            for (Field f : r.getKey().getFields())
                if (f.get(null) instanceof RegistryObject<?> o) {
                    entries++;
                    assertSame(o.get(), r.getValue().m_7745_(o.getId()), o.getId().toString());
                }
        assertEquals(49, entries);
        assertTrue(EntityAttributeCreationEvent.ATTRIBUTES.keySet().containsAll(
                List.of(ModEntities.CASINO_GUEST.get(), ModEntities.CASINO_EMPLOYEE.get())));
        // No market menu is open, so the purchase does nothing; an unregistered message would throw.
        open(hostClass.getDeclaredMethod("join", String.class)).invoke(host, "Alice");
        MarketNetwork.buy(0, 0, 0, 0);
        // Reads the private roots map of the host's command dispatcher by reflection and takes the
        // children of the casino root.
        var casino = ((Map<String, LiteralArgumentBuilder<?>>) open(CommandDispatcher.class.getDeclaredField("roots"))
                .get(open(hostClass.getDeclaredField("commands")).get(host))).get("casino").getChildren();
        assertEquals(Set.of("balance", "testchips", "testguest", "testemployee"), casino.keySet());
        // The testemployee node must accept exactly these three role names.
        assertEquals(Set.of("cashier", "dealer", "technician"), casino.get("testemployee").getChildren().keySet());
    }
}
