/*
 * Holds the main dispatcher in a static field, read once under the MathUtil class lock when this
 * class is initialized.
 */
package unnamed;

public abstract class MainDispatcherHolder {
    public static final MainDispatcher dispatcher;

    static {
        MainDispatcher mainDispatcher;
        synchronized (MathUtil.class) {
            mainDispatcher = MainDispatcher.INSTANCE;
        }
        dispatcher = mainDispatcher;
    }
}
