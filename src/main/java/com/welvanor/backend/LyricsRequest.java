/*
 * The track whose lyrics are asked for: Spotify id, title, artist, audio file path and duration.
 */
package com.welvanor.backend;

/**
 * Instances cannot change after construction, because every field is final and the class offers
 * only getters.
 */
public final class LyricsRequest {
    private final String spotifyId;
    private final String track;
    private final String artist;
    private final String filePath;
    /**
     * The duration is kept exactly as passed, so zero or negative values reach callers unchanged.
     */
    private final long durationMs;

    /**
     * No argument is checked, so null strings are stored as given.
     */
    public LyricsRequest(String spotifyId, String track, String artist, String filePath, long durationMs) {
        this.spotifyId = spotifyId;
        this.track = track;
        this.artist = artist;
        this.filePath = filePath;
        this.durationMs = durationMs;
    }

    public String getSpotifyId() {
        return spotifyId;
    }

    public String getTrack() {
        return track;
    }

    public String getArtist() {
        return artist;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
