// Stand-in for the Hyphenate IM SDK's file bodies (image, voice, video, file): the local file.
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
