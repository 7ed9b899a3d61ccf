/*
 * JSON adapter that reads and writes numbers as Float and passes JSON null through in both
 * directions.
 */
package unnamed;

import java.io.IOException;

public class FloatTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) {
        // 9 marks a null token
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        // The token is read as a double and narrowed to float, so precision beyond float is lost.
        return Float.valueOf((float)reader.nextDouble());
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        Number number = (Number)object;
        if (number == null) {
            jsonWriter.nullValue();
            return;
        }
        Object object2 = number;
        // Any other Number subtype is narrowed to float before writing, so a Double is written
        // with float precision.
        if (!(number instanceof Float)) {
            object2 = Float.valueOf(number.floatValue());
        }
        jsonWriter.value((Number)object2);
    }
}
