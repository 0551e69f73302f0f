/*
 * Lets a newly registered user pick an avatar and a nickname, then opens the home screen. On start
 * it loads default avatars from the server. initAvatar puts an empty album slot in front of them
 * and preselects the first server avatar. Finish has two paths, chosen by mChooseSelf. With a
 * server avatar, it submits the avatar id, then checks the name, then saves it. With a photo
 * picked through the album slot, it saves the name directly; that photo was already uploaded by
 * OnTakeSuccess, and its URL is reported in onUpLoadSuccessToNotify. Back, or the title back icon,
 * logs out of the chat client before closing.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrera.cfuncn.adapter.AvatarAdapter;
import com.elrera.cfuncn.base.BasePhotoActivity;
import com.elrera.cfuncn.bean.AvatarInfo;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.AvatarCallback;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.EditTextUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.Md5Util;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册设置页面
 */

public class RegisterSettingActivity extends BasePhotoActivity implements View.OnClickListener {

    private RecyclerView mRecyAvatar;
    private Button mBtFinish;
    private EditText mEtNick;
    /**
     * Id of the selected server avatar; it is empty after the album slot is tapped and null until
     * a selection exists.
     */
    private String mCheckAvatarid;
    private List<AvatarInfo.Avatar> mDataList;
    private AvatarAdapter mAvatarAdapter;
    /**
     * True once the album slot is tapped; goSubmit uses it to choose between the server-avatar
     * path and the name-only path.
     */
    private boolean mChooseSelf;
    /**
     * Local path of the photo picked from the album, also shown in the adapter.
     */
    private String mFilePath;
    private String mUpLoadQiNiu;
    private String mSet;

    @Override
    protected void setTitleBarDetail(TitleBarView view) {
        view.setTitle(ResUtil.getString(R.string.set_avatar_nick));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_register_setting;
    }

    @Override
    protected void initView() {
        RelativeLayout rlBar = findViewById(R.id.rlBar);
        ImageView ivTitleBack = findViewById(R.id.ivTitleBack);
        TextView tvSetAvatar = findViewById(R.id.tvSetAvatar);
        TextView tvSetNick = findViewById(R.id.tvSetNick);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(ResUtil.getString(R.string.set_avatar_nick));
        rlBar.setVisibility(View.GONE);
        mRecyAvatar = findViewById(R.id.recyAvatar);
        // Children without their own params get wrap-content in both directions, so each avatar in
        // the horizontal row takes its own size.
        LinearLayoutManager manager = new LinearLayoutManager(RegisterSettingActivity.this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyAvatar.setLayoutManager(manager);
        mBtFinish = findViewById(R.id.btFinish);
        mEtNick = findViewById(R.id.etNick);
        mEtNick.setHint(ResUtil.getString(R.string.set_input_username));
        tvSetAvatar.setText(ResUtil.getString(R.string.set_avatar));
        tvSetNick.setText(ResUtil.getString(R.string.set_nick));
        mBtFinish.setText(ResUtil.getString(R.string.finish));
        mBtFinish.setOnClickListener(this);
        mDataList = new ArrayList<AvatarInfo.Avatar>();
        // Finish starts unclickable; EditTextUtil.setTextChangeControlButton ties it to the
        // nickname field from here on.
        mBtFinish.setClickable(false);
        EditTextUtil.setTextChangeControlButton(mEtNick, mBtFinish, 0);
        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Removes every space, e.g. "ab c" splits to ["ab","c"] and becomes "abc". setText
                // fires this watcher again, but the new text has no spaces, so this branch does
                // not repeat.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    mEtNick.setText(str1);
                    mEtNick.setSelection(start);
                }
                int index = mEtNick.getSelectionStart();
                // Only runs when at least two chars sit before the cursor, so a char at index 0 is
                // never checked.
                if ((index - 1) > 0) {
                    char tempChar = s.charAt(index - 1);
                    // 过滤掉表情
                    if (AppUtil.isEmojiCharacter(tempChar)) {
                        // Deletes the last two chars of the whole text, the width of one
                        // surrogate-pair emoji, whatever the cursor position.
                        mEtNick.getText().delete(s.length() - 2, s.length());
                        ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.no_emoji));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through the same logout-then-finish path as the system back
                // key.
                clear();
            }
        });
    }

    @Override
    protected void initData() {
        // Value of the setInfo extra, compared with "login" after the nickname is saved.
        mSet = getIntent().getStringExtra("setInfo");
        // The avatar list stays empty until this request answers and initAvatar runs.
        getUserAvatarInit();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btFinish) {
            goSubmit();
        }
    }

    /**
     * 展示头像默认集合
     */
    private void initAvatar(List<AvatarInfo.Avatar> list) {
        //插入用户从相册选择的头像
        AvatarInfo.Avatar choosePhoto = new AvatarInfo.Avatar();
        // Empty id and url mark the album slot; the click handler and OnTakeSuccess identify it by
        // this mark and by its place at index 0.
        choosePhoto.id = "";
        choosePhoto.url = "";
        list.add(0, choosePhoto);
        mDataList = list;
        // Server avatars start at index 1. For example, 3 avatars from the server give a list of
        // 4, with index 1 checked and its id stored. An empty server list gives size 1, so nothing
        // is preselected and goSubmit asks the user to choose.
        if (mDataList != null && mDataList.size() > 1 && mDataList.get(1) != null) {
            mDataList.get(1).isCheck = true;
            mCheckAvatarid = mDataList.get(1).id;
        }
        mAvatarAdapter = new AvatarAdapter(this, mDataList);
        mRecyAvatar.setAdapter(mAvatarAdapter);
        mAvatarAdapter.setOnItemClickListener(new AvatarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int parentPos, int childPos) {
                // Tapping the album slot opens the picker and clears the server id; tapping any
                // other item stores its id.
                if (TextUtils.isEmpty(mDataList.get(parentPos).id) && TextUtils.isEmpty(mDataList.get(parentPos).url)) {
                    showChooseAvatar();
                    mCheckAvatarid = "";
                    mChooseSelf = true;
                } else {
                    mCheckAvatarid = mDataList.get(parentPos).id;
                    mChooseSelf = false;
                }
            }
        });
    }

    /**
     * 初始化用户头像数据
     */
    private void getUserAvatarInit() {
        // Every outcome, success, server error or network error, ends in initAvatar, so the
        // adapter and the album slot always get created.
        NetExecutor.userAvatarInit(new AvatarCallback() {
            @Override
            public void onResponse(AvatarInfo response, int id) {
                // When the server fails, the list holds only the album slot, which OnTakeSuccess
                // reads at index 0.
                if (response.isSuccess()) {
                    LogUtil.d("==========" + response.list);
                    List<AvatarInfo.Avatar> mList = response.list;
                    initAvatar(mList);
                } else {
                    ToastUtil.show(RegisterSettingActivity.this, response.err);
                    initAvatar(new ArrayList<AvatarInfo.Avatar>());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(RegisterSettingActivity.this, e.getMessage());
                initAvatar(new ArrayList<AvatarInfo.Avatar>());
            }
        });
    }

    /**
     * 提交个人信息
     */
    private void goSubmit() {
        //如果不是自定义头像，就提交网络上的头像信息
        if (!mChooseSelf) {
            // The server-avatar path needs a selected id; the empty id left by an album tap also
            // stops here.
            if (TextUtils.isEmpty(mCheckAvatarid)) {
                ToastUtil.show(this, ResUtil.getString(R.string.set_avatar_choose));
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("id", mCheckAvatarid);
            // The name is checked only after the server accepts the avatar id; a failure or
            // network error ends the chain silently.
            NetExecutor.userFirstAvatar(ParamUtil.getParamStr(map), new CustomCallback() {
                @Override
                public void onResponse(BaseResponse response, int id) {
                    if (response.isSuccess()) {
                        checkName(mEtNick.getText().toString().trim());
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        } else {
            // The photo path skips the name check and sends the trimmed nickname as it is.
            modifyNick(mEtNick.getText().toString().trim());
        }
    }

    /**
     * 验证用户名
     *
     * @param nick
     */
    private void checkName(final String nick) {
        // An empty trimmed nickname sends nothing and shows no message.
        if (!TextUtils.isEmpty(nick)) {
            Map<String, String> map = new HashMap<>();
            map.put("name", nick);
            // The server validates the name first; only on success is it saved through modifyNick,
            // otherwise the server's error is shown.
            NetExecutor.userCheckName(ParamUtil.getParamStr(map), new CustomCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.d("检查用户昵称，Exception," + e.getMessage());
                }

                @Override
                public void onResponse(BaseResponse response, int id) {
                    LogUtil.d("检查用户昵称，" + response);
                    if (response.isSuccess()) {
                        modifyNick(nick);
                    } else {
                        ToastUtil.show(RegisterSettingActivity.this, response.err);
                    }
                }
            });
        }
    }

    /**
     * 修改用户名
     */

    private void modifyNick(String nick) {
        Map<String, String> map = new HashMap<>();
        map.put("name", nick);
        // Success shows a toast and opens home; a failed response or a network error leaves the
        // user on this screen.
        NetExecutor.userModifyName(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.set_nick_success));
                    if ("login".equals(mSet)) {
                        openNewWorld();
                    } else {
                        openNewWorld();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * 注册完成以后启动主页
     */
    private void openNewWorld() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes this screen, so back from home does not return to registration setup.
        finish();
    }

    /**
     * 选择头像
     */
    private void showChooseAvatar() {
        imageChoose();
    }

    @Override
    protected void OnTakeSuccess(String filePath) {
        mFilePath = filePath;
        //选择完图片以后，将所有的checked=false以后，再将自定义头像改为true
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).isCheck = false;
        }
        mDataList.get(0).isCheck = true;
        // The adapter first shows the local file; the upload then runs with the same path.
        mAvatarAdapter.refreshAvatar(mFilePath);
        imageUpLoadAvatar(filePath);
    }

    @Override
    protected void onUpLoadSuccessToNotify(String qiNiuUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("url", qiNiuUrl);
        // The sign is the MD5 of the uploaded URL itself; the result is only logged.
        map.put("sign", Md5Util.md5(qiNiuUrl));
        NetExecutor.upLoadUserAvatar(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("通知成功");
                } else {
                    LogUtil.d("通知出错");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        clear();
    }

    /**
     * 返回清空数据
     */
    private void clear() {
        // The screen closes only when logout succeeds; on an error the callback does nothing and
        // the user stays here.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
