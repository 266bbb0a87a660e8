package net.elrero.undermod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.BiConsumer;

/**
 * A set of named parameters contained in a FloatMap. Each parameter has a name, default value,
 * setter function, and optional scale.
 *
 * @param <T> type of the object the setter functions are applied to
 */
public class ParameterSet<T> {

    /**
     * Concurrent maps allow registration and lookups from several threads.
     */
    private final ConcurrentMap<String, StateUpdater<T>> entries = new ConcurrentHashMap<>();

    private final ConcurrentMap<String, BiConsumer<T, Float>> setters = new ConcurrentHashMap<>();
    private final FloatMap defaults = new FloatMap(true);
    /**
     * Created lazily, on the first scaled registration; null means no parameter has a rate scale.
     */
    private ConcurrentMap<String, Float> scales;

    public void register(String id, StateUpdater<T> state) {
        entries.put(id, state);
    }

    public boolean contains(String id) {
        return entries.containsKey(id);
    }

    public StateUpdater<T> getEntry(String id) {
        return entries.get(id);
    }

    /**
     * Register a named parameter with a fixed default value and setter
     *
     * @param name   unique parameter id
     * @param def    default value
     * @param setter target function
     */
    public void registerFloat(String name, float def, BiConsumer<T, Float> setter) {
        // Registering a name again replaces its default and setter.
        defaults.setFloat(name, def);
        setters.put(name, setter);
    }

    /**
     * Register a named parameter, along with a rate scale
     *
     * @param name   unique parameter id
     * @param def    default value
     * @param setter target function
     * @param scale  rate scale; when applying clamped updates, the largest change per unit of time
     *               will be limited by this amount
     * @see net.elrero.undermod.ParameterSet#applyClamped(FloatMap, FloatMap, T, float)
     */
    public void registerScaledFloat(String name, float def, BiConsumer<T, Float> setter,
                                    float scale) {
        registerFloat(name, def, setter);
        if (scales == null) {
            scales = new ConcurrentHashMap<String, Float>();
        }
        scales.put(name, scale);
    }

    public FloatMap getDefaults() {
        return defaults;
    }

    /**
     * Apply a new set of float data, limiting the biggest change of each value to a scaled
     * amount.
     * @param old old float data, will be modified
     * @param data new float data
     * @param target object to pass to the setter functions
     * @param dt time delta between this update and the last update
     */
    public void applyClamped(FloatMap old, FloatMap data, T target, float dt) {
        float oldVal, newVal, scale, max, delta;
        // Only parameters with a setter and present in data are applied; others in old stay
        // untouched.
        for (Map.Entry<String, BiConsumer<T, Float>> entry : setters.entrySet()) {
            if (data.has(entry.getKey())) {
                newVal = data.getFloat(entry.getKey());
                // Without a scale, or without a previous value, the new value is taken at once.
                if (hasScale(entry.getKey()) && old.has(entry.getKey())) {
                    oldVal = old.getFloat(entry.getKey());
                    // Rate limit: scale 2 and dt 0.5 allow a change of at most 1 this update.
                    max = getScale(entry.getKey()) * dt;
                    delta = newVal - oldVal;
                    if (delta > max) {
                        delta = max;
                    } else if (delta < -max) {
                        delta = -max;
                    }
                    newVal = oldVal + delta;
                }
                // Old is updated first so the clamped value becomes the base for the next call.
                old.setFloat(entry.getKey(), newVal);
                entry.getValue().accept(target, old.getFloat(entry.getKey()));
            }
        }
    }

    private boolean hasScale(String name) {
        return scales != null && scales.containsKey(name);
    }

    private float getScale(String name) {
        return scales.get(name);
    }

}
