/*
 * Mutable record of a type code, a URL and a size; the no-argument constructor leaves default
 * values.
 */
package unnamed;

import java.net.URL;

public final class UrlEntry
{
	public int mType;
	public Object mUrl;
	public long mSize;

	public UrlEntry(int type, URL url, long size)
	{
		mType = type;
		mUrl = url;
		mSize = size;
	}

	public UrlEntry() { }
}
