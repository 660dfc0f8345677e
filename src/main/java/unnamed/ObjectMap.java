/*
 * Keeps key/value pairs in two parallel lists in insertion order: index i of keys pairs with index
 * i of values, and lookups go through keys.indexOf.
 */
package unnamed;

public final class ObjectMap
{
	public ObjectList keys = new ObjectList();
	public ObjectList values = new ObjectList();

	private int indexOf(Object key)
	{
		return this.keys.indexOf(key);
	}

	public final int size()
	{
		return this.keys.size;
	}

	public final Object valueAt(int index)
	{
		return this.values.get(index);
	}

	public final Object get(Object key)
	{
		int idx = this.indexOf(key);
		return idx < 0 ? null : this.values.get(idx);
	}

	/**
	 * An existing key is left untouched: the new value is ignored and false is returned.
	 */
	public final boolean put(Object key, Object value)
	{
		boolean ret;
		if (this.indexOf(key) < 0)
		{
			this.keys.add(key);
			this.values.add(value);
			ret = true;
		}
		else
		{
			ret = false;
		}
		return ret;
	}
}
