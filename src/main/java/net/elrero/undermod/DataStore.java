/*
 * Keeps named values in five separate typed maps: int, float, boolean, string and object. Each map
 * is created on its first write, so one key can hold different values in different maps. Getters
 * take a default that they return when the map or the key is missing, and removals and clears on a
 * missing map do nothing. Copying and merging go through the entry iterables, which walk each map
 * in insertion order.
 */
package net.elrero.undermod;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Generalized data payload store.
 */
public class DataStore
{
	/**
	 * Each map stays null until its first setter call, and every method that reads it checks for
	 * null first.
	 */
	LinkedHashMap<String, Integer> intValues;
	LinkedHashMap<String, Float> floatValues;
	LinkedHashMap<String, Boolean> boolValues;
	LinkedHashMap<String, String> stringValues;
	LinkedHashMap<String, Object> objectValues;
	
	public DataStore()
	{
		
	}
	
	public DataStore(DataStore other)
	{
		// Copies by replaying each typed entry through the setters, so only maps that hold entries
		// get created. Object values are stored by the same reference, not cloned.
		for(Pair2<String, Integer> entry : other.intEntries())
			setInt(entry.getFirst(), entry.getSecond());

		for(Pair2<String, Float> entry : other.floatEntries())
			setFloat(entry.getFirst(), entry.getSecond());

		for(Pair2<String, Boolean> entry : other.boolEntries())
			setBoolean(entry.getFirst(), entry.getSecond());

		for(Pair2<String, String> entry : other.stringEntries())
			setString(entry.getFirst(), entry.getSecond());

		for(Pair2<String, Object> entry : other.objectEntries())
			setObject(entry.getFirst(), entry.getSecond());
	}

	public void clear()
	{
		// Clearing empties the existing maps but keeps them allocated, so the counts return 0
		// afterwards.
		if(intValues != null)
			intValues.clear();
		if(floatValues != null)
			floatValues.clear();
		if(boolValues != null)
			boolValues.clear();
		if(stringValues != null)
			stringValues.clear();
		if(objectValues != null)
			objectValues.clear();
	}
	
	public void putAll(DataStore other)
	{
		// Merges the other store's entries into this one. A key already present in the same typed
		// map is overwritten, and its position in insertion order stays where it was.
		for(Pair2<String, Integer> entry : other.intEntries())
			setInt(entry.getFirst(), entry.getSecond());

		for(Pair2<String, Float> entry : other.floatEntries())
			setFloat(entry.getFirst(), entry.getSecond());

		for(Pair2<String, Boolean> entry : other.boolEntries())
			setBoolean(entry.getFirst(), entry.getSecond());

		for(Pair2<String, String> entry : other.stringEntries())
			setString(entry.getFirst(), entry.getSecond());

		for(Pair2<String, Object> entry : other.objectEntries())
			setObject(entry.getFirst(), entry.getSecond());
	}
	
	public int getInt(String key, int defaultValue)
	{
		// The containsKey test comes first, so a missing key returns the default instead of
		// unboxing a null from get.
		if(intValues == null || !intValues.containsKey(key))
			return defaultValue;
		
		return intValues.get(key);
	}
	
	public void setInt(String key, int value)
	{
		if(intValues == null)
		{
			intValues = new LinkedHashMap<>();
		}
		
		intValues.put(key, value);
	}

	public void removeInt(String key)
	{
		if(intValues == null)
			return;
		
		intValues.remove(key);
	}
	

	public float getFloat(String key, float defaultValue)
	{
		if(floatValues == null || !floatValues.containsKey(key))
			return defaultValue;
		
		return floatValues.get(key);
	}
	
	public void setFloat(String key, float value)
	{
		if(floatValues == null)
		{
			floatValues = new LinkedHashMap<>();
		}
		
		floatValues.put(key, value);
	}

	public void removeFloat(String key)
	{
		if(floatValues == null)
			return;
		
		floatValues.remove(key);
	}
	

	public boolean getBoolean(String key, boolean defaultValue)
	{
		if(boolValues == null || !boolValues.containsKey(key))
			return defaultValue;
		
		return boolValues.get(key);
	}
	
	public void setBoolean(String key, boolean value)
	{
		if(boolValues == null)
		{
			boolValues = new LinkedHashMap<>();
		}
		
		boolValues.put(key, value);
	}
	
	public void removeBoolean(String key)
	{
		if(boolValues == null)
			return;
		
		boolValues.remove(key);
	}

	public void setString(String key, String value)
	{
		if(stringValues == null)
		{
			stringValues = new LinkedHashMap<>();
		}
		
		stringValues.put(key, value);
	}
	
	public String getString(String key, String defaultValue)
	{
		if(stringValues == null || !stringValues.containsKey(key))
			return defaultValue;
		
		return stringValues.get(key);
	}

	public void removeString(String key)
	{
		if(stringValues == null)
			return;
		
		stringValues.remove(key);
	}
	

	public <T> T getObject(String key, T defaultValue)
	{
		if(objectValues == null || !objectValues.containsKey(key))
			return defaultValue;
		
		// The cast is unchecked, so the stored value's type is not verified against T here.
		return (T)(objectValues.get(key));
	}
	
	public <T> void setObject(String key, T value)
	{
		if(objectValues == null)
		{
			objectValues = new LinkedHashMap<>();
		}
		
		objectValues.put(key, value);
	}
	
	public void removeObject(String key)
	{
		if(objectValues == null)
			return;
		
		objectValues.remove(key);
	}
	
	// The town and biome code reads and writes through these overloads; each picks the typed
	// store by its value's type.

	public int getOrDefault(String key, int defaultValue)
	{
		// The overload is chosen by the argument's compile-time type: an int comes here and a
		// float goes to getFloat. A boolean or String argument needs boxing, so it resolves to the
		// generic overload and reads the object map, not the boolean or string map.
		return getInt(key, defaultValue);
	}

	public float getOrDefault(String key, float defaultValue)
	{
		return getFloat(key, defaultValue);
	}

	public <T> T getOrDefault(String key, T defaultValue)
	{
		return getObject(key, defaultValue);
	}

	public void put(String key, int value)
	{
		setInt(key, value);
	}

	public void put(String key, float value)
	{
		setFloat(key, value);
	}

	/**
	 * As with reads, a boolean or String value lands in the object map, so getBoolean and
	 * getString do not see it.
	 */
	public <T> void put(String key, T value)
	{
		setObject(key, value);
	}

	/**
	 * The count is 0 for a map that was never created.
	 */
	public int intCount()
	{
		if(intValues == null)
			return 0;
		return intValues.size();
	}

	public int floatCount()
	{
		if(floatValues == null)
			return 0;
		return floatValues.size();
	}

	public int boolCount()
	{
		if(boolValues == null)
			return 0;
		return boolValues.size();
	}

	public int stringCount()
	{
		if(stringValues == null)
			return 0;
		return stringValues.size();
	}
	
	public Iterable<Pair2<String, Integer>> intEntries()
	{
		return new Iterable<Pair2<String, Integer>>()
		{
			@Override
			public Iterator<Pair2<String, Integer>> iterator()
			{
				// Each call to iterator() builds a fresh iterator over the current map, so the
				// returned Iterable can be looped over more than once.
				return new IntEntryIterator(DataStore.this);
			}
		};
	}
	public Iterable<Pair2<String, Float>> floatEntries()
	{
		return new Iterable<Pair2<String, Float>>()
		{
			@Override
			public Iterator<Pair2<String, Float>> iterator()
			{
				return new FloatEntryIterator(DataStore.this);
			}
		};
	}
	
	public Iterable<Pair2<String, Boolean>> boolEntries()
	{
		return new Iterable<Pair2<String, Boolean>>()
		{
			@Override
			public Iterator<Pair2<String, Boolean>> iterator()
			{
				return new BooleanEntryIterator(DataStore.this);
			}
		};
	}
	
	public Iterable<Pair2<String, String>> stringEntries()
	{
		return new Iterable<Pair2<String, String>>()
		{
			@Override
			public Iterator<Pair2<String, String>> iterator()
			{
				return new StringEntryIterator(DataStore.this);
			}
		};
	}
	
	public Iterable<Pair2<String, Object>> objectEntries()
	{
		return new Iterable<Pair2<String, Object>>()
		{
			@Override
			public Iterator<Pair2<String, Object>> iterator()
			{
				return new ObjectEntryIterator(DataStore.this);
			}
		};
	}
}
