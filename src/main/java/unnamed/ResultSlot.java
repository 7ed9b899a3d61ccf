/*
 * The runner of the FFmpeg pump (kind 1): each command goes to FFmpegKit, unless the native core
 * has withdrawn it; the answer is (true, output) or (false, the error or "cancelled").
 */
package unnamed;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.antonkarpenko.ffmpegkit.ReturnCode;

public final class ResultSlot implements FfmpegRunner {
    public final byte kind;

    public ResultSlot(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object run(String[] arguments, ContinuationTask control) {
        if ((Boolean) control.supply()) {
            return new KeyValue(Boolean.FALSE, "cancelled");
        }
        FFmpegSession session = FFmpegKit.executeWithArguments(arguments);
        if (ReturnCode.isCancel(session.getReturnCode())) {
            return new KeyValue(Boolean.FALSE, "cancelled");
        }
        String output = session.getOutput().trim();
        return ReturnCode.isSuccess(session.getReturnCode()) ? new KeyValue(Boolean.TRUE, output)
                : new KeyValue(Boolean.FALSE, output.isEmpty() ? "FFmpeg exited with " + session.getReturnCode().getValue() : output);
    }
}
