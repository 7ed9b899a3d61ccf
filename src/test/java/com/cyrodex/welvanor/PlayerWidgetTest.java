/*
 * Tests the player home-screen widget: Dart's update call saving its state and drawing the placed
 * widgets, the provider redrawing from the saved state, button commands held back until Dart
 * reports ready, and the palettes the themes produce. Widgets are bound through Robolectric's
 * ShadowAppWidgetManager, and their drawn views are read back with getViewFor. Several tests go
 * through Host's widget lines, which place, redraw and press widgets the way the system does.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.WidgetHelper;
import unnamed.WidgetPalette;

@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetTest {
    final Context context = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /**
     * Binding does not draw anything; the view appears only after an update call or a provider
     * broadcast.
     */
    int placeWidget(int id) {
        widgets.bindAppWidgetId(id, new ComponentName(context, PlayerWidgetProvider.class));
        return id;
    }

    String shownTitle(int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.player_widget_title)).getText().toString();
    }

    @Test
    public void anUpdateIsSavedAndDrawnAndTheWidgetsCounted() throws Exception {
        List<String> printed = new ArrayList<>();
        DartSide dart = new DartSide(printed::add);
        int id = placeWidget(7);

        // ready comes before update here; the artwork is a drawable PNG from the app's resources,
        // sent as bytes under an artworkKey.
        assertEquals("<- success: null", dart.call("com.example.welvanor/widget", "ready", null));
        assertEquals("<- success: null", dart.call("com.example.welvanor/widget", "update",
                Map.of("title", "Song A", "artist", "Artist B", "playing", true, "canPlay", true,
                        "artworkKey", "album-1", "artwork", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_widget_music.png")))));
        // The count reflects the one widget bound to this provider.
        assertEquals("<- success: 1", dart.call("com.example.welvanor/widget", "getInstalledWidgetCount", null));

        assertEquals("Song A", shownTitle(id));
        // The state is saved as JSON under "state" in the "player_widget" preferences, and the
        // artwork is written to player-widget-cover.png in the files directory.
        JSONObject saved = new JSONObject(context.getSharedPreferences("player_widget", 0).getString("state", "{}"));
        assertEquals("Artist B", saved.getString("artist"));
        assertTrue(saved.getBoolean("playing"));
        assertTrue(new File(context.getFilesDir(), "player-widget-cover.png").isFile());

        // Only the lyric line changed: the text alone is rebound, and the saved state stays.
        assertEquals("<- success: null", dart.call("com.example.welvanor/widget", "update",
                Map.of("title", "la la la", "artist", "Artist B", "playing", true, "canPlay", true, "artworkKey", "album-1",
                        "lyric", true)));
        assertTrue(context.getSharedPreferences("player_widget", 0).getString("state", "").contains("Song A"));
    }

    @Test
    public void anUpdateWithoutAStateAnswersBadState() throws Exception {
        DartSide dart = new DartSide(line -> { });
        // A list in place of a map is answered with the bad_state error.
        assertEquals("<- error: bad_state Missing widget state null",
                dart.line("com.example.welvanor/widget update [1, 2]"));
    }

    @Test
    public void onUpdateDrawsThePlacedWidgetFromTheSavedState() throws Exception {
        int id = placeWidget(11);
        // The saved state has no artist and canPlay false, so the drawing must fall back for the
        // missing field.
        context.getSharedPreferences("player_widget", 0).edit()
                .putString("state", "{\"title\":\"Saved song\",\"canPlay\":false}").commit();

        Host.sendToProvider(context, new ComponentName(context, PlayerWidgetProvider.class), id);
        // The provider draws on its own executor, so the main looper is idled for up to 10 seconds
        // until a view appears.
        for (long end = System.currentTimeMillis() + 10000; widgets.getViewFor(id) == null
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Saved song", shownTitle(id));
        // A missing artist shows the player_widget_empty string.
        assertEquals(context.getString(R.string.player_widget_empty),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.player_widget_artist)).getText().toString());
    }

    @Test
    public void aButtonsCommandWaitsForTheDartSideThenReachesIt() throws Exception {
        List<String> printed = new ArrayList<>();
        DartSide dart = new DartSide(printed::add);
        // Host places the widget with a minimum width of 360 and asks it to draw; the update and
        // the second draw give it the state's title and buttons before the play press.
        dart.line("widget place {\"id\": 3, \"provider\": \"PlayerWidgetProvider\", \"options\": {\"appWidgetMinWidth\": 360}}");
        dart.line("com.example.welvanor/widget update {\"title\": \"Song A\", \"canPlay\": true, \"canNext\": true}");
        dart.line("widget update {\"id\": 3, \"provider\": \"PlayerWidgetProvider\"}");
        dart.line("widget press {\"id\": 3, \"button\": \"play\"}");
        // Before Dart has called ready, the press produces no command event.
        assertFalse(printed.contains("<< event com.example.welvanor/widget: command toggle"));

        dart.call("com.example.welvanor/widget", "ready", null);
        // ready releases the held toggle command, and after that the next press reaches Dart at
        // once.
        assertTrue(printed.contains("<< event com.example.welvanor/widget: command toggle"));
        dart.line("widget press {\"id\": 3, \"button\": \"next\"}");
        assertTrue(printed.contains("<< event com.example.welvanor/widget: command next"));
    }

    @Test
    public void theArtworkThemeDerivesADarkPaletteAndLightUsesTheSystemColours() {
        // With the artwork theme, red gives a dark background of rgb(54, 22, 22) and a text colour
        // with luminance above 0.8.
        WidgetPalette red = WidgetHelper.pickTheme(Color.RED, context, "artwork");
        assertEquals(Color.rgb(54, 22, 22), red.background);
        assertTrue(Color.luminance(red.onBackground) > 0.8f);

        // The light theme takes the system's neutral 50 and 900 colours and does not depend on the
        // seed colour.
        WidgetPalette light = WidgetHelper.pickTheme(Color.RED, context, "light");
        assertEquals(context.getColor(android.R.color.system_neutral1_50), light.background);
        assertEquals(context.getColor(android.R.color.system_neutral1_900), light.onBackground);

        // A grey seed keeps the accent's saturation at the dark set's floor of 0.35.
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(WidgetHelper.generatePalette(Color.GRAY, true).accent, hsl);
        assertEquals(0.35f, hsl[1], 0.02f);
    }
}
