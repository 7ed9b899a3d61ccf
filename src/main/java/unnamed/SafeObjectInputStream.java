/*
 * An ObjectInputStream that resolves only four class names: the two list types, String and
 * String[]. Any other named class is rejected with ClassNotFoundException before
 * super.resolveClass can load it. A null descriptor or name is passed through to the default
 * resolution.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Set;

public final class SafeObjectInputStream extends ObjectInputStream {
   public SafeObjectInputStream(InputStream stream) throws IOException {
      super(stream);
   }

   @Override
   public final Class resolveClass(ObjectStreamClass osc) throws IOException, ClassNotFoundException {
      Set<String> allowed = kotlin.collections.SetsKt.setOf(new String[]{"java.util.Arrays$ArrayList", "java.util.ArrayList", "java.lang.String", "[Ljava.lang.String;"});
      String name = null;
      if(osc != null) {
         name = osc.getName();
      }

      if(name != null && !allowed.contains(name)) {
         throw new ClassNotFoundException(osc.getName());
      } else {
         return super.resolveClass(osc);
      }
   }
}
