/*
 * Format of the USB output: sample rate (unsigned 32-bit), channels, bits and subslot size (unsigned
 * bytes) and the encoding name.
 */
package com.welvanor.backend;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UsbOutputFormat {
    private final int sampleRate;
    private final byte channels;
    private final byte bits;
    private final byte subslot;
    private final String encoding;

    public UsbOutputFormat(int sampleRate, byte channels, byte bits, byte subslot, String encoding, DefaultConstructorMarker marker) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
        this.subslot = subslot;
        this.encoding = encoding;
    }

    public int getSampleRate_pVg5ArA() {
        return sampleRate;
    }

    public byte getChannels_w2LRezQ() {
        return channels;
    }

    public byte getBits_w2LRezQ() {
        return bits;
    }

    public byte getSubslot_w2LRezQ() {
        return subslot;
    }

    public String getEncoding() {
        return encoding;
    }
}
