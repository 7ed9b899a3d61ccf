/*
 * One mutable value shared by the metadata attempts (the last error).
 */
package unnamed;

public final class ObjectHolder {
    public Object value;
}
