/*
 * Immutable description of one audio track: group and track indexes, label, language, whether it
 * is selected, and optional bitrate, sample rate, channel count and codec. Equality and hashing
 * both go field by field through DeepValues in declaration order, so equal tracks hash alike.
 */
package unnamed;

public final class ExoPlayerAudioTrackData {

    public final long groupIndex;

    public final long trackIndex;

    public final String label;

    public final String language;

    public final boolean isSelected;

    /**
     * bitrate, sampleRate and channelCount are boxed so they can be null when a value is not
     * known; equals and hashCode pass them to DeepValues unchanged.
     */
    public final Long bitrate;

    public final Long sampleRate;

    public final Long channelCount;

    public final String codec;

    public ExoPlayerAudioTrackData(long j, long j2, String str, String str2, boolean z, Long l, Long l2, Long l3, String str3) {
        this.groupIndex = j;
        this.trackIndex = j2;
        this.label = str;
        this.language = str2;
        this.isSelected = z;
        this.bitrate = l;
        this.sampleRate = l2;
        this.channelCount = l3;
        this.codec = str3;
    }

    /**
     * Requires the exact same class, and the null and class test runs before the identity
     * shortcut. Null and any other type return false at once.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(ExoPlayerAudioTrackData.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ExoPlayerAudioTrackData exoPlayerAudioTrackData = (ExoPlayerAudioTrackData) obj;
        return DeepValues.deepEquals(this.groupIndex, exoPlayerAudioTrackData.groupIndex) && DeepValues.deepEquals(this.trackIndex, exoPlayerAudioTrackData.trackIndex) && DeepValues.deepEquals(this.label, exoPlayerAudioTrackData.label) && DeepValues.deepEquals(this.language, exoPlayerAudioTrackData.language) && DeepValues.deepEquals(this.isSelected, exoPlayerAudioTrackData.isSelected) && DeepValues.deepEquals(this.bitrate, exoPlayerAudioTrackData.bitrate) && DeepValues.deepEquals(this.sampleRate, exoPlayerAudioTrackData.sampleRate) && DeepValues.deepEquals(this.channelCount, exoPlayerAudioTrackData.channelCount) && DeepValues.deepEquals(this.codec, exoPlayerAudioTrackData.codec);
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash times 31, then for each field adds its deep hash and
        // multiplies by 31. The last field, codec, is added without a multiply. With every field
        // hashing to 0 the result is classHash * 31^9, wrapping on int overflow.
        int i = ExoPlayerAudioTrackData.class.hashCode() * 31;
        long groupIndexValue = this.groupIndex;
        int groupHash = (DeepValues.deepHash(groupIndexValue) + i) * 31;
        long trackIndexValue = this.trackIndex;
        int trackHash = (DeepValues.deepHash(trackIndexValue) + groupHash) * 31;
        String str = this.label;
        int labelHash = (DeepValues.deepHash(str) + trackHash) * 31;
        String str2 = this.language;
        // Continues the same pattern for language, isSelected, bitrate, sampleRate and
        // channelCount, written as one nested expression, and ends by adding the codec hash.
        return DeepValues.deepHash(this.codec) + ((DeepValues.deepHash(this.channelCount) + ((DeepValues.deepHash(this.sampleRate) + ((DeepValues.deepHash(this.bitrate) + ((DeepValues.deepHash(this.isSelected) + ((labelHash + DeepValues.deepHash(str2)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        long j = this.groupIndex;
        long j2 = this.trackIndex;
        String str = this.label;
        String str2 = this.language;
        boolean z = this.isSelected;
        Long l = this.bitrate;
        Long l2 = this.sampleRate;
        Long l3 = this.channelCount;
        String str3 = this.codec;
        StringBuilder sb = new StringBuilder("ExoPlayerAudioTrackData(groupIndex=");
        sb.append(j);
        sb.append(", trackIndex=");
        sb.append(j2);
        sb.append(", label=");
        sb.append(str);
        sb.append(", language=");
        sb.append(str2);
        sb.append(", isSelected=");
        sb.append(z);
        sb.append(", bitrate=");
        sb.append(l);
        sb.append(", sampleRate=");
        sb.append(l2);
        sb.append(", channelCount=");
        sb.append(l3);
        sb.append(", codec=");
        sb.append(str3);
        sb.append(")");
        return sb.toString();
    }
}
