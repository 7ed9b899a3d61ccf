/*
 * Stand-in for FFmpegKit's FFmpegSession: one run of the ffmpeg binary.
 */
package com.antonkarpenko.ffmpegkit;

public final class FFmpegSession extends AbstractSession {
    FFmpegSession(String binary, String[] arguments) {
        super(binary, arguments);
    }
}
