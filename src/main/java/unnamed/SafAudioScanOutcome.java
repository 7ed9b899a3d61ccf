/*
 * Immutable value describing one scanned audio document: its uri, display name and modification
 * time, plus either metadata or an error message. Equality and hashing cover all five fields.
 */
package unnamed;

import org.json.JSONObject;

public final class SafAudioScanOutcome {
    public final String uri;
    public final String name;
    public final long lastModified;
    public final JSONObject metadata;
    public final String error;

    public SafAudioScanOutcome(String uri, String name, long lastModified, JSONObject metadata, String error) {
        // Only name is null-checked here. A null uri is accepted, but equals and hashCode would
        // then throw NullPointerException.
        name.getClass();
        this.uri = uri;
        this.name = name;
        this.lastModified = lastModified;
        this.metadata = metadata;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SafAudioScanOutcome)) {
            return false;
        }
        SafAudioScanOutcome scanOutcome = (SafAudioScanOutcome) obj;
        return this.uri.equals(scanOutcome.uri) && MediaAudioUtils.equalOrNull(this.name, scanOutcome.name) && this.lastModified == scanOutcome.lastModified && MediaAudioUtils.equalOrNull(this.metadata, scanOutcome.metadata) && MediaAudioUtils.equalOrNull(this.error, scanOutcome.error);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain over uri, name, lastModified, metadata and error, in
        // that order. A null metadata or error adds 0.
        int uriHash = this.uri.hashCode() * 31;
        int nameHash = (uriHash + this.name.hashCode()) * 31;
        int result = (Long.hashCode(this.lastModified) + nameHash) * 31;
        JSONObject jSONObject = this.metadata;
        // Android's org.json JSONObject does not override hashCode, so this is the object's
        // identity hash.
        int metadataHash = jSONObject == null ? 0 : jSONObject.hashCode();
        String str = this.error;
        return ((result + metadataHash) * 31) + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return new StringBuilder("SafAudioScanOutcome(uri=").append(this.uri).append(", name=").append(this.name).append(", lastModified=")
                .append(this.lastModified).append(", metadata=").append(this.metadata).append(", error=")
                .append(this.error).append(")").toString();
    }
}
