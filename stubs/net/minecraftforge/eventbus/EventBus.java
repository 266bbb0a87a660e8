// Stand-in for Forge's event bus: only what Undermod calls, written from its callers.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Dispatches posted events to listeners by event type, in priority order (then in the order they
 * were added). Listeners added as lambdas or method references carry no readable event type: the
 * first event of each class is offered to them, and a ClassCastException raised by the lambda's
 * own cast marks that event class as "not theirs" from then on.
 */
public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = ConcurrentHashMap.newKeySet();
    private long added;

    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> eventType; // null: unknown until dispatch
        final Type genericFilter; // type argument of a GenericEvent parameter, or null
        final Consumer<Event> consumer;
        final long order;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter, Consumer<Event> consumer, long order) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.consumer = consumer;
            this.order = order;
        }
    }

    private synchronized void add(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter, Consumer<Event> consumer) {
        listeners.add(new Listener(priority, receiveCanceled, eventType, genericFilter, consumer, added++));
        List<Listener> sorted = new ArrayList<>(listeners);
        sorted.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.order));
        listeners.clear();
        listeners.addAll(sorted);
    }

    @Override
    public void register(Object target) {
        // A class or object registered twice keeps its first registration only.
        if (!registered.add(target))
            return;
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method without exactly one parameter is skipped here, whereas
            // Forge's register throws IllegalArgumentException for it.
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics || method.getParameterCount() != 1)
                continue;
            Class<?> eventType = method.getParameterTypes()[0];
            Type genericFilter = null;
            if (GenericEvent.class.isAssignableFrom(eventType) && method.getGenericParameterTypes()[0] instanceof ParameterizedType parameterized) {
                Type argument = parameterized.getActualTypeArguments()[0];
                genericFilter = argument instanceof ParameterizedType inner ? inner.getRawType() : argument;
                if (!(genericFilter instanceof Class<?>))
                    genericFilter = null;
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            add(subscribe.priority(), subscribe.receiveCanceled(), eventType, genericFilter, event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException runtime)
                        throw runtime;
                    if (cause instanceof Error error)
                        throw error;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // Forge finds a lambda listener's event type when it is added and fails if it cannot. Here
        // the type stays null, and post works it out per event class.
        add(priority, false, null, null, (Consumer<Event>) consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCanceled, eventType, null, (Consumer<Event>) consumer);
    }

    @Override
    public boolean post(Event event) {
        Class<?> eventClass = event.getClass();
        for (Listener listener : listeners) {
            if (event.isCanceled() && !listener.receiveCanceled)
                continue;
            if (listener.eventType != null) {
                if (!listener.eventType.isInstance(event))
                    continue;
                if (listener.genericFilter != null && !listener.genericFilter.equals(((GenericEvent<?>) event).getGenericType()))
                    continue;
                listener.consumer.accept(event);
                continue;
            }
            Boolean accepts = listener.accepts.get(eventClass);
            if (accepts == Boolean.FALSE)
                continue;
            if (accepts == Boolean.TRUE) {
                listener.consumer.accept(event);
                continue;
            }
            // An untyped listener is called with the first event of each new class. It runs until
            // its own cast fails, then that class is marked false. Forge never calls a listener
            // with an event class it did not resolve.
            try {
                offer(listener.consumer, event);
                listener.accepts.put(eventClass, Boolean.TRUE);
            } catch (ClassCastException e) {
                if (!thrownByLambdaCast(e))
                    throw e;
                listener.accepts.put(eventClass, Boolean.FALSE);
            }
        }
        return event.isCanceled();
    }

    /** The first call of an untyped listener with an event class; kept apart so its frame can be recognised. */
    private static void offer(Consumer<Event> consumer, Event event) {
        consumer.accept(event);
    }

    private static boolean thrownByLambdaCast(ClassCastException e) {
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length == 0)
            return false;
        StackTraceElement top = trace[0];
        return top.getClassName().contains("$$Lambda")
                || (top.getClassName().equals(EventBus.class.getName()) && top.getMethodName().equals("offer"));
    }
}
