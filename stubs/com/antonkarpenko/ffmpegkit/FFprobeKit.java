/*
 * Stand-in for FFmpegKit's FFprobeKit: runs Debian's ffprobe binary (the property ffprobe.path,
 * else ffprobe on the PATH) with the arguments.
 */
package com.antonkarpenko.ffmpegkit;

public final class FFprobeKit {
    private FFprobeKit() {
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        return FFmpegSession.run(System.getProperty("ffprobe.path", "ffprobe"), arguments);
    }
}
