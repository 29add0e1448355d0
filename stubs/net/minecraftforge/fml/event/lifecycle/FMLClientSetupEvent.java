// Stand-in for the host (Minecraft/Forge/Brigadier): the client setup step after common setup.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** The host runs on one thread, so queued work runs at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
