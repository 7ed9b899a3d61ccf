/*
 * Callback type that receives one Bitmap through onBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapConsumer {
    void onBitmap(Bitmap bitmap);
}
