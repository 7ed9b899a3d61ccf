/*
 * The player widget's colours, in the order WidgetHelper passes them: the background and the text
 * on it, the muted text, the accent and the icon on it, and the button container and its icon.
 */
package unnamed;

public final class WidgetPalette {
    public final int background;
    public final int onBackground;
    public final int onBackgroundMuted;
    public final int accent;
    public final int onAccent;
    public final int container;
    public final int onContainer;

    public WidgetPalette(int background, int onBackground, int onBackgroundMuted, int accent, int onAccent,
            int container, int onContainer) {
        this.background = background;
        this.onBackground = onBackground;
        this.onBackgroundMuted = onBackgroundMuted;
        this.accent = accent;
        this.onAccent = onAccent;
        this.container = container;
        this.onContainer = onContainer;
    }
}
