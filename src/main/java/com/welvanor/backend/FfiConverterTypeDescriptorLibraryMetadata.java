/*
 * Serializes DescriptorLibraryMetadata as three fields laid end to end: the metadata JSON string,
 * the cover bytes, then the cover MIME string. read, write and allocationSize_I7RO_PI each visit
 * the fields in that order through the string and byte-array converters. read and write stay in
 * step only while that order matches in both. The RustBuffer-level methods forward to the
 * FfiConverterRustBuffer defaults.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeDescriptorLibraryMetadata implements FfiConverterRustBuffer<DescriptorLibraryMetadata> {
    public static final FfiConverterTypeDescriptorLibraryMetadata INSTANCE = new FfiConverterTypeDescriptorLibraryMetadata();

    private FfiConverterTypeDescriptorLibraryMetadata() {
    }

    @Override
    public DescriptorLibraryMetadata read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Java evaluates the arguments left to right, so the buffer is consumed as JSON, cover
        // bytes, then MIME, in the constructor's parameter order.
        return new DescriptorLibraryMetadata(FfiConverterString.INSTANCE.read(buf), FfiConverterByteArray.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize_I7RO_PI(DescriptorLibraryMetadata value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The total is the sum of the three fields' encoded sizes, each reported by that field's
        // own converter.
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getMetadataJson()) + FfiConverterByteArray.INSTANCE.allocationSize_I7RO_PI(value.getCoverBytes()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getCoverMime());
    }

    @Override
    public void write(DescriptorLibraryMetadata value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Writes in the order JSON, cover bytes, MIME; changing it would make read assign bytes to
        // the wrong fields.
        FfiConverterString.INSTANCE.write(value.getMetadataJson(), buf);
        FfiConverterByteArray.INSTANCE.write(value.getCoverBytes(), buf);
        FfiConverterString.INSTANCE.write(value.getCoverMime(), buf);
    }

    @Override
    public DescriptorLibraryMetadata lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }

    @Override
    public DescriptorLibraryMetadata liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lower(DescriptorLibraryMetadata value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DescriptorLibraryMetadata value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
}
