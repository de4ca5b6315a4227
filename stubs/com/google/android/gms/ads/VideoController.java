// Stand-in for Google Mobile Ads' VideoController: the plain ads here have no video.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    VideoController() {
    }

    /** Never, for these plain ads. */
    public boolean hasVideoContent() {
        return false;
    }

    /** Kept but never called, as there is no video. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.videoLifecycleCallbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
