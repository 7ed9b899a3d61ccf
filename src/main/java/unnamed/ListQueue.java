/*
 * A player's source queues, one class for three roles. Built on a context it opens sources: open
 * gives a ListQueue whose primary is the SourceHolder and whose secondary is the MediaSource.
 * Built on an id function it is the playlist: primary is the ArrayList of SourceEntry, the first
 * of which is current, and secondary maps an entry to its media id.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListQueue {
    public final Object primary;
    public final Object secondary;

    public ListQueue(Context context) {
        this(context, null);
    }

    public ListQueue(Function1 idOf) {
        this(new ArrayList(), idOf);
    }

    public ListQueue(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /** Opens a source under the media id; a local one must be readable. */
    public ListQueue open(SourceType source, String id, ContextHolder loadErrors) throws FileNotFoundException {
        Context context = (Context) primary;
        ParcelFileDescriptor descriptor = source instanceof VideoSource ? null
                : context.getContentResolver().openFileDescriptor(source.uri, "r");
        MediaSource mediaSource = new DefaultMediaSourceFactory(context)
                .createMediaSource(new MediaItem.Builder().setMediaId(id).setUri(source.uri).build());
        mediaSource.addEventListener(loadErrors.player.handler, loadErrors);
        return new ListQueue(new SourceHolder(descriptor), mediaSource);
    }

    /** Removes and returns the entries before the one with this id, or null when none has it. */
    public List takeThrough(String id) {
        ArrayList items = (ArrayList) primary;
        Function1 idOf = (Function1) secondary;
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(idOf.invoke(items.get(i)))) {
                List removed = new ArrayList(items.subList(0, i));
                items.subList(0, i).clear();
                return removed;
            }
        }
        return null;
    }

    /** Removes and returns every entry after the current one. */
    public List snapshotItems() {
        ArrayList items = (ArrayList) primary;
        if (items.size() <= 1) {
            return new ArrayList();
        }
        List removed = new ArrayList(items.subList(1, items.size()));
        items.subList(1, items.size()).clear();
        return removed;
    }
}
