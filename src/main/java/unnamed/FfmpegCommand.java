/*
 * One FFmpeg command that the native core asks the app to run: its id, its arguments, and the
 * output path that its last argument names ("" when it has none).
 */
package unnamed;

public final class FfmpegCommand {
    public final String id;
    public final String[] arguments;
    public final String output;

    public FfmpegCommand(String id, String[] arguments, String output) {
        this.id = id;
        this.arguments = arguments;
        this.output = output;
    }
}
