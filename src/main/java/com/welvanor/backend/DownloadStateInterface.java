/*
 * Declares the contract for tracking download progress and cancellation, keyed by download id. It
 * covers per-item progress records that are initialised, updated with a fraction plus downloaded
 * and total counts, and cleared, along with an aggregate string view and a subscription. It also
 * covers per-task request leases and cancel flags that can be set, queried and reset singly or in
 * batches. Progress methods declare DownloadProgressException, while lease and cancel methods
 * declare CancellationException.
 */
package com.welvanor.backend;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract interface DownloadStateInterface {
    @NotNull
    public static final com.welvanor.backend.DownloadStateInterface.Companion Companion = new Companion();
    
    public abstract String allProgress() throws DownloadProgressException;
    
    public abstract RequestLease acquire(@NotNull
    String taskId) throws CancellationException;
    
    public abstract void initItemProgress(@NotNull
    String downloadId) throws DownloadProgressException;
    
    public abstract DownloadProgressSubscription subscribeProgress() throws DownloadProgressException;
    
    public abstract void setProgress(@NotNull
    String downloadId, double progress, long downloaded, long total) throws DownloadProgressException;
    
    public abstract void cancelDownloads(@NotNull
    List<String> downloadIds) throws CancellationException;
    
    public abstract List<String> cancelActiveDownloads() throws CancellationException;
    
    public abstract boolean isCancelled(@NotNull
    String downloadId) throws CancellationException;
    
    public abstract void clearItemProgress(@NotNull
    String downloadId) throws DownloadProgressException;
    
    public abstract void cancelDownload(@NotNull
    String downloadId) throws CancellationException;
    
    public abstract void resetDownloadCancels(@NotNull
    List<String> downloadIds) throws CancellationException;
    
    public abstract void resetDownloadCancel(@NotNull
    String downloadId) throws CancellationException;
    
    public abstract void shutdown();
    
    /**
     * Companion has no members. Its private constructor limits creation to code inside this
     * interface, which yields the single instance held in the static Companion field.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
