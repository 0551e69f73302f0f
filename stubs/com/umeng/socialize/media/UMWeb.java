// Stand-in for UMeng's UMWeb: a link to share, with title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
