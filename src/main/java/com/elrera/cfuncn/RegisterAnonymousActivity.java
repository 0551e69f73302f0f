/*
 * Registers an anonymous account. The user enters a password twice and accepts the agreement, then
 * passes a captcha, after which a fresh mnemonic is generated and turned, together with the
 * password and captcha result, into an account address and signature. Control runs from the
 * buttons through getMsgCode to the captcha callback, then goLogin posts the signed request and,
 * once a token arrives, loginIM signs in to the chat service, caches the user and opens the
 * mnemonic screen. The password and mnemonic travel as captured final values through these nested
 * callbacks rather than as fields.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrera.cfuncn.app.ActivityManager;
import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.EditTextUtil;
import com.elrera.cfuncn.util.KeySignUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class RegisterAnonymousActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAreaNo;
    private TextView mTvGoLogin;
    private TextView mTvMustKnow;
    private TextView mTvJustRound;
    private ImageView mIvAreaNo;
    private Button mBtGeCode;
    private Button mBtRegister;
    private Button mBtRegisterSet;
    private EditText mEtPhone;
    private EditText mEtNick;
    private EditText mEtMsgCode;
    private EditText mEtPwd;
    private EditText mEtConfirmPwd;
    private EditText mEtInviteCode;
    private CheckBox mCbAgree;
    private CountryInfo mCountryInfo;

    /**
     * Request code sent with the CountryActivity launch in onClick; onActivityResult here only
     * forwards to super.
     */
    private static final int ACTION_COUNTRY = 1;
    private ProgressBar mProgressBar;
    /**
     * Kept in a field so the verify listener, built before the dialog object exists, can dismiss
     * it; the callback runs only after show(), by which time the field is assigned.
     */
    private TCaptchaDialog mDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_register_anonymous;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.register_anonymous));
        titleBarView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.pb);
        mTvAreaNo = findViewById(R.id.tvAreaNo);
        mIvAreaNo = findViewById(R.id.ivAreaNo);
        mEtPhone = findViewById(R.id.etPhone);
        mEtMsgCode = findViewById(R.id.etMsgCode);
        mEtPwd = findViewById(R.id.etPwd);
        mEtConfirmPwd = findViewById(R.id.etConfirmPwd);
        mEtInviteCode = findViewById(R.id.etInviteCode);
        mCbAgree = findViewById(R.id.cbAgree);
        mBtGeCode = findViewById(R.id.btGetCode);
        mBtRegister = findViewById(R.id.btRegister);
        mBtRegisterSet = findViewById(R.id.btRegisterSet);
        mTvGoLogin = findViewById(R.id.tvGoLogin);
        mTvMustKnow = findViewById(R.id.tvMustKnow);
        mTvJustRound = findViewById(R.id.tvJustRound);
        TextView tvHasNo = findViewById(R.id.tvHasNo);
        TextView tvAgree = findViewById(R.id.tvAgree);

        mTvAreaNo.setOnClickListener(this);
        mIvAreaNo.setOnClickListener(this);
        mBtGeCode.setOnClickListener(this);
        mBtRegister.setOnClickListener(this);
        mTvGoLogin.setOnClickListener(this);
        mTvMustKnow.setOnClickListener(this);
        mTvJustRound.setOnClickListener(this);
        mBtRegisterSet.setOnClickListener(this);

        // Both buttons start unclickable: the phone watcher below toggles the code button, and the
        // EditTextUtil watchers drive the register button from the password fields.
        mBtRegister.setClickable(false);
        mBtGeCode.setClickable(false);
        mEtPwd.setHint(ResUtil.getString(R.string.input_new_pwd));
        mEtConfirmPwd.setHint(ResUtil.getString(R.string.input_confirm_pwd));
        tvHasNo.setText(ResUtil.getString(R.string.account_avail));
        mTvGoLogin.setText(ResUtil.getString(R.string.go_login));
        mBtRegister.setText(ResUtil.getString(R.string.register));
        tvAgree.setText(ResUtil.getString(R.string.agree_read));
        mTvMustKnow.setText(ResUtil.getString(R.string.user_must_konw));
        // Registered on both fields with the other as partner, so editing either password
        // re-evaluates the register button against the other.
        EditTextUtil.setTextChangeControlButton(mEtPwd, mEtConfirmPwd, mBtRegister, 0);
        EditTextUtil.setTextChangeControlButton(mEtConfirmPwd, mEtPwd, mBtRegister, 0);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The code button is enabled only for 5 to 11 characters inclusive, e.g. 4 or 12
                // disables it and 11 enables it; colour, background and clickability are changed
                // together so the look matches the state.
                if (s.toString().length() < 5 || s.toString().length() > 11) {
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                    mBtGeCode.setClickable(false);
                } else {
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.white));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                    mBtGeCode.setClickable(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAreaNo:
            case R.id.ivAreaNo:
                startActivityForResult(new Intent(this, CountryActivity.class), ACTION_COUNTRY);
                break;
            // Register and get-code share one path, so either button starts validation and the
            // captcha.
            case R.id.btRegister:
            case R.id.btGetCode:
                getMsgCode();
                break;
            case R.id.tvGoLogin:
                startActivity(new Intent(this, LoginAnonymousActivity.class));
                break;
            case R.id.tvMustKnow:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The agreement address goes through LocalUtil.getUserAgreement before loading,
                // and the page is opened with caching off.
                intent.putExtra("url", LocalUtil.getUserAgreement("http://www.example-app.example/#/agreement"));
                intent.putExtra("cache", false);
                intent.putExtra("title", ResUtil.getString(R.string.user_must_konw));
                startActivity(intent);
                break;
            case R.id.tvJustRound:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btRegisterSet:
                startActivity(new Intent(this, RegisterSettingActivity.class));
                break;
            default:
                break;
        }
    }

    private void getMsgCode() {
        // Checks run in order and stop at the first failure: empty password, checkUserPwd rule,
        // confirmation mismatch, unchecked agreement.
        final String pass = mEtPwd.getText().toString().trim(); //用户输入密码
        if (TextUtils.isEmpty(pass)) {
            ToastUtil.show(this, ResUtil.getString(R.string.input_pwd));
            return;
        }
        if (!EditTextUtil.checkUserPwd(this, pass)) {
            return;
        }
        String pwdAgain = mEtConfirmPwd.getText().toString().trim();
        // An empty confirmation passes; only a non-empty mismatch blocks, e.g. "abc123" with ""
        // continues but with "abc124" it stops.
        if (!TextUtils.isEmpty(pwdAgain) && !pwdAgain.equals(pass)) {
            ToastUtil.show(this, ResUtil.getString(R.string.pwd_not_same));
            return;
        }
        if(!mCbAgree.isChecked()){
            ToastUtil.show(this, ResUtil.getString(R.string.read_user_must_konw));
            return;
        }

        mDialog = new TCaptchaDialog(this, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
            @Override
            public void onVerifyCallback(JSONObject jsonObject) {
                try {
                    // The dialog is dismissed before branching. Only ret 0 continues registration,
                    // -1001 just logs the info text, and any other value does nothing; a missing
                    // key throws JSONException, which the catch prints, ending the flow.
                    int ret = jsonObject.getInt("ret");
                    mDialog.dismiss();
                    if (ret == 0) {
                        String ticket = jsonObject.getString("ticket");
                        // The value is discarded, but getString still throws if the key is absent,
                        // aborting through the catch.
                        jsonObject.getString("appid");
                        String randstr = jsonObject.getString("randstr");
                        LogUtil.d("验证码信息："+ticket+randstr);
                        // Without both ticket and randstr no account is derived and the progress
                        // bar is never shown.
                        if(TextUtils.isEmpty(ticket) || TextUtils.isEmpty(randstr)) return;
                        // A new mnemonic is generated on every successful captcha, so retrying
                        // yields a different account.
                        String mnem = CfunApplication.getKeySign().genMnemonicStr();
                        //替换助记词分隔符
                        String sourse = mnem.replace("@=@", " ");
                        //生成keystore账号,需要验证信息参数
                        KeySignUtil.AccountInfo accountInfo = CfunApplication.getKeySign().genAccountInfoByMnem(sourse, pass, ticket, randstr);
                        // The space-separated mnemonic and the raw password are handed on so they
                        // can be cached and shown after login.
                        goLogin(accountInfo.getAddr(), accountInfo.getAccSign(), ticket, randstr, sourse, pass);
                    }else if(ret == -1001){
                        LogUtil.d("验证码错误信息："+jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
        mDialog.show();
    }

    /**
     * @description:登录
     */
    private void goLogin(String addr, String sign, String ticket, String randstr, String mnemStr, final String inputPwd) {
        // Shown before the request; hidden in onError, in the failure branch and by loginIM's
        // callbacks.
        mProgressBar.setVisibility(View.VISIBLE); //显示进度框，转圈
        Map<String, String> map = new HashMap<String, String>();
        map.put("address", addr);
        map.put("sign", sign);
        map.put("ticket", ticket);
        map.put("randstr", randstr);
        // ParamUtil serialises the four keys into the single string loginAnon sends.
        String param = ParamUtil.getParamStr(map);
        LogUtil.d("数据", "=======" + param);
        //2.invoke login service
        NetExecutor.loginAnon(param, new UserInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                mProgressBar.setVisibility(View.GONE);
                ToastUtil.show(RegisterAnonymousActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(UserInfo info, int code) {
                // Chat login needs a non-empty token, because the token also serves as the chat
                // password.
                if (info.isSuccess() && info.info != null) {
                    if (!TextUtils.isEmpty(info.info._token)) {
                        loginIM(LocalUtil.getUser(info), info, mnemStr, inputPwd);
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    DialogUtil.showDialogTip(RegisterAnonymousActivity.this, info.err);
                }
            }
        });
    }

    private void loginIM(final String lid, final UserInfo userInfo, final String mnemStr, final String inputPwd) {
        LogUtil.d("", "IM：" + lid);
        // Signs in with the lid from LocalUtil.getUser and the server token; view changes in the
        // callbacks are posted with runOnUiThread rather than touching views directly.
        EMClient.getInstance().login(lid, userInfo.info._token, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);//dissmis进度框
                    }
                });

                LogUtil.d(TAG, "Register Id=" + userInfo.info.id);
                LogUtil.d(TAG, "Register Avatar=" + userInfo.info.avatar);
                LogUtil.d(TAG, "Register Invita=" + userInfo.info.invitation);
                LogUtil.d(TAG, "Register Phone=" + userInfo.info.phone);

                // These fields are filled before saveUserInfo so the cached user holds the
                // mnemonic, password, chat id and chat password (the token), with loginType "1".
                userInfo.info.mnem= mnemStr;
                userInfo.info.pass = inputPwd;
                //lid和lpw用于聊天
                userInfo.info.lid = lid;
                userInfo.info.lpw = userInfo.info._token;
                userInfo.info.loginType = "1";
                //保存登录版本
                if(LocalUtil.isChinaVer()){
                    userInfo.info.loginVersion = "1";
                }
                UserCache.saveUserInfo(userInfo, UserCache.USER_LOGIN);
                LogUtil.d(TAG, "登录聊天服务器成功！");
                // Order matters: the user is cached first, then the mnemonic screen starts, this
                // screen finishes and LoginActivity is closed through ActivityManager, so back
                // does not return to the login flow.
                setMnemonicInfo(mnemStr);
                finish();
                ActivityManager.getManager().finishActivity(LoginActivity.class);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
            @Override
            public void onError(int code, String error) {
                LogUtil.d(TAG, "登录聊天服务器失败！"+code + "," + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        ToastUtil.show(RegisterAnonymousActivity.this, error);
                    }
                });
            }
        });
    }

    /**
     * The mnemonic is passed under "mnem", the key RegisterMnemonicActivity reads.
     */
    private void setMnemonicInfo(String mnemStr) {
        Intent intent = new Intent(this, RegisterMnemonicActivity.class);//查看助记词
        intent.putExtra("mnem", mnemStr);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
