// Stand-in for UMeng's UMVideo: a video link to share, with title, description and thumbnail.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
