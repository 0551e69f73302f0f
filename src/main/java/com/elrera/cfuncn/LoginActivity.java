/*
 * Runs the phone-and-password login screen, first against the app server and then against the IM
 * service. When the screen is built, it inflates a language-specific block of extra links and sets
 * a default country code from the language. The login button is disabled until both fields have
 * input. A click sends the country, phone and hashed password to NetExecutor.login, and a good
 * reply starts the EMClient IM login. Only after both logins succeed is the user cached and routed
 * to profile setup or home. If a token is already cached, initData skips the form and routes at
 * once.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.im.IMHelper;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvAreaNo;
    private ImageView mIvAreaNo;
    private EditText mEtPhone;
    private EditText mEtPwd;
    private LinearLayout mLayoutOperContent;
    private TextView mTvForgetPwd;
    /**
     * Holds the country whose code is sent as the "country" parameter; initView sets its code from
     * the language and a country-picker result replaces the whole object.
     */
    private CountryInfo mCountryInfo;
    private TextView mTvGoRegister;
    private TextView mTvLoginAnonymous;
    private TextView mTvJustRound;
    private Button mBtLogin;
    private static final int ACTION_COUNTRY = 1;
    private static final int REQUST_CODE_LOGIN = 1;

    private boolean mIsStartHome;

    /**
     * 给父类提供整个布局
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    /**
     * 定制标题栏
     */
    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.login));
        titleBarView.setVisibility(View.GONE);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        //进行IM服务器的初始化
        IMHelper.getInstance().init(CfunApplication.getContext());

        mTvAreaNo = findViewById(R.id.tvAreaNo);
        mIvAreaNo = findViewById(R.id.ivAreaNo);
        mEtPhone = findViewById(R.id.etPhone);
        mEtPwd = findViewById(R.id.etPwd);
        mLayoutOperContent = findViewById(R.id.layoutOperContent);
        mTvLoginAnonymous = findViewById(R.id.tvLoginAnonymous);
        mTvJustRound = findViewById(R.id.tvJustRound);
        mBtLogin = findViewById(R.id.btLogin);

        mEtPhone.setHint(ResUtil.getString(R.string.input_phone));
        mEtPwd.setHint(ResUtil.getString(R.string.input_pwd));
        mBtLogin.setText(ResUtil.getString(R.string.login));

        mTvAreaNo.setOnClickListener(this);
        mIvAreaNo.setOnClickListener(this);
        mTvLoginAnonymous.setOnClickListener(this);
        mTvJustRound.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);

        LocalUtil.setMarketViewState(mTvLoginAnonymous, View.GONE);

        View layout;
        // Korean reuses the Japanese block, so only languages other than Japanese and Korean get
        // the common block; both non-Japanese branches then set the link texts from resources,
        // while the Japanese branch keeps the block's own texts.
        if (!LanguageUtil.isJP()) {
            if (LanguageUtil.isKr()) {
                layout = LayoutInflater.from(mContext).inflate(R.layout.layout_login_jp, null);
            } else {
                layout = LayoutInflater.from(mContext).inflate(R.layout.layout_login_common, null);
            }
            TextView tvForgetPwd = layout.findViewById(R.id.tvForgetPwd);
            tvForgetPwd.setText(ResUtil.getString(R.string.forget_pwd));
            TextView tvNoId = layout.findViewById(R.id.tvNoId);
            tvNoId.setText(ResUtil.getString(R.string.account_no));
            TextView tvGoRegister = layout.findViewById(R.id.tvGoRegister);
            tvGoRegister.setText(ResUtil.getString(R.string.go_register));
        } else {
            layout = LayoutInflater.from(mContext).inflate(R.layout.layout_login_jp, null);
        }

        // The language checks below overwrite only the code, and Chinese and English share one
        // value; any other language keeps the code AppUtil.getCountryInfo returned.
        mCountryInfo = AppUtil.getCountryInfo(mCountryInfo);
        if (LanguageUtil.isCN()) {
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
        } else if (LanguageUtil.isEN()) {
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
        } else if (LanguageUtil.isJP()) {
            mTvAreaNo.setText("+0081");
            mCountryInfo.code = "0081";
        } else if (LanguageUtil.isKr()) {
            mTvAreaNo.setText("+0082");
            mCountryInfo.code = "0082";
        }

        // These views are looked up in whichever block was inflated, so every block must contain
        // both ids or the listener calls below fail.
        mTvForgetPwd = layout.findViewById(R.id.tvForgetPwd);
        mTvGoRegister = layout.findViewById(R.id.tvGoRegister);
        mTvGoRegister.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);


        // Full width and content height, so the block stretches across the operation area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        mLayoutOperContent.addView(layout);


        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The button starts unclickable; it is registered with each field, with the other field as
        // partner, so an edit in either field re-evaluates the button.
        mBtLogin.setClickable(false);
        EditTextUtil.setTextChangeControlButton(mEtPhone, mEtPwd, mBtLogin, 0);
        EditTextUtil.setTextChangeControlButton(mEtPwd, mEtPhone, mBtLogin, 0);

    }


    @Override
    public void onClick(View v) {
        // The area text and its arrow both open the country picker, whose result returns through
        // onActivityResult with ACTION_COUNTRY.
        switch (v.getId()) {
            case R.id.tvAreaNo:
            case R.id.ivAreaNo:
                Intent countryIntent = new Intent(this, CountryActivity.class);
                startActivityForResult(countryIntent, ACTION_COUNTRY);

                break;
            case R.id.tvJustRound:
                // Enters home without logging in, and finishing removes the login screen from the
                // back stack.
                startActivity(new Intent(this, HomeActivity.class));
                finish();

                break;
            case R.id.tvLoginAnonymous:
                startActivity(new Intent(this, RegisterAnonymousActivity.class));
                break;

            case R.id.btLogin:
                // The analytics event is logged on every click, even when validation in goLogin
                // later rejects the input.
                AnalyticUtil.onActionLoginLogin(LoginActivity.this);
                serverOnline();


                break;

            case R.id.tvForgetPwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tvGoRegister:
                AnalyticUtil.onActionLoginRegist(LoginActivity.this);
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // A cached token skips the form entirely; this assumes the cached user info and its info
        // object are present whenever a token is.
        if (UserCache.getUserToken() != null) {
            if (TextUtils.isEmpty(UserCache.getUserInfo().info.avatar)) {
                goSetInfo();
            } else {
                //直接进入主界面
                openNewWorld();
            }
        }
    }

    /*服务器在线*/
    private void serverOnline() {
        // Only delegates to goLogin, so both names lead to the same request.
        goLogin();


    }

    private void goLogin() {
        // Both values are trimmed, so leading or trailing spaces in the password are never sent or
        // hashed.
        final String phone = mEtPhone.getText().toString().trim();
        final String pwd = mEtPwd.getText().toString().trim();
        // The empty third argument is passed as is; a false result stops the login before any
        // request is built.
        if (!EditTextUtil.checkUserInfoValid(this, phone, pwd, "")) {
            return;
        }
        // The server receives the MD5 of the password, never the plain text; ParamUtil turns the
        // map into the single parameter string that login takes.
        Map<String, String> map = new HashMap<>();
        map.put("country", mCountryInfo.code);
        map.put("phone", phone);
        //密码md5加密
        map.put("password", Md5Util.md5(pwd));
        String param = ParamUtil.getParamStr(map);
        LogUtil.d("数据", "=======" + phone);
        NetExecutor.login(param, new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                // Success needs both the flag and a non-null info object; otherwise the server's
                // err text is shown in a dialog.
                if (info.isSuccess() && info.info != null) {
                    //IM密码为2次md5加密
                    String userName = LocalUtil.getUser(info);
                    // The IM password is the MD5 of the value the server received: for password p
                    // the server gets md5(p) and IM gets md5(md5(p)).
                    String password = Md5Util.md5(Md5Util.md5(pwd));
                    loginIM(userName, password, info, phone);
                } else {
                    DialogUtil.showDialogTip(LoginActivity.this, info.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });


    }

    /**
     * Signs in to IM with the derived credentials. Only on success does it fill in the local login
     * fields, save the user and leave the screen, so a failed IM login leaves nothing cached.
     */
    private void loginIM(final String userName, final String password, final UserInfo userInfo, final String phone) {

        LogUtil.d("", "IM：" + userName);
        EMClient.getInstance().login(userName, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "======" + userInfo.info.name);
                LogUtil.d(TAG, "======" + userInfo.info.avatar);
                LogUtil.d(TAG, "===邀请码===" + userInfo.info.invitation);
                // These fields are added on the client before caching: the typed phone, the IM
                // name and hashed password, loginType "0", and loginVersion "1" only for the China
                // build.
                userInfo.info.phone = phone;
                userInfo.info.lid = userName;
                userInfo.info.lpw = password;
                userInfo.info.loginType = "0";
                if (LocalUtil.isChinaVer()) {
                    userInfo.info.loginVersion = "1";
                }
                LogUtil.d(TAG, "===手机号===" + userInfo.info.phone);

                // Saved before navigation, so the next screen starts with the cached user already
                // stored.
                UserCache.saveUserInfo(userInfo, UserCache.USER_LOGIN);

                LogUtil.d(TAG, "登录聊天服务器成功！");
                // An empty avatar is the test for an unfinished profile, the same rule initData
                // applies to a cached user.
                if (TextUtils.isEmpty(userInfo.info.avatar)) {
                    goSetInfo();
                } else {
                    //直接进入主界面
                    openNewWorld();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "登录聊天服务器失败！" + code + "," + message);

                // The toast is posted to the UI thread because IM callbacks are delivered on a
                // background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(LoginActivity.this, "login error");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    /**
     * 去设置界面
     */
    private void goSetInfo() {
        // The "setInfo" extra with value "login" tells the settings screen where it was opened
        // from; finish keeps the login screen off the back stack.
        Intent intent = new Intent(this, RegisterSettingActivity.class);
        intent.putExtra("setInfo", "login");
        startActivity(intent);
        finish();
    }

    /**
     * 开启新世界
     */
    private void openNewWorld() {
        // Sets the flag before leaving; home is started and this screen finished, so back does not
        // return here.
        mIsStartHome = true;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }


    //层与层之间的数据传输
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed picker result is used; a cancel keeps the previous country. The result
        // replaces the whole object, and the label gets a "+" prefix, so code "0081" shows
        // "+0081".
        if (requestCode == ACTION_COUNTRY && resultCode == Activity.RESULT_OK) {
            //获取被封装的数据
            mCountryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
            mTvAreaNo.setText("+" + mCountryInfo.code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
