/*
 * What the audio service's engine is built with (kind 0): the cover collections and the authority
 * under which CoverContentProvider serves them.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class EngineDescriptor {
    public final Function0<?> coverCollections;
    public final String coverAuthority;
    public final byte kind;

    public EngineDescriptor(Function0<?> coverCollections, String coverAuthority, byte kind) {
        this.coverCollections = coverCollections;
        this.coverAuthority = coverAuthority;
        this.kind = kind;
    }
}
