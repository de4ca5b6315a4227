// Stand-in for Google Mobile Ads' MediaContent: holds the video controller of a native ad.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public MediaContent() {
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
