/*
 * Runs FFmpeg with the arguments while the check allows it; answers (success, output or error).
 */
package unnamed;

public interface FfmpegRunner {
    Object run(String[] arguments, ContinuationTask control);
}
