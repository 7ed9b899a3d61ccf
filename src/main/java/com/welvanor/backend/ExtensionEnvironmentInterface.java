/*
 * Declares the host environment an extension runs against. It hands out download state, ffmpeg
 * commands and a log buffer, and it stores settings, auth codes, session grants, runtime state and
 * network options. It also handles callback state strings and grants or restricts download
 * directories. None of its methods declare checked exceptions.
 */
package com.welvanor.backend;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract interface ExtensionEnvironmentInterface {
    @NotNull
    public static final com.welvanor.backend.ExtensionEnvironmentInterface.Companion Companion = new Companion();
    
    public abstract void cleanupConnections();
    
    public abstract String consumeCallbackState(@NotNull
    String state);
    
    public abstract DownloadState downloadState();
    
    public abstract FfmpegCommands ffmpegCommands();
    
    public abstract DownloadDirectoryScope grantDownloadDirectories(@NotNull
    List<String> directories);
    
    public abstract LogBuffer logBuffer();
    
    public abstract String resolveCallbackState(@NotNull
    String state);
    
    public abstract void setAllowPrivateNetwork(boolean allow);
    
    public abstract void setAllowedDownloadDirectories(@NotNull
    List<String> directories);
    
    public abstract void setAuthCode(@NotNull
    String key, @NotNull
    String authCode);
    
    public abstract void setNetworkCompatibilityOptions(boolean compatibilityMode, boolean fallbackEnabled);
    
    public abstract void setRuntimeState(@NotNull
    String state);
    
    public abstract void setSessionGrant(@NotNull
    String sessionId, @NotNull
    String grant);
    
    public abstract String settings(@NotNull
    String key);
    
    public abstract void shutdown();
    
    /**
     * Companion has no members, and its private constructor means only this interface creates the
     * instance stored in its static Companion field.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
