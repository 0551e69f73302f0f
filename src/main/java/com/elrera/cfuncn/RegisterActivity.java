/*
 * Phone-number sign-up that runs a chain of requests: SMS code, registration, login, chat-server
 * login, and finally the profile setup screen. getMsgCode sends the country code, the phone and an
 * MD5 signature. register checks the fields and the agreement box, then posts the hashed password.
 * On success, goLogin signs in with the same credentials and loginIM logs into the Hyphenate chat
 * client, stores the user in UserCache and opens RegisterSettingActivity. mCountryInfo is shared
 * by every request: initView seeds it from the app language, and onActivityResult replaces it with
 * the country picked in CountryActivity.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AnalyticUtil;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.EditTextUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.Md5Util;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAreaNo;  //区号
    private ImageView mIvAreaNo; //区号后面的箭头
    private EditText mEtPhone;   //手机号码
    private EditText mEtMsgCode; //短信验证码
    private EditText mEtPwd;     //密码
    private EditText mEtInviteCode;     //邀请码
    private EditText mEtNick;    //昵称
    private Button mBtGeCode;    //获取验证码
    private Button mBtRegister;  //注册
    private CheckBox mCbAgree;   //隐私协议
    private TextView mTvGoLogin; //去登陆
    private Button mBtRegisterSet; //注册设置
    /**
     * Supplies "code" for every country field and "locale" for the registration lang field. Only
     * initView and onActivityResult write it.
     */
    private CountryInfo mCountryInfo;
    private TextView mTvMustKnow; //用户必读
    private TextView mTvJustRound; //随便转转
    /**
     * Request code for the country picker. onActivityResult accepts a result only when it carries
     * this code together with RESULT_OK.
     */
    private static final int ACTION_COUNTRY = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setTitle(ResUtil.getString(R.string.register));
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mTvAreaNo = findViewById(R.id.tvAreaNo);
        mIvAreaNo = findViewById(R.id.ivAreaNo);
        mEtPhone = findViewById(R.id.etPhone);
        mEtMsgCode = findViewById(R.id.etMsgCode);
        mEtPwd = findViewById(R.id.etPwd);
        mEtInviteCode=findViewById(R.id.etInviteCode);
        mCbAgree = findViewById(R.id.cbAgree);
        mBtGeCode = findViewById(R.id.btGetCode);
        mBtRegister = findViewById(R.id.btRegister);
        mBtRegisterSet = findViewById(R.id.btRegisterSet);
        mTvGoLogin = findViewById(R.id.tvGoLogin);
        mTvMustKnow = findViewById(R.id.tvMustKnow);
        mTvJustRound = findViewById(R.id.tvJustRound);

        mTvAreaNo.setOnClickListener(this);
        mIvAreaNo.setOnClickListener(this);
        mBtGeCode.setOnClickListener(this);
        mBtRegister.setOnClickListener(this);
        mTvGoLogin.setOnClickListener(this);
        mTvMustKnow.setOnClickListener(this);
        mTvJustRound.setOnClickListener(this);
        mBtRegisterSet.setOnClickListener(this);

        // Both buttons start unclickable until input arrives. The three EditTextUtil calls rotate
        // which of phone, code and password comes first, so an edit in any of them reaches the
        // register button. The fourth call ties the code button to the phone field.
        mBtRegister.setClickable(false);
        mBtGeCode.setClickable(false);
        EditTextUtil.setTextChangeControlButton(mEtPhone, mEtPwd, mEtMsgCode, mBtRegister, 0);
        EditTextUtil.setTextChangeControlButton(mEtMsgCode, mEtPhone, mEtPwd, mBtRegister, 0);
        EditTextUtil.setTextChangeControlButton(mEtPwd, mEtMsgCode, mEtPhone, mBtRegister, 0);
        EditTextUtil.setTextChangeControlButton(mEtPhone, mBtGeCode, 0);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only for phone lengths from 5 to 11 inclusive. For
                // example, 4 characters keeps it grey, 11 enables it, and typing a 12th disables
                // it again.
                if (s.toString().length() >= 5 && s.toString().length() <= 11) {
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.white));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                    mBtGeCode.setClickable(true);
                } else {
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                    mBtGeCode.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Picks the default dial code from the app language. Chinese and English both map to 0086
        // with locale "cn", Japanese to 0081 with "jp", and Korean to 0082 with "kr". Any other
        // language keeps what AppUtil.getCountryInfo returned and leaves the label unchanged.
        mCountryInfo = AppUtil.getCountryInfo(mCountryInfo);
        if (LanguageUtil.isCN()) {
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
            mCountryInfo.locale = "cn";
        } else if (LanguageUtil.isEN()) {
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
            mCountryInfo.locale = "cn";
        } else if (LanguageUtil.isJP()) {
            mTvAreaNo.setText("+0081");
            mCountryInfo.code = "0081";
            mCountryInfo.locale = "jp";
        } else if (LanguageUtil.isKr()) {
            mTvAreaNo.setText("+0082");
            mCountryInfo.code = "0082";
            mCountryInfo.locale = "kr";
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAreaNo:
            case R.id.ivAreaNo:
                // The dial-code label and its arrow both open the country picker for a result.
                Intent intent = new Intent(this, CountryActivity.class);
                startActivityForResult(intent, ACTION_COUNTRY);
                break;
            case R.id.btGetCode: //获取验证码
                getMsgCode();
                break;
            case R.id.tvGoLogin://去登录
                AnalyticUtil.onActionRegisterLogin(this);
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.tvMustKnow://用户必读
                Intent intentMust = new Intent(this, WebViewActivity.class);
                // The agreement page is opened with caching turned off and its own title.
                intentMust.putExtra("url", LocalUtil.getUserAgreement("http://www.app.example/#/agreement"));
                intentMust.putExtra("cache", false);
                intentMust.putExtra("title", ResUtil.getString(R.string.user_must_konw));
                startActivity(intentMust);
                break;
            case R.id.tvJustRound://随便转转
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btRegisterSet://注册设置
                Intent intentRegisterSet = new Intent(this, RegisterSettingActivity.class);
                startActivity(intentRegisterSet);
                break;
            case R.id.btRegister://注册
                AnalyticUtil.onActionRegisterRegist(this);
                register();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        // This runs before the phone is read and the request is sent, so it takes effect even when
        // the request later fails.
        AppUtil.countTime(mBtGeCode, mEtPhone);
        String phone = mEtPhone.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("country", mCountryInfo.code);
        map.put("phone", phone);
        map.put("type", "register");
        // The signature is the MD5 of a fixed prefix joined to the trimmed phone, so it differs
        // for each number.
        map.put("sign", Md5Util.md5("SIGN_SALT_PLACEHOLDER" + phone));
        String params = ParamUtil.getParamStr(map);
        NetExecutor.userMsgCode(params, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(RegisterActivity.this, ResUtil.getString(R.string.send_msg_success));
                    LogUtil.d(TAG, "发送验证码成功");
                } else {
                    // A rejected send shows the server's error. After one second the screen moves
                    // to LoginActivity and closes itself. Network errors go to the empty onError
                    // and show nothing.
                    DialogUtil.showDialogTip(RegisterActivity.this, response.err);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        String phone = mEtPhone.getText().toString().trim();
        final String pwd = mEtPwd.getText().toString().trim();
        String msgCode = mEtMsgCode.getText().toString().trim();
        String inviteCode = mEtInviteCode.getText().toString().trim();
        // Checks run in order, field validity first and then the agreement box. Either failure
        // returns before any request is made.
        if (!EditTextUtil.checkUserInfoValid(this, phone, pwd, msgCode)) {
            return;
        }

        if (!mCbAgree.isChecked()) {
            ToastUtil.show(this, ResUtil.getString(R.string.read_user_must_konw));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", msgCode);
        // Only the MD5 of the trimmed password is sent. The invitation field is added only when
        // the user typed a code.
        map.put("password", Md5Util.md5(pwd));
        map.put("lang", mCountryInfo.locale);//语言
        map.put("country", mCountryInfo.code); //国家码
        if (!TextUtils.isEmpty(inviteCode)) map.put("invitation", inviteCode);
        String params = ParamUtil.getParamStr(map);
        NetExecutor.userRegister(params, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    // The plain password is passed on, and goLogin hashes it itself, so each
                    // request hashes it exactly once.
                    goLogin(mCountryInfo.code, phone, pwd);
                } else {
                    DialogUtil.showDialogTip(RegisterActivity.this, response.err);
                    LogUtil.d(TAG, response.err + "");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 登陆
     *
     * @param country
     * @param phone
     */
    private void goLogin(final String country, final String phone, final String pass) {
        Map<String, String> map = new HashMap<>();
        map.put("country", country);
        map.put("phone", phone);
        map.put("password", Md5Util.md5(pass));
        String params = ParamUtil.getParamStr(map);
        LogUtil.d("数据", "=======");

        // Login sends MD5(password). On success the chat login uses MD5(MD5(password)) as its
        // password and the name built by LocalUtil.getUser. A rejected login shows the server's
        // error and stops the chain.
        NetExecutor.login(params, new UserInfoCallback() {
            @Override
            public void onResponse(final UserInfo info, int id) {
                if (info.isSuccess()) {
                    //登录环信
                    loginIM(LocalUtil.getUser(info), Md5Util.md5(Md5Util.md5(pass)), info, phone);
                } else {
                    DialogUtil.showDialogTip(RegisterActivity.this, info.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 登陆IM
     */
    private void loginIM(String imName, String imPwd, final UserInfo userInfo, final String phone) {
        LogUtil.d("", "IM：" + imName);
        // On success the cached record is filled with the phone, the chat name and password, login
        // type "0", and login version "1" in the China build only. It is saved to UserCache as
        // USER_LOGIN before the setup screen opens and this screen finishes. onError only logs, so
        // a chat-login failure leaves the user here with no message even though registration has
        // already succeeded.
        EMClient.getInstance().login(imName, imPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "Register Name=" + userInfo.info.name);
                LogUtil.d(TAG, "Register Avatar=" + userInfo.info.avatar);
                LogUtil.d(TAG, "Register Invita=" + userInfo.info.invitation);
                userInfo.info.phone = phone;
                userInfo.info.lid = imName;
                userInfo.info.lpw = imPwd;
                userInfo.info.loginType = "0";
                if (LocalUtil.isChinaVer()) {
                    userInfo.info.loginVersion = "1";
                }

                LogUtil.d(TAG, "Register Phone=" + userInfo.info.phone);
                UserCache.saveUserInfo(userInfo, UserCache.USER_LOGIN);
                LogUtil.d(TAG, "登录聊天服务器成功！");
                setUserInfo();
                finish();
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "登录聊天服务器失败！" + i + "," + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 注册时设置用户信息
     */
    private void setUserInfo() {
        Intent intent = new Intent(this, RegisterSettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked country replaces mCountryInfo entirely, locale included. The label shows "+"
        // before the code, so "0081" appears as "+0081".
        if (requestCode == ACTION_COUNTRY && resultCode == RESULT_OK) {
            mCountryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
            mTvAreaNo.setText("+" + mCountryInfo.code);
        }
    }
}
