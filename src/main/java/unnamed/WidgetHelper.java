/*
 * Draws and pushes the app's home-screen player widgets, and also carries several small interface
 * implementations that share one class. updateWidgets loads the saved JSON state (loadState) and
 * the cover file (loadArtwork), then builds one RemoteViews per widget id through
 * buildWidgetViews. buildWidgetViews picks a layout from the widget size, a palette through
 * pickTheme, generatePalette and hslToColor, draws the art bitmap, and wires the buttons through
 * setControlButton and createCommandIntent. Bitmaps drawn for a widget are recycled after its
 * update is sent, and partiallyUpdateWidgets only rebinds text through bindText. The remaining
 * methods cover codec creation with tracing, DynamiteModule version lookup cached in static loader
 * state, profile-installer logging and model creation; toString alone depends on kind.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;
import android.widget.RemoteViews;

import androidx.core.graphics.ColorUtils;

/* Left out of the build: Play services (DynamiteModule)
import com.google.android.gms.dynamite.DynamiteModule;
*/
import com.cyrodex.welvanor.MainActivity;
import com.cyrodex.welvanor.PlayerWidgetProvider;
import com.cyrodex.welvanor.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONObject;

/**
 * Most behaviour here ignores the instance; only toString reads kind, so instances with different
 * kinds behave the same except when printed.
 */
public class WidgetHelper /* Left out of the build: Media3, Play services, lifecycle, datatransport, ProfileInstaller, androidx.core
        implements RemoteCallHandler, ScrollFeedbackListener, BundleConsumer, CodecAdapterFactory, ModelFactory, TimeSource, PageSeeker, ModuleVersionSource, InstallDiagnostics */ {
    /**
     * Shared instance with kind 19; toString only special-cases 4 and 5, so this prints in the
     * default Object form.
     */
    public static final WidgetHelper DEFAULT = new WidgetHelper((byte) 19);
    /**
     * Read only by toString: 4 and 5 produce a CreationExtras.Key description, and every other
     * value falls back to Object.toString.
     */
    public final byte kind;

    public WidgetHelper(byte kind) {
        this.kind = kind;
    }

    /**
     * The marker argument is never read; only its type selects this constructor, which fixes kind
     * at 21.
     */
    /* Left out of the build: a library's kind marker (KindToken)
    public WidgetHelper(KindToken marker) {
        this.kind = 21;
    }
    */

    public static WidgetHelper primaryInstance = null;
    public static WidgetHelper secondaryInstance = null;

    /**
     * Returns false for every input, including empty text.
     */
    public boolean isBlank(CharSequence charSequence) {
        return false;
    }

    /**
     * Bit 2 of flags discards widgetIds so every placed widget of the provider is looked up, and
     * bit 4 discards state so the saved state is loaded; for example flags 6 refreshes all widgets
     * from preferences whatever is passed in.
     */
    public static void updateWidgets(Context context, int[] widgetIds, JSONObject state, int flags) {
        ExecutorService executorService = PlayerWidgetProvider.executor;
        if ((flags & 2) != 0) widgetIds = null;
        if ((flags & 4) != 0) state = null;
        // getClass() serves as a null check here and below: a null context throws
        // NullPointerException before any work starts.
        context.getClass();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (widgetIds == null) {
            widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PlayerWidgetProvider.class));
        }
        widgetIds.getClass();
        // With no widgets placed it returns before reading preferences or decoding the cover, so
        // no bitmap is loaded for nothing.
        if (widgetIds.length == 0) return;
        SharedPreferences widgetPrefs = context.getSharedPreferences("player_widget", Context.MODE_PRIVATE);
        JSONObject actualState = state == null ? loadState(context) : state;
        // The cover is decoded once and shared by every widget in the loop; it is null when there
        // is no artwork key or the file cannot be decoded.
        Bitmap bitmap = loadArtwork(context, actualState);
        for (int widgetId : widgetIds) {
            Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
            // The size options fall back to 280 by 150 when the bundle lacks the keys; these two
            // values choose the layout and the cover size in buildWidgetViews.
            int minWidth = options.getInt("appWidgetMinWidth", 280);
            int minHeight = options.getInt("appWidgetMaxHeight", 150);
            ArrayList<Bitmap> bitmapsToRecycle = new ArrayList<>();
            // Settings are stored per widget id, e.g. widget 42 reads "theme_42" (default
            // "artwork") and "artist_42" (default true).
            String theme = widgetPrefs.getString("theme_" + widgetId, "artwork");
            boolean showArtist = widgetPrefs.getBoolean("artist_" + widgetId, true);
            RemoteViews rv = buildWidgetViews(context, actualState, bitmap, theme, showArtist, minWidth, minHeight, bitmapsToRecycle);
            appWidgetManager.updateAppWidget(widgetId, rv);
            // Only bitmaps created for this widget are recycled once its update has been sent; the
            // shared cover is skipped because later iterations still pass it to buildWidgetViews.
            for (Bitmap b : bitmapsToRecycle) {
                if (b != bitmap && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        // The shared cover is recycled only after every widget has been updated.
        if (bitmap != null) bitmap.recycle();
    }

    /**
     * Rebinds only the title and artist text through partiallyUpdateAppWidget, leaving images,
     * colours and click intents from the last full update in place. The layout is chosen by the
     * same size rules as buildWidgetViews, so the text view ids resolve in the layout that is
     * already shown.
     */
    public static void partiallyUpdateWidgets(Context context, JSONObject state) {
        context.getClass();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, PlayerWidgetProvider.class);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        ids.getClass();
        if (ids.length == 0) return;
        for (int widgetId : ids) {
            Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
            int minWidth = options.getInt("appWidgetMinWidth", 280);
            int minHeight = options.getInt("appWidgetMaxHeight", 150);
            int layoutId;
            // wide layout only for wide and short widgets
            if (minWidth < 340 || (minWidth >= 340 && minHeight >= 240)) {
                // Examples: 300x150 gives compact, 180x300 gives compact, 360x250 gives the
                // regular player, and 360x150 takes the wide branch below.
                if (minWidth < 200 || minHeight < 240) {
                    layoutId = R.layout.widget_player_compact;
                } else {
                    layoutId = R.layout.widget_player;
                }
                String packageName = context.getPackageName();
                RemoteViews rv = new RemoteViews(packageName, layoutId);
                bindText(context, rv, state);
                appWidgetManager.partiallyUpdateAppWidget(widgetId, rv);
            } else {
                layoutId = R.layout.widget_player_wide;
                String packageName = context.getPackageName();
                RemoteViews rv = new RemoteViews(packageName, layoutId);
                bindText(context, rv, state);
                appWidgetManager.partiallyUpdateAppWidget(widgetId, rv);
            }
        }
    }

    /**
     * Only checks that "artworkKey" is non-empty (optString yields "" when it is missing); its
     * value never picks the file, which is always the fixed cover file in the app's files
     * directory. A null state throws before anything is read.
     */
    public static Bitmap loadArtwork(Context context, JSONObject state) {
        context.getClass();
        state.getClass();
        String id = state.optString("artworkKey");
        id.getClass();
        if (id.length() > 0) {
            File f = new File(context.getFilesDir(), "player-widget-cover.png");
            return BitmapFactory.decodeFile(f.getPath());
        }
        return null;
    }

    /**
     * Creates the codec by its exact name taken from the configuration's codec info, wrapped in a
     * trace section named after it.
     */
    /* Left out of the build: Media3 (SynchronousMediaCodecAdapter.Factory)
    public static MediaCodec createCodec(CodecConfiguration configuration) throws IOException {
        String name = ((MediaCodecInfo2) configuration.codecInfo).name;
        Trace.beginSection("createCodec:" + name);
        MediaCodec mediaCodec = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return mediaCodec;
    }
    */

    /* Left out of the build: Media3 (SynchronousMediaCodecAdapter.Factory)
    @Override
    public final CodecAdapter createAndStartCodec(CodecConfiguration configuration) throws IOException {
        int length = 0;
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = createCodec(configuration);
            Trace.beginSection("configureCodec");
            Surface surface = (Surface) configuration.surface;
            // without a surface, configure detached where the codec and platform allow it
            if (surface == null && ((MediaCodecInfo2) configuration.codecInfo).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) {
                // In every other case the configure flags stay 0.
                length = 8;
            }
            mediaCodec.configure((MediaFormat) configuration.mediaFormat, surface, (MediaCrypto) configuration.crypto, length);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            return new SyncCodecAdapter(mediaCodec, (LoudnessController) configuration.loudnessController);
        } catch (IOException | RuntimeException e) {
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }
    */

    /**
     * Builds a path of one straight segment from the first point to the second.
     */
    public static Path createLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * Counts the placed instances of the player widget provider; 0 when none are placed.
     */
    public static int getWidgetCount(Context context) {
        context.getClass();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, PlayerWidgetProvider.class);
        return appWidgetManager.getAppWidgetIds(provider).length;
    }

    /**
     * Builds an activity PendingIntent carrying the command as the "player_widget_command" extra.
     * The request code 8100 plus the command's hash gives each command its own PendingIntent, so
     * the "open" intent is not merged with another command's; int addition may wrap for large
     * hashes, which still yields one fixed code per command.
     */
    public static PendingIntent createCommandIntent(Context context, String command) {
        context.getClass();
        int code = 8100 + command.hashCode();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("player_widget_command", command);
        PendingIntent pi = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pi.getClass();
        return pi;
    }

    /**
     * Any theme other than "light" or "dark", such as the default "artwork", derives a dark
     * palette from the state's background colour. "light" and "dark" use the system dynamic
     * colours on API 31 and up, and below that a palette generated from a fixed seed colour.
     */
    public static WidgetPalette pickTheme(int backgroundColor, Context context, String theme) {
        context.getClass();
        if (!Intrinsics.areEqual(theme, "light") && !Intrinsics.areEqual(theme, "dark")) {
            return generatePalette(backgroundColor, true);
        }
        boolean dark = Intrinsics.areEqual(theme, "dark");
        if (Build.VERSION.SDK_INT < 31) {
            return generatePalette(-10006364, dark);
        }
        if (dark) {
            return new WidgetPalette(context.getColor(android.R.color.system_neutral1_900), context.getColor(android.R.color.system_neutral1_50), context.getColor(android.R.color.system_neutral2_200), context.getColor(android.R.color.system_accent1_200), context.getColor(android.R.color.system_accent1_800), context.getColor(android.R.color.system_accent2_700), context.getColor(android.R.color.system_accent2_100));
        }
        return new WidgetPalette(context.getColor(android.R.color.system_neutral1_50), context.getColor(android.R.color.system_neutral1_900), context.getColor(android.R.color.system_neutral2_700), context.getColor(android.R.color.system_accent1_600), context.getColor(android.R.color.system_accent1_0), context.getColor(android.R.color.system_accent2_100), context.getColor(android.R.color.system_accent2_900));
    }

    /**
     * As called by updateWidgets, artworkSrc receives the theme, showIcon the artist toggle,
     * theme2 the width, backgroundColor the height and ids the recycle list. It chooses the
     * layout, colours the background and text, draws one art bitmap for the art view, sets the
     * button shapes and intents, and returns views that the caller still has to push.
     */
    public static RemoteViews buildWidgetViews(Context context, JSONObject state, Bitmap appIcon, String artworkSrc, boolean showIcon, int theme2, int backgroundColor, ArrayList ids) {
        context.getClass();
        state.getClass();
        // "canPlay" gates every control button, and "playing" picks the pause icon, the squircle
        // shape and the pause description.
        boolean showControlButton = state.optBoolean("canPlay");
        boolean isCompact = state.optBoolean("playing");
        float density = context.getResources().getDisplayMetrics().density;
        // The corner radius comes from the system widget dimension on API 31 and up; earlier it is
        // 28 dp converted to pixels.
        float radius = (Build.VERSION.SDK_INT >= 31) ? context.getResources().getDimension(android.R.dimen.system_app_widget_background_radius) : 28.0f * density;
        boolean isTiny;
        // isTiny is true exactly when the compact layout below is chosen, since both tests reduce
        // to the same size conditions; in that case the art becomes a full-widget backdrop.
        if ((theme2 >= 340 && backgroundColor < 240) || (theme2 >= 200 && backgroundColor >= 240)) {
            isTiny = false;
        } else {
            isTiny = true;
        }
        String packageName = context.getPackageName();
        int layoutId;
        if (theme2 < 340 || (theme2 >= 340 && backgroundColor >= 240)) {
            if (theme2 < 200 || backgroundColor < 240) {
                layoutId = R.layout.widget_player_compact;
            } else {
                layoutId = R.layout.widget_player;
            }
        } else {
            layoutId = R.layout.widget_player_wide;
        }
        RemoteViews rv = new RemoteViews(packageName, layoutId);
        // The stored background is a long that is narrowed to an int colour, with a fixed default
        // when the key is missing; the palette then depends on both it and the theme string.
        WidgetPalette palette = pickTheme((int) state.optLong("background", 4280886323L), context, artworkSrc);
        int albumArtTint = palette.onBackgroundMuted;
        int colorFilter = palette.background;
        rv.setInt(R.id.player_widget_background, "setColorFilter", colorFilter);
        bindText(context, rv, state);
        boolean secondaryTextVisible = showIcon;
        // When the artist toggle is off the artist view is gone rather than invisible, so it takes
        // no space.
        rv.setViewVisibility(R.id.player_widget_artist, secondaryTextVisible ? 0 : 8);
        // When the artwork fills the compact widget, the title and artist use fixed colours over
        // the picture instead of palette colours; with no artwork the palette colours are used,
        // since the backdrop is then only an icon.
        boolean useArtworkColors = isTiny && appIcon != null;
        int titleColor = useArtworkColors ? -1 : palette.onBackground;
        rv.setTextColor(R.id.player_widget_title, titleColor);
        int artistColor = useArtworkColors ? -637534209 : albumArtTint;
        rv.setTextColor(R.id.player_widget_artist, artistColor);
        Bitmap bitmap;
        if (isTiny) {
            // the artwork fills the whole widget, scaled down to at most 512 px
            float coverSize = Math.min(2.0f, 512.0f / Math.max(theme2, Math.max(backgroundColor, 1)));
            float scale = Math.min(density, coverSize);
            int coverW = (int) (theme2 * scale);
            if (coverW < 1) {
                coverW = 1;
            }
            int coverH = (int) (backgroundColor * scale);
            if (coverH < 1) {
                coverH = 1;
            }
            Bitmap coverBitmap = Bitmap.createBitmap(coverW, coverH, Bitmap.Config.ARGB_8888);
            coverBitmap.getClass();
            bitmap = coverBitmap;
            Canvas canvas = new Canvas(coverBitmap);
            // The radius is in screen pixels, so it is converted to dp and rescaled to bitmap
            // pixels: 28 dp at density 3 is 84 px, times 1.83 / 3 gives about 51 px.
            float r = (radius * scale) / density;
            // Without artwork a music icon tinted with the muted colour is drawn at 34% of the
            // shorter side, centred horizontally and lifted by 12% of the height.
            if (appIcon == null) {
                Drawable icon = context.getDrawable(R.drawable.ic_widget_music);
                icon.getClass();
                Drawable drawable = icon.mutate();
                drawable.getClass();
                drawable.setTint(albumArtTint);
                float size = Math.min(coverW, coverH) * 0.34f;
                float left = (coverW - size) / 2.0f;
                float top = ((coverH - size) / 2.0f) - (coverH * 0.12f);
                drawable.setBounds((int) left, (int) top, (int) (left + size), (int) (size + top));
                drawable.draw(canvas);
            } else {
                // center-crop the artwork onto the cover
                float scale2 = Math.min((float) appIcon.getWidth() / coverW, (float) appIcon.getHeight() / coverH);
                Matrix matrix = new Matrix();
                float f = 1.0f / scale2;
                matrix.setScale(f, f);
                matrix.preTranslate(-(appIcon.getWidth() - (coverW * scale2)) / 2.0f, -(appIcon.getHeight() - (coverH * scale2)) / 2.0f);
                Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                BitmapShader shader = new BitmapShader(appIcon, tileMode, tileMode);
                shader.setLocalMatrix(matrix);
                bitmapPaint.setShader(shader);
                canvas.drawRoundRect(0.0f, 0.0f, coverW, coverH, r, r, bitmapPaint);
                Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The gradient runs from fully transparent at 35% of the height to a fixed colour
                // at the bottom and is drawn in the same rounded shape over the art, behind the
                // text.
                gradientPaint.setShader(new LinearGradient(0.0f, coverH * 0.35f, 0.0f, coverH, 0, -872415232, Shader.TileMode.CLAMP));
                canvas.drawRoundRect(0.0f, 0.0f, coverW, coverH, r, r, gradientPaint);
            }
        } else if (appIcon != null) {
            int size2 = Math.min(appIcon.getWidth(), Math.min(appIcon.getHeight(), 256));
            if (size2 < 1) size2 = 1;
            Bitmap croppedBitmap = appIcon;
            if (croppedBitmap.getWidth() != size2 || croppedBitmap.getHeight() != size2) {
                int side = Math.min(croppedBitmap.getWidth(), croppedBitmap.getHeight());
                Matrix cropScale = new Matrix();
                cropScale.setScale((float) size2 / side, (float) size2 / side);
                croppedBitmap = Bitmap.createBitmap(croppedBitmap, (croppedBitmap.getWidth() - side) / 2, (croppedBitmap.getHeight() - side) / 2, side, side, cropScale, true);
                croppedBitmap.getClass();
            }
            float cornerRadius = size2 * 0.2f;
            Bitmap roundedBitmap = Bitmap.createBitmap(size2, size2, Bitmap.Config.ARGB_8888);
            roundedBitmap.getClass();
            Canvas canvas = new Canvas(roundedBitmap);
            Paint roundedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            roundedPaint.setShader(new BitmapShader(croppedBitmap, tileMode, tileMode));
            canvas.drawRoundRect(0.0f, 0.0f, size2, size2, cornerRadius, cornerRadius, roundedPaint);
            // The intermediate scaled copy is recycled once drawn, while the passed-in cover is
            // left for the caller.
            if (croppedBitmap != appIcon) croppedBitmap.recycle();
            bitmap = roundedBitmap;
        } else {
            // Placeholder: a 384 px square in the container colour with corners at 20% (76.8 px),
            // matching the thumbnail's ratio, and a 120 px icon centred at (384 - 120) / 2 = 132.
            bitmap = Bitmap.createBitmap(384, 384, Bitmap.Config.ARGB_8888);
            bitmap.getClass();
            Canvas canvas = new Canvas(bitmap);
            Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            placeholderPaint.setColor(palette.container);
            canvas.drawRoundRect(0.0f, 0.0f, 384.0f, 384.0f, 76.8f, 76.8f, placeholderPaint);
            Drawable icon = context.getDrawable(R.drawable.ic_widget_music);
            icon.getClass();
            Drawable drawable = icon.mutate();
            drawable.getClass();
            drawable.setTint(palette.onContainer);
            drawable.setBounds(132, 132, 252, 252);
            drawable.draw(canvas);
        }
        // Every drawn bitmap is handed to the caller's list for recycling after the update; with a
        // null list nothing here recycles it.
        if (ids != null) {
            ids.add(bitmap);
        }
        rv.setImageViewBitmap(R.id.player_widget_art, bitmap);
        rv.setImageViewResource(R.id.player_widget_play_shape, isCompact ? R.drawable.widget_shape_squircle : R.drawable.widget_shape_pill);
        int playIcon = isCompact ? R.drawable.ic_widget_pause : R.drawable.ic_widget_play;
        setControlButton(showControlButton, state, rv, context, R.id.player_widget_play, R.id.player_widget_play_shape, R.id.player_widget_play_icon, playIcon, palette.accent, palette.onAccent, "toggle");
        // Previous and next are wired only outside the compact layout; the compact layout only
        // gets the play button configured.
        if (!isTiny) {
            setControlButton(showControlButton, state, rv, context, R.id.player_widget_previous, R.id.player_widget_previous_shape, R.id.player_widget_previous_icon, R.drawable.ic_widget_previous, palette.container, palette.onContainer, "previous");
            setControlButton(showControlButton, state, rv, context, R.id.player_widget_next, R.id.player_widget_next_shape, R.id.player_widget_next_icon, R.drawable.ic_widget_next, palette.container, palette.onContainer, "next");
        }
        rv.setContentDescription(R.id.player_widget_play, context.getString(isCompact ? R.string.player_widget_pause : R.string.player_widget_play));
        // A tap on the root opens the activity with the "open" command, while the buttons send
        // broadcasts from setControlButton.
        rv.setOnClickPendingIntent(R.id.player_widget_root, createCommandIntent(context, "open"));
        return rv;
    }

    /**
     * A false canPlay disables every button; otherwise previous and next follow "canPrevious" and
     * "canNext", and any other action, such as "toggle", stays enabled. Disabled buttons are
     * dimmed by view alpha on API 31 and up and by image alpha on the shape and icon below that,
     * and every button still gets a broadcast PendingIntent to the provider.
     */
    public static final void setControlButton(boolean canPlay, JSONObject state, RemoteViews views, Context context, int rootId, int bgId, int iconId, int iconRes, int bgColor, int fgColor, String action) {
        boolean enabled;
        if (!canPlay) {
            enabled = false;
        } else if (action.equals("previous")) {
            enabled = state.optBoolean("canPrevious");
        } else if (action.equals("next")) {
            enabled = state.optBoolean("canNext");
        } else {
            enabled = true;
        }
        views.setInt(bgId, "setColorFilter", bgColor);
        views.setImageViewResource(iconId, iconRes);
        views.setInt(iconId, "setColorFilter", fgColor);
        if (Build.VERSION.SDK_INT >= 31) {
            views.setFloat(rootId, "setAlpha", enabled ? 1.0f : 0.38f);
        } else {
            int alpha = enabled ? 255 : 96;
            views.setInt(bgId, "setImageAlpha", alpha);
            views.setInt(iconId, "setImageAlpha", alpha);
        }
        views.setBoolean(rootId, "setEnabled", enabled);
        Intent intent = new Intent(context, PlayerWidgetProvider.class).setAction("com.cyrodex.welvanor.PLAYER_WIDGET_ACTION").putExtra("player_widget_command", action);
        // The request code 8200 plus the action's hash keeps one separate broadcast PendingIntent
        // per action, distinct from the 8100-based activity intents.
        PendingIntent pi = PendingIntent.getBroadcast(context, 8200 + action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(rootId, pi);
    }

    /**
     * Shared by full and partial updates so both show the same text: an empty or missing title
     * falls back to the widget name, and the artist line shows "artist" only while "canPlay" is
     * true, otherwise the empty-state string.
     */
    public static void bindText(Context context, RemoteViews views, JSONObject state) {
        String trackHref = state.optString("title");
        views.setTextViewText(R.id.player_widget_title, trackHref.length() == 0 ? context.getString(R.string.player_widget_name) : trackHref);
        views.setTextViewText(R.id.player_widget_artist, state.optBoolean("canPlay") ? state.optString("artist") : context.getString(R.string.player_widget_empty));
    }

    /**
     * Never returns null: a missing "state" key parses as "{}", and any failure while reading or
     * parsing becomes an empty JSONObject, so callers' opt reads fall back to their defaults.
     */
    public static JSONObject loadState(Context context) {
        context.getClass();
        Object createFailure;
        try {
            SharedPreferences prefs = context.getSharedPreferences("player_widget", Context.MODE_PRIVATE);
            String string = prefs.getString("state", "{}");
            createFailure = new JSONObject(Objects.requireNonNull(string));
        } catch (Throwable th) {
            createFailure = ResultKt.createFailure(th);
        }
        if (createFailure instanceof Result.Failure) {
            createFailure = new JSONObject();
        }
        return (JSONObject) createFailure;
    }

    /**
     * Keeps the seed's hue, caps the saturation per role and sets a fixed lightness per role: the
     * dark set uses 0.15 for the background and 0.95 for its text, the light set 0.96 and 0.11.
     * Accent saturation is clamped into a range, so it never drops below 0.35 (dark) or 0.3
     * (light), even for grey seeds. Example: seed (255,0,0) has HSL (0,1,0.5), and the dark
     * background hslToColor(0, 0.42, 0.15) gives rgb(54,22,22).
     */
    public static WidgetPalette generatePalette(int color, boolean dark) {
        float[] hsl = new float[3];
        ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl);
        float saturation = hsl[1];
        if (dark) {
            return new WidgetPalette(hslToColor(hsl, Math.min(saturation, 0.42f), 0.15f), hslToColor(hsl, Math.min(saturation, 0.12f), 0.95f), hslToColor(hsl, Math.min(saturation, 0.18f), 0.76f), hslToColor(hsl, RangesKt.coerceIn(saturation, 0.35f, 0.75f), 0.8f), hslToColor(hsl, Math.min(saturation, 0.5f), 0.16f), hslToColor(hsl, Math.min(saturation, 0.38f), 0.26f), hslToColor(hsl, Math.min(saturation, 0.3f), 0.9f));
        }
        return new WidgetPalette(hslToColor(hsl, Math.min(saturation, 0.4f), 0.96f), hslToColor(hsl, Math.min(saturation, 0.2f), 0.11f), hslToColor(hsl, Math.min(saturation, 0.15f), 0.32f), hslToColor(hsl, RangesKt.coerceIn(saturation, 0.3f, 0.6f), 0.42f), -1, hslToColor(hsl, Math.min(saturation, 0.45f), 0.88f), hslToColor(hsl, Math.min(saturation, 0.4f), 0.14f));
    }

    /**
     * Standard HSL to RGB using the hue from hsl[0], with saturation clamped to 0..1 and lightness
     * used as given. Chroma is the full colour range around lightness, base the lowest channel,
     * and second the middle channel.
     */
    public static final int hslToColor(float[] hsl, float saturation, float lightness) {
        int red = 0;
        float[] adjusted = {hsl[0], RangesKt.coerceIn(saturation, 0.0f, 1.0f), lightness};
        ThreadLocal tempArray = ColorMath.tempArray;
        float hue = adjusted[0];
        float sat = adjusted[1];
        float light = adjusted[2];
        float chroma = (1.0f - Math.abs(light * 2.0f - 1.0f)) * sat;
        float base = light - 0.5f * chroma;
        // Example: hue 90 gives 90/60 % 2 = 1.5, so second is half the chroma, and sector 1 puts
        // it into red.
        float second = (1.0f - Math.abs(hue / 60.0f % 2.0f - 1.0f)) * chroma;
        int green;
        int blue;
        // pick the RGB order by the 60 degree hue sector
        switch ((int) hue / 60) {
            case 0:
                red = Math.round((chroma + base) * 255.0f);
                green = Math.round((second + base) * 255.0f);
                blue = Math.round(base * 255.0f);
                break;
            case 1:
                red = Math.round((second + base) * 255.0f);
                green = Math.round((chroma + base) * 255.0f);
                blue = Math.round(base * 255.0f);
                break;
            case 2:
                red = Math.round(base * 255.0f);
                green = Math.round((chroma + base) * 255.0f);
                blue = Math.round((second + base) * 255.0f);
                break;
            case 3:
                red = Math.round(base * 255.0f);
                green = Math.round((second + base) * 255.0f);
                blue = Math.round((chroma + base) * 255.0f);
                break;
            case 4:
                red = Math.round((second + base) * 255.0f);
                green = Math.round(base * 255.0f);
                blue = Math.round((chroma + base) * 255.0f);
                break;
            case 5:
            case 6:
                red = Math.round((chroma + base) * 255.0f);
                green = Math.round(base * 255.0f);
                blue = Math.round((second + base) * 255.0f);
                break;
            default:
                green = 0;
                blue = 0;
                break;
        }
        return Color.rgb(ColorMath.clampChannel(red), ColorMath.clampChannel(green), ColorMath.clampChannel(blue));
    }

    /**
     * Kinds 4 and 5 print "CreationExtras.Key@" with the hash in hex and the simple name of
     * RegistryOwner or Bundle in angle brackets; a negative hash prints with a minus sign, e.g.
     * -255 gives "-ff".
     */
    /* Left out of the build: lifecycle-viewmodel (CreationExtras.Key)
    @Override
    public final String toString() {
        switch (kind) {
            case 4:
                int s = hashCode();
                MediaAudioUtils.checkRadix(16);
                String string = Integer.toString(s, 16);
                string.getClass();
                String name = KClassLookup.forClass(RegistryOwner.class).getSimpleName();
                return Strings.concat("CreationExtras.Key@", string, "<", name, ">");
            case 5:
                int s2 = hashCode();
                MediaAudioUtils.checkRadix(16);
                String string2 = Integer.toString(s2, 16);
                string2.getClass();
                String name2 = KClassLookup.forClass(Bundle.class).getSimpleName();
                return Strings.concat("CreationExtras.Key@", string2, "<", name2, ">");
            default:
                return super.toString();
        }
    }
    */

    /* Left out of the build: Media3 (SeekMap)
    @Override
    public final long getDuration(ExtractorSource input) {
        return -1;
    }
    */

    /* Left out of the build: Media3 (SeekMap)
    @Override
    public final SeekPositionMap createClock() {
        return new ConstantSeekMap(-9223372036854775807L);
    }
    */

    /* Left out of the build: datatransport (Clock)
    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
    */

    /* Left out of the build: lifecycle-viewmodel (ViewModelProvider.Factory)
    @Override
    public LifecycleModel createModel(Class cls) {
        return NativeDownloadUtil.createViewModel(cls);
    }
    */

    /* Left out of the build: lifecycle-viewmodel (ViewModelProvider.Factory)
    @Override
    public LifecycleModel createModelWithExtras(Class cls, ModelExtras extras) {
        return createModel(cls);
    }
    */

    /* Left out of the build: Play services Cast (status codes from a Bundle)
    @Override
    public final void addCastStatusCodes(Object o) {
        MediaUtils2.getIntMapFromBundle((Bundle) o, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }
    */

    /* Left out of the build: Media3 (SeekMap)
    @Override
    public final void setPosition(long position) {
    }
    */

    /* Left out of the build: lifecycle-viewmodel (ViewModelProvider.Factory)
    @Override
    public final LifecycleModel createModelForKClass(KotlinClassRef interactionTracker, ModelExtras extras) {
        Class cls = interactionTracker.jClass;
        cls.getClass();
        return createModelWithExtras(cls, extras);
    }
    */

    /* Left out of the build: Play services (a RemoteCall)
    @Override
    public final void accept(Object o, Object o2) {
        TaskResultSource taskSource = (TaskResultSource) o2;
        RemoteClientBase client = (RemoteClient) o;
        ApiDescriptor api = RemoteApis.primaryApi;
        RemoteProxy proxy = (RemoteServiceProxy) client.getService();
        BinderStub stub = ServiceSupport.newStub();
        Parcel parcel = proxy.obtainParcel();
        ParcelWriter.writeInterface(parcel, stub);
        proxy.transactOneway(parcel, 19);
        taskSource.setResult(Boolean.TRUE);
    }
    */

    /* Left out of the build: Play services (DynamiteModule remote version)
    @Override
    public final int getRemoteModuleVersion(Context context, String moduleId, boolean forceStaging) {
        try {
            Boolean useV2;
            synchronized (DynamicModuleLoader.class) {
                useV2 = DynamicModuleLoader.useV2Loader;
                if (useV2 == null) {
                    try {
                        Field loaderField = context.getApplicationContext().getClassLoader()
                                .loadClass(DynamiteModule.DynamiteLoaderClassLoader.class.getName())
                                .getDeclaredField("sClassLoader");
                        synchronized (loaderField.getDeclaringClass()) {
                            ClassLoader loader = (ClassLoader) loaderField.get(null);
                            // An sClassLoader equal to the system loader means V2 is off, and a
                            // non-null other loader is installed and used for V2.
                            if (loader == ClassLoader.getSystemClassLoader()) {
                                useV2 = Boolean.FALSE;
                            } else if (loader != null) {
                                try {
                                    DynamicModuleLoader.installLoader(loader);
                                } catch (ModuleLoadException ignored) {
                                }
                                useV2 = Boolean.TRUE;
                            } else {
                                if (!DynamicModuleLoader.canLoadRemotely(context)) {
                                    // Returning here skips caching useV2Loader, so the next call
                                    // resolves the loader choice again.
                                    return 0;
                                }
                                if (!DynamicModuleLoader.v2Disabled && !Boolean.TRUE.equals(null)) {
                                    try {
                                        int version = DynamicModuleLoader.queryRemoteVersion(context, moduleId, forceStaging, true);
                                        String path = DynamicModuleLoader.dexPath;
                                        // An empty dex path also returns without caching the
                                        // choice, so a later call repeats this resolution.
                                        if (path == null || path.isEmpty()) {
                                            return version;
                                        }
                                        // An existing module class loader is reused; otherwise one
                                        // is built from the dex path with the system loader as
                                        // parent, delegate-last on API 29 and up.
                                        ClassLoader moduleLoader = ServiceSupport.findModuleClassLoader();
                                        if (moduleLoader == null) {
                                            if (Build.VERSION.SDK_INT >= 29) {
                                                LoaderFactory.prepare();
                                                String dexPath = DynamicModuleLoader.dexPath;
                                                NativeDownloadUtil.checkNotNull(dexPath);
                                                moduleLoader = LoaderFactory.createDelegateLastLoader(dexPath, ClassLoader.getSystemClassLoader());
                                            } else {
                                                String dexPath = DynamicModuleLoader.dexPath;
                                                NativeDownloadUtil.checkNotNull(dexPath);
                                                ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
                                                moduleLoader = new ModuleClassLoader(dexPath, systemClassLoader);
                                            }
                                        }
                                        DynamicModuleLoader.installLoader(moduleLoader);
                                        // Publishing the loader and setting the flag makes later
                                        // calls skip this whole branch.
                                        loaderField.set(null, moduleLoader);
                                        DynamicModuleLoader.useV2Loader = Boolean.TRUE;
                                        return version;
                                    } catch (ModuleLoadException e) {
                                        // On failure sClassLoader is set to the system loader,
                                        // which the first check above reads as V2 off on any later
                                        // resolution.
                                        loaderField.set(null, ClassLoader.getSystemClassLoader());
                                        useV2 = Boolean.FALSE;
                                    }
                                } else {
                                    loaderField.set(null, ClassLoader.getSystemClassLoader());
                                    useV2 = Boolean.FALSE;
                                }
                            }
                        }
                    } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                        // Reflection failures turn V2 off, and that choice is cached below like
                        // the others.
                        Log.w("DynamiteModule", "Failed to load module via V2: " + e.toString());
                        useV2 = Boolean.FALSE;
                    }
                    DynamicModuleLoader.useV2Loader = useV2;
                }
            }
            // useV2 is non-null here: every path that reaches this point assigned it or read a
            // cached non-null value.
            if (useV2) {
                try {
                    return DynamicModuleLoader.queryRemoteVersion(context, moduleId, forceStaging, false);
                } catch (ModuleLoadException e) {
                    Log.w("DynamiteModule", "Failed to retrieve remote module version: " + e.getMessage());
                    return 0;
                }
            }
            LoaderService service = DynamicModuleLoader.getLoaderService(context);
            if (service == null) {
                return 0;
            }
            Cursor cursor = null;
            try {
                // Transaction 6 returns the loader service's version, which selects the call:
                // below 2 uses transaction 3, exactly 2 uses transaction 5 (both sending the
                // context handle, module id and staging flag as an int), and 3 or more uses the
                // cursor query.
                Parcel versionReply = service.transact(service.obtainParcel(), 6);
                int loaderVersion = versionReply.readInt();
                versionReply.recycle();
                if (loaderVersion < 3) {
                    if (loaderVersion == 2) {
                        Log.w("DynamiteModule", "IDynamite loader version = 2, no high precision latency measurement.");
                        ObjectHandle handle = new ObjectHandle(context);
                        Parcel request = service.obtainParcel();
                        ParcelInterfaces.writeInterface(request, handle);
                        request.writeString(moduleId);
                        request.writeInt(forceStaging ? 1 : 0);
                        Parcel reply = service.transact(request, 5);
                        int version = reply.readInt();
                        reply.recycle();
                        return version;
                    }
                    Log.w("DynamiteModule", "IDynamite loader version < 2, falling back to getModuleVersion2");
                    ObjectHandle handle = new ObjectHandle(context);
                    Parcel request = service.obtainParcel();
                    ParcelInterfaces.writeInterface(request, handle);
                    request.writeString(moduleId);
                    request.writeInt(forceStaging ? 1 : 0);
                    Parcel reply = service.transact(request, 3);
                    int version = reply.readInt();
                    reply.recycle();
                    return version;
                }
                // A cursor already held for this thread answers from column 0 without another
                // binder call.
                CursorHolder holder = (CursorHolder) DynamicModuleLoader.moduleCursorLocal.get();
                if (holder != null) {
                    Cursor cached = holder.cursor;
                    if (cached != null) {
                        return cached.getInt(0);
                    }
                }
                cursor = (Cursor) ObjectHandle.unwrap(service.queryModuleCursor(new ObjectHandle(context), moduleId, forceStaging,
                        (Long) DynamicModuleLoader.requestStartTime.get()));
                if (cursor != null && cursor.moveToFirst()) {
                    int version = cursor.getInt(0);
                    // Only a positive version is kept, and only in an empty holder; zero or
                    // negative versions are returned and the cursor is closed in finally.
                    if (version > 0) {
                        CursorHolder current = (CursorHolder) DynamicModuleLoader.moduleCursorLocal.get();
                        if (current != null && current.cursor == null) {
                            // the holder takes the cursor, so it stays open
                            current.cursor = cursor;
                            cursor = null;
                        }
                    }
                    return version;
                }
                Log.w("DynamiteModule", "Failed to retrieve remote module version.");
                return 0;
            } catch (RemoteException e) {
                Log.w("DynamiteModule", "Failed to retrieve remote module version: " + e.getMessage());
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            try {
                NativeDownloadUtil.checkNotNull(context);
            } catch (Exception e1) {
                Log.e("CrashUtils", "Error adding exception to DropBox!", e1);
            }
            throw e;
        }
    }
    */

    /* Left out of the build: Play services (DynamiteModule local version)
    @Override
    public final int getLocalModuleVersion(Context context, String str) {
        try {
            ClassLoader classLoader = context.getApplicationContext().getClassLoader();
            Class<?> cls = classLoader.loadClass("com.google.android.gms.dynamite.descriptors." + str + ".ModuleDescriptor");
            Field declaredField = cls.getDeclaredField("MODULE_ID");
            Field declaredField2 = cls.getDeclaredField("MODULE_VERSION");
            if (!Objects.equals(declaredField.get(null), str)) {
                Log.e("DynamiteModule", "Module descriptor id '" + declaredField.get(null) + "' didn't match expected id '" + str + "'");
                return 0;
            }
            return declaredField2.getInt(null);
        } catch (ClassNotFoundException unused) {
            Log.w("DynamiteModule", "Local module descriptor class for " + str + " not found.");
        } catch (Exception e) {
            Log.e("DynamiteModule", "Failed to load module descriptor class: " + e.getMessage());
        }
        return 0;
    }
    */

    /* Left out of the build: ProfileInstaller (DiagnosticsCallback)
    @Override
    public final void logCompressedProfile() {
        // Only writes a debug log line.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }
    */

    /* Left out of the build: androidx.core (ScrollFeedbackProviderCompat)
    @Override
    public final void onScrollLimit(int i, int i2, int i3, boolean z) {
    }
    */

    /* Left out of the build: androidx.core (ScrollFeedbackProviderCompat)
    @Override
    public final void onScrollProgress(int i, int i2, int i3, int i4) {
    }
    */

    /* Left out of the build: ProfileInstaller (DiagnosticsCallback)
    @Override
    public final void logInstallResult(int i, Serializable serializable) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }
    */
}
