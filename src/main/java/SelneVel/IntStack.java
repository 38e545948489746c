/*
 * Growable stack of primitive ints whose array doubles as soon as it fills, so each push has room;
 * pop or peek on an empty stack indexes outside the array and throws.
 */
package SelneVel;

class IntStack
{
	private int values[];
	private int capacity;
	private int size;

	public IntStack()
	{
		super();
		capacity = 16;
		values = new int[capacity];
		size = 0;
	}

	public void clear()
	{
		size = 0;
	}

	public void push(int value)
	{
		values[size++] = value;
		if (size == capacity)
		{
			capacity *= 2;
			int tmp[] = values;
			values = new int[capacity];
			System.arraycopy(tmp, 0, values, 0, size);
		}
	}

	public int pop()
	{
		return values[--size];
	}

	public int peek()
	{
		return values[size - 1];
	}

	public int count()
	{
		return size;
	}
}
