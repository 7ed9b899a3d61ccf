/*
 * Sets up a covers folder under the app's files directory. It holds one cover, with a file placed
 * beside the folder and a symbolic link inside the folder that points to that file. Through the
 * content resolver, the test then checks that the covers provider serves only files lying directly
 * in that folder, and only for reading.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CoverContentProviderTest {
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};

    @Test
    public void servesACoverAndRefusesPathsOutsideItsFolder() throws Exception {
        WelvanorApplication app = (WelvanorApplication) RuntimeEnvironment.getApplication();
        File covers = new File(app.getFilesDir(), "covers");
        covers.mkdirs();
        Files.write(new File(covers, "album.png").toPath(), PNG);
        Files.write(new File(app.getFilesDir(), "secret.png").toPath(), PNG);
        // The link lies in the folder but resolves outside it, so it must be refused just like the
        // escaping path.
        Files.createSymbolicLink(new File(covers, "link.png").toPath(), new File(app.getFilesDir(), "secret.png").toPath());
        ContentResolver resolver = app.getContentResolver();
        String base = "content://com.cyrodex.welvanor.covers/covers/";

        assertEquals("image/png", resolver.getType(Uri.parse(base + "album.png")));
        // Read mode gives a descriptor whose bytes equal what was written.
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(Uri.parse(base + "album.png"), "r");
             FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertArrayEquals(PNG, in.readAllBytes());
        }

        // An encoded ../, a link leading out and a subfolder path each get no type and no
        // descriptor.
        for (String outside : new String[] {"..%2Fsecret.png", "link.png", "sub/album.png"}) {
            assertNull(resolver.getType(Uri.parse(base + outside)));
            assertThrows(FileNotFoundException.class, () -> resolver.openFileDescriptor(Uri.parse(base + outside), "r"));
        }
        // Write mode is refused with SecurityException, even for a file that is served.
        assertThrows(SecurityException.class, () -> resolver.openFileDescriptor(Uri.parse(base + "album.png"), "w"));
    }
}
