/*
 * Stand-in for FFmpegKit's FFprobeKit: runs Debian's ffprobe binary (the property ffprobe.path,
 * else ffprobe on the PATH) with the arguments.
 */
package com.antonkarpenko.ffmpegkit;

public final class FFprobeKit {
    private FFprobeKit() {
    }

    public static FFprobeSession executeWithArguments(String[] arguments) {
        return new FFprobeSession(System.getProperty("ffprobe.path", "ffprobe"), arguments);
    }
}
