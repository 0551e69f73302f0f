/*
 * Shows a user's nick and avatar from the cached contact list, with the raw username underneath.
 */
package com.elrera.cfuncn.im.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.im.IMHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * A chat user's profile: avatar, nick and IM name of the user in "username".
 */
public class UserProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_user_profile);
        String username = getIntent().getStringExtra("username");
        EaseUser user = IMHelper.getInstance().getContactList().get(username);
        // Someone missing from the contact list still gets a page, because a bare EaseUser built
        // from the username supplies the nick and avatar values.
        if (user == null) {
            user = new EaseUser(username);
        }
        ((TextView) findViewById(R.id.tv_nick)).setText(user.getNick());
        ((TextView) findViewById(R.id.tv_username)).setText(username);
        // The avatar is taken from whichever user object was chosen above, cached or bare.
        EaseUserUtils.setUserAvatar(this, user.getAvatar(), (ImageView) findViewById(R.id.iv_avatar));
    }
}
