/*
 * The first sort key of AudioFormatUtil.getSupportedSampleRates for the rates below the source
 * rate: false (sorted first) for a rate of the source's family (a multiple of 11025, or not), true
 * for a rate of the other family.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SampleRateMultipleFormatter implements Function1<Object, Object> {
    public final boolean multipleOf11025;

    public SampleRateMultipleFormatter(boolean multipleOf11025) {
        this.multipleOf11025 = multipleOf11025;
    }

    @Override
    public Object invoke(Object rate) {
        return ((Integer) rate) % 11025 == 0 != multipleOf11025;
    }
}
