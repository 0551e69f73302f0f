/*
 * Lets the user edit and save their nickname. One TextWatcher on the field strips spaces, deletes
 * an emoji just typed and updates the counter. It enables the title bar's save action only when
 * the text differs from the stored name, and installs the save handler. Saving runs two requests
 * in order: userCheckName first, and only on success userModifyName, after which the screen
 * closes. mNickName holds the name loaded from UserCache and is the baseline every edit is
 * compared against.
 */
package com.elrera.cfuncn;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.EditTextUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改用户信息界面
 */
public class ModifyUserInfoActivity extends BaseActivity {

    private EditText mEtNick;
    private TextView mTvCurNum;

    /**
     * Assigned before the field is filled, so the watcher's first run sees the text equal to it
     * and keeps save disabled.
     */
    private String mNickName;


    @Override
    protected int setContentView() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setRight(ResUtil.getString(R.string.input_nick_save), true);
        titleBar.setRightColor(R.color.gray_C0C);
        // Save starts grey and unclickable; only the watcher enables it.
        titleBar.setRightClickable(false);
    }

    @Override
    protected void initView() {
        mEtNick = findViewById(R.id.etNick);
        //禁止输入空格
        EditTextUtil.setEditTextInhibitInputSpace(mEtNick);

        // Also blocks special characters; the watcher below still strips any spaces that reach the
        // text.
        EditTextUtil.setEditTextInhibitInputSpeChat(mEtNick);
        mTvCurNum = findViewById(R.id.tvCurNum);

        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, int before, int count) {
                LogUtil.d(TAG, "昵称输入，" + s);

                //过滤空格
                if (s.toString().contains(" ")) {
                    // Splitting on spaces and joining the pieces removes every space: "a b c"
                    // becomes "abc". setText runs this watcher again with the clean text, and the
                    // cursor goes back to start, where the change began.
                    String[] str = s.toString().split(" ");
                    String newString = "";
                    for(int i = 0;i < str.length;i ++){
                        newString += str[i];
                    }
                    mEtNick.setText(newString);
                    mEtNick.setSelection(start);
                    mTvCurNum.setText("0");
                }

                // Index of the character just before the cursor; for "ab|" it is 1, and index 0 is
                // never checked. If that character is an emoji, the last two chars of the text are
                // deleted, which removes an emoji stored as a surrogate pair at the end.
                int len = mEtNick.getSelectionStart() - 1;
                if (len > 0) {
                    char input = s.charAt(len);
                    if (AppUtil.isEmojiCharacter(input)) {//是Emoji情绪字符
                        mEtNick.getText().delete(s.length() - 2, s.length());
                        ToastUtil.show(ModifyUserInfoActivity.this, ResUtil.getString(R.string.no_emoji));
                    }

                }

                // The limit comes from a string resource, so that resource must parse as an
                // integer or Integer.valueOf throws. Non-empty text within the limit updates the
                // counter and reapplies the length filter.
                int max = Integer.valueOf(ResUtil.getString(R.string.input_nick_max_num));
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() <= max) {
                    mTvCurNum.setText(s.toString().length() + "");

                    mEtNick.setFilters(AppUtil.getFilter(max));

                    // Compared after trimming, so retyping the current name leaves save disabled.
                    if(s.toString().trim().equals(mNickName)){
                        getTitleBar().setRightColor(R.color.gray_C0C);
                        getTitleBar().setRightClickable(false);
                    }else{
                        getTitleBar().setRightColor(R.color.green_44D);
                        getTitleBar().setRightClickable(true);
                    }
                    // The handler is installed again on each qualifying edit; it reads the field
                    // when clicked, so it always sends the current text.
                    getTitleBar().setRightClick(new TitleBarView.OnBarRightClickListener() {
                        @Override
                        public void onRightClick() {
                            final String nick = mEtNick.getText().toString().trim();
                            if (TextUtils.isEmpty(nick)) return;

                            Map<String, String> map = new HashMap<>();
                            map.put("name", nick);
                            // The server checks the name first; only success leads to modifyNick,
                            // and a failure's err is shown as a toast.
                            NetExecutor.userCheckName(ParamUtil.getParamStr(map), new CustomCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LogUtil.d(TAG, "检查用户昵称，Exception," + e.getMessage());
                                }

                                @Override
                                public void onResponse(BaseResponse response, int id) {
                                    LogUtil.d(TAG, "检查用户昵称，" + response);
                                    if (response.isSuccess()) {
                                        modifyNick(nick);
                                    } else {
                                        ToastUtil.show(ModifyUserInfoActivity.this, response.err);
                                    }
                                }
                            });
                        }
                    });
                } else if (TextUtils.isEmpty(s.toString())) {
                    getTitleBar().setRightColor(R.color.gray_C0C);
                    mTvCurNum.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mNickName = UserCache.getUserInfo().info.name;
        mEtNick.setText(UserCache.getUserInfo().info.name);
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends the new name; success shows a toast and closes the screen, and a server failure shows
     * err.
     */
    private void modifyNick(String nick) {
        Map<String, String> map = new HashMap<>();
        map.put("name", nick);
        NetExecutor.userModifyName(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(ModifyUserInfoActivity.this, ResUtil.getString(R.string.set_nick_success));
                    finish();
                } else {
                    ToastUtil.show(ModifyUserInfoActivity.this, response.err);
                }
            }
        });

    }
}
