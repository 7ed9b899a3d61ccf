/*
 * Contract for judging whether a media format is supported and building its decoder; DEFAULT_CAPS
 * is a shared constant.
 */
package unnamed;

import androidx.media3.common.Format;

public interface FormatCapabilities
{
	QueueMessage DEFAULT_CAPS = new QueueMessage((byte) 9);

	boolean supportsFormat(Format format);

	int getSupportLevel(Format format);

	FormatDecoder createDecoder(Format format);
}
