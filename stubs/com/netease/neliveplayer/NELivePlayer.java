/*
 * Stand-in for the NetEase live player SDK (com.netease.neliveplayer.NELivePlayer, old 1.x API):
 * the player type and its listeners. Own code.
 */
package com.netease.neliveplayer;

public interface NELivePlayer {

    void setBufferStrategy(int strategy);

    void setHardwareDecoder(boolean enabled);

    void setDataSource(String path);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void prepareAsync();

    void start();

    void pause();

    boolean isPlaying();

    void release();

    interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer player);
    }
}
