// Stand-in for the host (Minecraft/Forge/Brigadier): an event bus; listeners get the posted events of their type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    /** The event type is the consumer's parameter type: a listener whose cast fails is not for this event. */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                // A failed cast of the event itself happens in the listener's hidden lambda frame, so it tops at this class.
                if (!e.getStackTrace()[0].getClassName().startsWith(IEventBus.class.getName())) throw e;
            }
        });
    }

    /** Registers the static @SubscribeEvent methods of a class. */
    public void register(Object target) {
        for (Method m : ((Class<?>) target).getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?> type = m.getParameterTypes()[0];
            m.setAccessible(true);
            listeners.add(event -> {
                if (!type.isInstance(event)) return;
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    public void post(Event event) {
        for (Consumer<Event> l : List.copyOf(listeners)) l.accept(event);
    }
}
