// Stand-in for youth banner 1.x's OnBannerListener: a tap on the picture at a position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
