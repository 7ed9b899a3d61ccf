/*
 * Converts URI values to and from strings. On reading, a null token or the text "null" gives null,
 * and a syntax error is wrapped in h01. On writing, the ASCII form is written, or null.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class UriAdapter extends pw2 {
	@Override
	public final Object b(l01 in) {
		// 9 marks a null value
		if (in.C() == 9) {
			in.y();
			return null;
		}
		try {
			var str = in.A();
			if (str.equals("null")) return null;
			return new URI(str);
		} catch (URISyntaxException e) {
			throw new h01(e);
		}
	}

	@Override
	public final void c(s01 out, Object value) throws IOException {
		var uri = (URI) value;
		out.w(uri == null ? null : uri.toASCIIString());
	}
}
