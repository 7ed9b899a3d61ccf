/*
 * Wraps one non-null Boolean, Number or String as a JSON primitive and converts it to the other
 * forms on demand. Equality and hashing compare integral numbers by value whatever their boxed
 * type, so Integer 5 and Long 5 are equal. Other numbers compare as BigDecimal or as double, and
 * non-numbers by their own equals.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class PrimitiveValue extends JsonElement {
    public final Serializable value;

    public PrimitiveValue(Boolean value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    public PrimitiveValue(Number value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    public PrimitiveValue(String value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    /**
     * True only for BigInteger, Long, Integer, Short and Byte values; Double, Float, BigDecimal
     * and strings are not integral.
     */
    public static boolean isIntegral(PrimitiveValue primitiveValue) {
        Serializable serializable;
        return primitiveValue.value instanceof Number && ((serializable = primitiveValue.value) instanceof BigInteger || serializable instanceof Long || serializable instanceof Integer || serializable instanceof Short || serializable instanceof Byte);
    }

    @Override
    public final boolean asBoolean() {
        Serializable serializable = this.value;
        if (serializable instanceof Boolean) {
            return (Boolean)serializable;
        }
        // Non-Boolean values go through their string form, so only the text true, in any letter
        // case, yields true; the number 1 yields false.
        return Boolean.parseBoolean(this.asString());
    }

    public final BigInteger asBigInteger() {
        Serializable serializable = this.value;
        if (serializable instanceof BigInteger) {
            return (BigInteger)serializable;
        }
        if (PrimitiveValue.isIntegral(this)) {
            // Integral boxes fit in a long, so they widen through longValue without loss.
            return BigInteger.valueOf(this.asNumber().longValue());
        }
        // Other values are parsed from their string form, so a non-integral number such as 2.5
        // ends in a NumberFormatException from the BigInteger constructor.
        String string = this.asString();
        MediaAudioUtils.checkNumberLength(string);
        return new BigInteger(string);
    }

    public final double asDouble() {
        if (this.value instanceof Number) {
            return this.asNumber().doubleValue();
        }
        // A Boolean reaches Double.parseDouble as true or false and throws NumberFormatException.
        return Double.parseDouble(this.asString());
    }

    public final Number asNumber() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return (Number)serializable;
        }
        if (serializable instanceof String) {
            return new LazyNumber((String)serializable);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    @Override
    public final String asString() {
        Serializable serializable = this.value;
        if (serializable instanceof String) {
            return (String)serializable;
        }
        if (serializable instanceof Number) {
            return this.asNumber().toString();
        }
        if (serializable instanceof Boolean) {
            return ((Boolean)serializable).toString();
        }
        throw new AssertionError((Object)("Unexpected value type: " + serializable.getClass()));
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        if (PrimitiveValue.class != object.getClass()) return false;
        PrimitiveValue primitiveValue2 = (PrimitiveValue)object;
        Serializable serializable2 = primitiveValue2.value;
        Serializable serializable = this.value;
        if (PrimitiveValue.isIntegral(this) && PrimitiveValue.isIntegral(primitiveValue2)) {
            // A BigInteger on either side forces an exact comparison, so BigInteger 5 equals
            // Integer 5 and values beyond long range are not truncated.
            if (serializable instanceof BigInteger || serializable2 instanceof BigInteger) {
                return this.asBigInteger().equals(primitiveValue2.asBigInteger());
            }
            return this.asNumber().longValue() == primitiveValue2.asNumber().longValue();
        }
        if (!(serializable instanceof Number) || !(serializable2 instanceof Number)) {
            return serializable.equals(serializable2);
        }
        if (serializable instanceof BigDecimal && serializable2 instanceof BigDecimal) {
            BigDecimal left = serializable instanceof BigDecimal ? (BigDecimal)serializable : MediaAudioUtils.parseBigDecimal(this.asString());
            BigDecimal right = serializable2 instanceof BigDecimal ? (BigDecimal)serializable2 : MediaAudioUtils.parseBigDecimal(primitiveValue2.asString());
            // compareTo ignores scale, so 1.0 and 1.00 are equal here although BigDecimal.equals
            // would say they differ.
            return left.compareTo(right) == 0;
        }
        // Mixed numeric types fall back to doubles, so Integer 1 equals Double 1.0; NaN is made
        // equal to NaN so that equals stays reflexive.
        double d = this.asDouble();
        double d2 = primitiveValue2.asDouble();
        if (d == d2) return true;
        return Double.isNaN(d) && Double.isNaN(d2);
    }

    @Override
    public final int hashCode() {
        long l;
        if (PrimitiveValue.isIntegral(this)) {
            l = this.asNumber().longValue();
        } else {
            Serializable serializable = this.value;
            if (!(serializable instanceof Number)) {
                return serializable.hashCode();
            }
            l = Double.doubleToLongBits(this.asNumber().doubleValue());
        }
        // Folds the 64-bit value into 32 bits by xoring its two halves, so 5 hashes to 5.
        return (int)(l ^ l >>> 32);
    }
}
