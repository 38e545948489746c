package SelneVel;

class IntStack
{
	private int args[];
	private int capacity;
	private int size;

	public IntStack()
	{
		super();
		capacity = 16;
		args = new int[capacity];
		size = 0;
	}

	public void clear()
	{
		size = 0;
	}

	public void push(int value)
	{
		args[size++] = value;
		if (size == capacity)
		{
			capacity *= 2;
			int tmp[] = args;
			args = new int[capacity];
			System.arraycopy(tmp, 0, args, 0, size);
		}
	}

	public int pop()
	{
		return args[--size];
	}

	public int peek()
	{
		return args[size - 1];
	}

	public int count()
	{
		return size;
	}
}
