/*
 * Stand-in for FFmpegKit's FFprobeSession: one run of the ffprobe binary.
 */
package com.antonkarpenko.ffmpegkit;

public final class FFprobeSession extends AbstractSession {
    FFprobeSession(String binary, String[] arguments) {
        super(binary, arguments);
    }
}
