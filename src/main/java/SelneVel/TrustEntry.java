package SelneVel;

import java.util.ArrayList;

/**
 * Holds a label, a list of entries, settings and an enabled flag.
 */
public class TrustEntry
			  implements 	CloneableItem,
							Visitable
	{
	private final String 		       label;
	private final ArrayList<String> 	entries;
	private final Settings 	settings;
	private final boolean				enabled;

	/**
	 * Public constructor
	 */
	public TrustEntry(String label, ArrayList<String> entries, Settings settings, boolean enabled)
		{
		this.label 		 = label;
		this.entries 	 = entries;
		this.settings    = settings;
		this.enabled     = enabled;
		}

	/**
	 * Private copy constructor for clone
	 */
	private TrustEntry(TrustEntry that)
		{
		this.label       = that.getLabel();
		this.enabled     = that.isEnabled();
		this.entries     = (ArrayList<String>) that.getEntries().clone();
		this.settings    = (Settings) that.getSettings().clone();
		}

	/**
	 * Returns the settings
	 * @return The settings.
	 */
	public Settings getSettings()
		{
		return settings;
		}

	/**
	 * Returns the label.
	 * @return The label.
	 */
	public String getLabel()
		{
		return label;
		}

	/**
	 * Returns the entries.
	 * @return The entries.
	 */
	public ArrayList<String> getEntries()
		{
		return entries;
		}

	/**
	 * Invokes the operation on the specified visitor.
	 * @param visitor The visitor.
	 */
	public void accept(ItemVisitor visitor) throws Exception
		{
		visitor.visit(this);
		}
	
	/**
	 * Gets the clone.
	 * @return The clone.
	 */
	@Override
	public Object clone()
		{
		return new TrustEntry(this);
		}

	/**
	 * Gets whether the trust entry is enabled or not.
	 * @return true if it is; otherwise, false.
	 */
	public boolean isEnabled()
		{
		return this.enabled;
		}
	}
