/*
 * Holds the display choices the message adapter reads for each row. All flags start false and both
 * drawables start null. The Builder sets the avatar, nick and bubble choices, while the standpoint
 * mark is set only through its setter.
 */
package com.hyphenate.easeui.model.styles;

import android.graphics.drawable.Drawable;

/**
 * How the rows of a message list look: avatars, nicks, the standpoint mark and bubble backgrounds.
 */
public class EaseMessageListItemStyle {
    private boolean showAvatar;
    private boolean showUserNick;
    private boolean showStandPoint;
    private Drawable myBubbleBg;
    /**
     * A null drawable leaves the row layout's own bubble background in place.
     */
    private Drawable otherBubbleBg;

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public boolean isShowUserNick() {
        return showUserNick;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public boolean isShowStandPoint() {
        return showStandPoint;
    }

    public void setShowStandPoint(boolean showStandPoint) {
        this.showStandPoint = showStandPoint;
    }

    public Drawable getMyBubbleBg() {
        return myBubbleBg;
    }

    public Drawable getOtherBubbleBg() {
        return otherBubbleBg;
    }

    public static class Builder {
        /**
         * build returns this same instance rather than a copy, so builder calls made afterwards
         * still change the built style.
         */
        private final EaseMessageListItemStyle style = new EaseMessageListItemStyle();

        public Builder showAvatar(boolean showAvatar) {
            style.showAvatar = showAvatar;
            return this;
        }

        public Builder showUserNick(boolean showUserNick) {
            style.showUserNick = showUserNick;
            return this;
        }

        public Builder myBubbleBg(Drawable myBubbleBg) {
            style.myBubbleBg = myBubbleBg;
            return this;
        }

        public Builder otherBuddleBg(Drawable otherBubbleBg) {
            style.otherBubbleBg = otherBubbleBg;
            return this;
        }

        public EaseMessageListItemStyle build() {
            return style;
        }
    }
}
