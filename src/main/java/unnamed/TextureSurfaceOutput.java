/*
 * Wraps the SurfaceTexture from a TextureSlot and hands out a Surface drawn onto it, keeping the
 * requested buffer size. The constructor registers a TextureOutputCallback on the slot. getSurface
 * creates the Surface lazily and rebuilds it when surfaceStale is set. release drops the texture
 * reference and frees the Surface.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class TextureSurfaceOutput implements SurfaceSource {
    public final TextureSlot holder;
    public SurfaceTexture surfaceTexture;
    public int width;
    public int height;
    public boolean surfaceStale;
    public Surface surface;

    public final int getHeight() {
        return this.height;
    }

    public final long getId() {
        return this.holder.id;
    }

    @Override
    public final Surface getSurface() {
        Surface surface = this.surface;
        if (this.surfaceTexture == null || this.surfaceTexture.isReleased()) {
            return null;
        }
        // A stale Surface is released before a new one is built over the current texture, so two
        // Surfaces are never kept at once.
        if (surface == null || surfaceStale) {
            if (surface != null) {
                surface.release();
                this.surface = null;
            }
            this.surface = new Surface(this.surfaceTexture);
            surfaceStale = false;
        }
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // Returns null if the texture is gone or already released, even though a Surface object
        // may be kept.
        return surfaceTexture != null && !surfaceTexture.isReleased() ? this.surface : null;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setSize(int width, int height) {
        // The size is stored even without a texture, but is applied to the buffers only while a
        // texture exists.
        this.width = width;
        this.height = height;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    public final void release() {
        // Only the reference is cleared; this method never calls release on the texture itself.
        this.surfaceTexture = null;
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
            this.surface = null;
        }
    }

    public TextureSurfaceOutput(TextureSlot slot) {
        TextureOutputCallback callback = new TextureOutputCallback(this);
        this.width = 0;
        this.height = 0;
        this.surfaceStale = false;
        this.holder = slot;
        this.surfaceTexture = slot.entry.surfaceTexture();
        // The callback is created first, but it is attached to the slot only after the fields are
        // set.
        slot.callback = callback;
    }
}
