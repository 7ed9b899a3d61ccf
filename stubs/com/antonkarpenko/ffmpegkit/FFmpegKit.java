/*
 * Stand-in for FFmpegKit (not served by any registry): each command runs in Debian's ffmpeg
 * binary (the property ffmpeg.path, else ffmpeg on the PATH), as a child process whose output
 * becomes the session's output. cancel stops the running processes.
 */
package com.antonkarpenko.ffmpegkit;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        return new FFmpegSession(System.getProperty("ffmpeg.path", "ffmpeg"), arguments);
    }

    /** Runs a command line, split into arguments as FFmpegKitConfig.parseArguments splits it. */
    public static FFmpegSession execute(String command) {
        return executeWithArguments(FFmpegKitConfig.parseArguments(command));
    }

    /** Stops every running session. */
    public static void cancel() {
        AbstractSession.cancelAll();
    }
}
