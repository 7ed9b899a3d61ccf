/*
 * Stand-in for FFmpegKit's AbstractSession: one run of a binary, with its return code and output.
 * FFmpegSession and FFprobeSession are its two kinds.
 */
package com.antonkarpenko.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractSession {
    private static final Set<Process> running = ConcurrentHashMap.newKeySet();

    private ReturnCode returnCode;
    private String output;

    AbstractSession(String binary, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(binary);
        for (String argument : arguments) {
            command.add(argument);
        }
        Process process;
        try {
            // The binary runs as a separate child process with stderr merged into the output,
            // whereas FFmpegKit runs it inside the app's process through its native library.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (Exception e) {
            returnCode = new ReturnCode(1);
            output = "Could not start " + binary + ": " + e.getMessage();
            return;
        }
        running.add(process);
        try (InputStream input = process.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            input.transferTo(bytes);
            int exit = process.waitFor();
            boolean cancelled = !running.contains(process);
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
            output = bytes.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            process.destroyForcibly();
            returnCode = new ReturnCode(ReturnCode.CANCEL);
            output = String.valueOf(e.getMessage());
        } finally {
            running.remove(process);
        }
    }

    static void cancelAll() {
        for (Process process : running) {
            running.remove(process);
            process.destroy();
        }
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }
}
