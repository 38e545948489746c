/*
 * Exposes a connection's settings, options, URL, read-only flag and string resolver, plus property
 * support checks, raw property lookup and typed value creation.
 */
package SelneVel;

/**
 * Access to a connection's settings and properties.
 */
public interface ConnectionInfo {

	public StringResolver getStringResolver();

	public ConnectionSettings getSettings();

	public ConnectionOptions getOptions();

	public String getUrl();

	public boolean isReadOnly();

	public boolean isSupported(String prop);

	public String getProperty(String key);

	public PropertyValue createValue(String prop, PropertyType type);

}
