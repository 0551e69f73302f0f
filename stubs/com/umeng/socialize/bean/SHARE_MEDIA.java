// Stand-in for UMeng's SHARE_MEDIA: the share platforms the app offers, each with the client app
// that must be installed to share there.
package com.umeng.socialize.bean;

/**
 * UMeng's enum has many more platforms; only these five exist here.
 */
public enum SHARE_MEDIA {
    WEIXIN("wxsession", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxtimeline", "com.tencent.mm"),
    QQ("qq", "com.tencent.mobileqq"),
    QZONE("qzone", "com.tencent.mobileqq"),
    SINA("sina", "com.sina.weibo");

    private final String mName;
    private final String mClientPackage;

    SHARE_MEDIA(String name, String clientPackage) {
        mName = name;
        mClientPackage = clientPackage;
    }

    public String getName() {
        return mName;
    }

    public String getClientPackage() {
        return mClientPackage;
    }
}
