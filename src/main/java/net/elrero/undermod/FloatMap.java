/*
 * Stores named floats in a HashMap, or in a ConcurrentHashMap when built with true. blend
 * interpolates from into to by factor and writes the results into to's own map. getFloat unboxes
 * the stored value, so call has(key) first, since it checks both presence and non-null.
 */
package net.elrero.undermod;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloatMap {
	private final Map<String, Float> values;
	
	public static void blend(FloatMap from, FloatMap to, float factor)
	{
		MathUtils.interpolateMapsInto(from.values, to.values, to.values, MathUtils::lerpFloat, factor);
	}
	
	public FloatMap() {
		values = new HashMap<>();
	}

	public FloatMap(FloatMap other) {
		this();
		values.putAll(other.values);
	}
	
	public FloatMap(boolean thread_safe) {
		if (thread_safe)
		{
			values = new ConcurrentHashMap<>();
		}
		else
		{
			this.values = new HashMap<>();
		}
	}

	public boolean has(String key) {
		return values.containsKey(key) && values.get(key) != null;
	}
	
	public float getFloat(String key)
	{
		return values.get(key);
	}
	
	public void setFloat(String key, Float value)
	{
		values.put(key, value);
	}
}
