/*
 * Converts InetAddress values to and from text. b() returns null after y() when C() returns 9,
 * otherwise resolves A() through InetAddress.getByName; c() writes getHostAddress(), or null.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class InetAddressAdapter extends pw2 {
    @Override
    public final Object b(l01 reader) throws UnknownHostException {
        if (reader.C() == 9) {
            reader.y();
            return null;
        }
        return InetAddress.getByName(reader.A());
    }

    @Override
    public final void c(s01 writer, Object obj) throws IOException {
        InetAddress address = (InetAddress) obj;
        writer.w(address == null ? null : address.getHostAddress());
    }
}
