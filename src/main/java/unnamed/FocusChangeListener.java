/*
 * Relays focus changes of a platform view to its holder, chosen by kind. Kind 0 sends viewFocused
 * with the view's id when focus is gained, and passes the id to the holder's editing object when
 * focus is lost. Any other kind reports only gains. Each call is skipped when the channel or
 * editing object is null.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final PlatformViewEntry viewData;
    public final io.flutter.plugin.platform.c platformViewHolder;
    public final byte kind;

    public FocusChangeListener(io.flutter.plugin.platform.c platformViewHolder, PlatformViewEntry viewData, byte kind) {
        this.kind = kind;
        this.platformViewHolder = platformViewHolder;
        this.viewData = viewData;
    }

    @Override 
    public final void onFocusChange(View view, boolean focused) {
        byte kind = this.kind;
        PlatformViewEntry viewData = this.viewData;
        io.flutter.plugin.platform.c platformViewHolder = this.platformViewHolder;
        switch (kind) {
            case 0: {
                int i = viewData.id;
                if (focused) {
                    PreferenceSource preferenceSource = platformViewHolder.h;
                    dp1 channel = (dp1) preferenceSource.channel;
                    // The channel is read on every event, so events that arrive before it is set
                    // are dropped rather than failing.
                    if (channel != null) {
                        channel.a("viewFocused", i, null);
                    }
                } else {
                    io.flutter.plugin.editing.b editingPlugin = platformViewHolder.g;
                    if (editingPlugin != null) {
                        editingPlugin.c(i);
                    }
                }
                return;
            }
            default: {
                // In this kind, losing focus produces no call.
                if (!focused) {
                    return;
                }
                PreferenceSource preferenceSource2 = platformViewHolder.h;
                int i2 = viewData.id;
                dp1 channel2 = (dp1) preferenceSource2.channel;
                if (channel2 != null) {
                    channel2.a("viewFocused", i2, null);
                }
                return;
            }
        }
    }
}
