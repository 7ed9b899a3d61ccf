/*
 * Empty abstract subclass that adds nothing to DownloadWidgetHelpers beyond its type.
 */
package unnamed;

public abstract class AbstractSessionBase extends DownloadWidgetHelpers {}
