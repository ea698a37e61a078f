/*
 * Stand-in for the NetEase live player SDK (com.netease.neliveplayer.NEMediaPlayer, old 1.x API).
 * A player is a device: this one keeps the path it was given and whether it plays, and decodes
 * nothing, so its listeners are never called. Own code.
 */
package com.netease.neliveplayer;

public class NEMediaPlayer implements NELivePlayer {

    private String mPath;
    private boolean mPlaying;

    public void setLogLevel(int level) {
    }

    public String getVersion() {
        return "stand-in";
    }

    @Override
    public void setBufferStrategy(int strategy) {
    }

    @Override
    public void setHardwareDecoder(boolean enabled) {
    }

    @Override
    public void setDataSource(String path) {
        mPath = path;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void prepareAsync() {
    }

    @Override
    public void start() {
        mPlaying = mPath != null;
    }

    @Override
    public void pause() {
        mPlaying = false;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void release() {
        mPath = null;
        mPlaying = false;
    }
}
