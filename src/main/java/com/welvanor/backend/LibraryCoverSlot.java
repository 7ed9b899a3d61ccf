/*
 * Where a library cover goes: the file stem, and the cached cover path if there is one.
 */
package com.welvanor.backend;

public final class LibraryCoverSlot {
    private String stem;
    private String cached;

    public LibraryCoverSlot(String stem, String cached) {
        this.stem = stem;
        this.cached = cached;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getCached() {
        return cached;
    }

    public void setCached(String cached) {
        this.cached = cached;
    }
}
