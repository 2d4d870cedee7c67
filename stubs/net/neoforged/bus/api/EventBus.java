// Stand-in for NeoForge 21.1: an event bus dispatching to listeners by event type (resolved with TypeTools, as NeoForge does).
package net.neoforged.bus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot resolve the event type of " + listener);
        addListener((Class<T>) type, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, event -> listener.accept((T) event)));
    }

    /** A Class registers its static @SubscribeEvent methods; an object its instance ones. */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        for (Method method : owner.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                addMethod(method, isClass ? null : target);
            }
        }
    }

    public void addMethod(Method method, Object instance) {
        listeners.add(new Listener(method.getParameterTypes()[0], event -> {
            try {
                method.invoke(instance, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Listener " + method + " failed", e.getCause() != null ? e.getCause() : e);
            }
        }));
    }

    @Override
    public <T extends Event> T post(T event) {
        // Calls listeners in registration order with no priorities, and a cancelled event still
        // reaches later listeners, unlike NeoForge, which skips them unless they opt in to
        // cancelled events.
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) listener.handler().accept(event);
        }
        return event;
    }
}
