package SelneVel;

/**
 * Holds a bundle header and bundles.
 */
public final class BundleHolder implements CloneableItem
	{
	private BundleHeader 	header;
	private Bundle[] 	items;
	
	
	/**
	 * Public constructor.
	 * @param header The bundle header.
	 * @param items The bundles.
	 */
	public BundleHolder(BundleHeader header, Bundle[] items)
		{
		this.header = header;
		this.items = items;
		}

	/**
	 * Gets the header.
	 * @return The header.
	 */
	public BundleHeader getHeader()
		{
		return this.header;
		}

	/**
	 * Gets the bundles.
	 * @return The bundles.
	 */
	public Bundle[] getItems()
		{
		return this.items;
		}
		
	/**
	 * Copies this instance, cloning each bundle and sharing the header.
	 * @return Clone of this instance.
	 */
	@Override
	public Object clone()
		{
		Bundle[] b = new Bundle[this.items.length]; 
		for (int i=0; i < b.length; i++)
			{
			b[i] = (Bundle)this.items[i].clone();
			}
		return new BundleHolder(this.header, b);
		}	
	}
