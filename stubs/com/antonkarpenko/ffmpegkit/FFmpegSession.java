/*
 * Stand-in for FFmpegKit's session: one run of the binary, with its return code and output.
 */
package com.antonkarpenko.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FFmpegSession {
    private static final Set<Process> running = ConcurrentHashMap.newKeySet();

    private final ReturnCode returnCode;
    private final String output;

    private FFmpegSession(ReturnCode returnCode, String output) {
        this.returnCode = returnCode;
        this.output = output;
    }

    static FFmpegSession run(String binary, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(binary);
        for (String argument : arguments) {
            command.add(argument);
        }
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (Exception e) {
            return new FFmpegSession(new ReturnCode(1), "Could not start " + binary + ": " + e.getMessage());
        }
        running.add(process);
        try (InputStream input = process.getInputStream()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            input.transferTo(output);
            int exit = process.waitFor();
            boolean cancelled = !running.contains(process);
            return new FFmpegSession(new ReturnCode(cancelled ? ReturnCode.CANCEL : exit), output.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            process.destroyForcibly();
            return new FFmpegSession(new ReturnCode(ReturnCode.CANCEL), String.valueOf(e.getMessage()));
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
