/*
 * Supplies one of two values from the holder's context, chosen by kind. Kind 0 builds a new
 * AppMetadata from the context on each call, and any other kind returns the context's package
 * name.
 */
package unnamed;

import android.content.Context;

public final class ContextValueProvider implements Provider2 {
    public final ContextHolder holder;
    public final byte kind;

    public ContextValueProvider(ContextHolder ctx, byte kind) {
        this.kind = kind;
        this.holder = ctx;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        ContextHolder holder = this.holder;
        switch (kind) {
            case 0: {
                Object context = holder.context;
                Context context2 = (Context) context;
                WidgetHelper widgetHelper = new WidgetHelper((byte) 17);
                QueueMessage queueMessage = new QueueMessage((byte) 13);
                return new AppMetadata(context2, widgetHelper, queueMessage, (byte) 17);
            }
            default: {
                Object context3 = holder.context;
                Context context4 = (Context) context3;
                String packageName = context4.getPackageName();
                // A null package name is passed to reportNull, and if that call returns, null is
                // returned.
                if (packageName == null) {
                    ReflectionCache.reportNull("Cannot return null from a non-@Nullable @Provides method");
                    packageName = null;
                }
                return packageName;
            }
        }
    }
}
