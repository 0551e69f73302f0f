/*
 * Signs a user in from either a 12-word mnemonic or a hex private key, plus a password. The login
 * button runs getMsgCode, which checks the input against the tab chosen by setTab (kept in mType)
 * and then opens a captcha dialog. A passed captcha derives an address and signature on the
 * device. goLogin posts them to the server, and loginIM uses the token it gets back to sign in to
 * the chat client. Only after the chat login succeeds is the user cached and the screen replaced
 * by profile setup or home.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.im.IMHelper;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AppUtil;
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

/**
 * 匿名登录界面
 */
public class LoginAnonymousActivity extends BaseActivity implements View.OnClickListener{

    private Button mBtLogin;
    private ProgressBar mProgressBar;

    private TextView mTvMnemonic, mTvPrivateKey, mTvMustKnow, mTvJustRound;
    private View mLineMnemonic, mLinePrivateKey;
    private EditText mEtContent, mEtPwd, mEtConfirmPwd;
    private CheckBox mCbAgree;

    /**
     * Kept in a field so the verify callback can dismiss the same dialog that called it; a new one
     * is created on every login attempt.
     */
    private TCaptchaDialog mDialog;

    /**
     * Says which input the content field holds, TYPE_MNEM or TYPE_PRIVATE_KEY; only setTab sets
     * it, and it is read both during validation and later inside the captcha callback to choose
     * how the account is derived.
     */
    private int mType;
    private static final int TYPE_MNEM = 1;
    private static final int TYPE_PRIVATE_KEY = 2;


    @Override
    protected int setContentView() {
        return R.layout.activity_login_anonymous;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {

        titleBar.setTitle(ResUtil.getString(R.string.login_account));
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Initialises the IM helper before loginIM uses the chat client.
        IMHelper.getInstance().init(CfunApplication.getContext());

        mProgressBar = findViewById(R.id.pb);
        mTvMnemonic = findViewById(R.id.tvMnemonic);
        mTvPrivateKey = findViewById(R.id.tvPrivateKey);
        mLineMnemonic = findViewById(R.id.lineMnemonic);
        mLinePrivateKey = findViewById(R.id.linePrivateKey);
        mEtContent = findViewById(R.id.etMnemonic);
        mEtPwd = findViewById(R.id.etPwd);
        mEtConfirmPwd = findViewById(R.id.etConfirmPwd);
        mCbAgree = findViewById(R.id.cbAgree);
        mBtLogin = findViewById(R.id.btLogin);

        mTvMustKnow = findViewById(R.id.tvMustKnow);
        mTvJustRound = findViewById(R.id.tvJustRound);

        mTvMnemonic.setOnClickListener(this);
        mTvPrivateKey.setOnClickListener(this);

        mBtLogin.setOnClickListener(this);
        mTvMustKnow.setOnClickListener(this);
        mTvJustRound.setOnClickListener(this);

        // Starts unclickable; each of the three fields is registered below together with the other
        // two and the button, so an edit in any of them can update it.
        mBtLogin.setClickable(false);

        mTvMnemonic.setText(ResUtil.getString(R.string.login_anonymous_mnemonic));
        mTvPrivateKey.setText(ResUtil.getString(R.string.login_anonymous_prikey));
        mEtContent.setHint(ResUtil.getString(R.string.mnemonic_input));
        mEtPwd.setHint(ResUtil.getString(R.string.input_pwd));
        mEtConfirmPwd.setHint(ResUtil.getString(R.string.input_confirm_pwd));

        mBtLogin.setText(ResUtil.getString(R.string.login));

        EditTextUtil.setTextChangeControlButton(mEtContent, mEtPwd, mEtConfirmPwd, mBtLogin, 0);
        EditTextUtil.setTextChangeControlButton(mEtConfirmPwd, mEtPwd, mEtContent, mBtLogin, 0);
        EditTextUtil.setTextChangeControlButton(mEtPwd, mEtContent, mEtConfirmPwd, mBtLogin, 0);

        // Opening on the mnemonic tab sets mType; while mType is still 0, getMsgCode would apply
        // neither format check.
        setTab(TYPE_MNEM);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvMustKnow:
                Intent agree = new Intent(this, WebViewActivity.class);
                agree.putExtra("url", LocalUtil.getUserAgreement("http://www.app-site.example/#/agreement"));
                agree.putExtra("cache", false);
                agree.putExtra("title", ResUtil.getString(R.string.user_must_konw));
                startActivity(agree);
                break;
            case R.id.tvJustRound:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btLogin:
                LogUtil.d("去登录");
                // getMsgCode only validates and opens the captcha; the server login starts from
                // the captcha callback.
                getMsgCode();
                break;
            case R.id.tvMnemonic:
                setTab(TYPE_MNEM);
                break;
            case R.id.tvPrivateKey:
                setTab(TYPE_PRIVATE_KEY);
                break;
            case R.id.btRegisterSet:
                startActivity(new Intent(this, RegisterSettingActivity.class));
                break;
            case R.id.btRegister:
                startActivity(new Intent(this, RegisterMnemonicActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first failed check with a toast and opens the captcha only when all pass;
     * content and pass are final because the anonymous callback captures them.
     */
    private void getMsgCode() {
        final String content = mEtContent.getText().toString().trim();
        final String pass = mEtPwd.getText().toString().trim();
        final String confirmPass = mEtConfirmPwd.getText().toString().trim();

        //验证助记词
        if(TextUtils.isEmpty(content)){
            if(mType == TYPE_MNEM){
                ToastUtil.show(this, ResUtil.getString(R.string.mnemonic_input));
            }else{
                ToastUtil.show(this, ResUtil.getString(R.string.prikey_input));
            }
            return;
        }else if(!TextUtils.isEmpty(content)){
            if(mType == TYPE_MNEM) {
                // A mnemonic needs at least one space, must pass AppUtil.isMnem once spaces are
                // removed, and must have exactly 12 space-separated words: "w1 w2 … w12" splits
                // into 12, while a doubled space adds an empty element, gives 13 and is rejected.
                if (!content.contains(" ")) {
                    ToastUtil.show(this, ResUtil.getString(R.string.mnemonic_valid));
                    return;
                } else if (!AppUtil.isMnem(content.replace(" ", ""))) {
                    ToastUtil.show(this, ResUtil.getString(R.string.mnemonic_valid));
                    return;
                } else if (content.split(" ").length != 12) {
                    ToastUtil.show(this, ResUtil.getString(R.string.mnemonic_valid));
                    return;
                }
            }else if(mType == TYPE_PRIVATE_KEY){
                // A private key must be "0x" followed by 64 characters, 2 + 64 = 66 in total, and
                // the 64 after the prefix must pass AppUtil.isPrikey.
                if(!content.startsWith("0x")){
                    ToastUtil.show(this, ResUtil.getString(R.string.prikey_valid));
                    return;
                }
                if(content.length() != 66){
                    ToastUtil.show(this, ResUtil.getString(R.string.prikey_valid));
                    return;
                }
                if(!AppUtil.isPrikey(content.substring(2, content.length()))){
                    ToastUtil.show(this, ResUtil.getString(R.string.prikey_valid));
                    return;
                }
            }
        }

        LogUtil.d("------合法助记词语-------");

        //验证密码
        if(TextUtils.isEmpty(pass)){
            ToastUtil.show(this, ResUtil.getString(R.string.input_pwd));
            return;
        }
        if(!EditTextUtil.checkUserPwd(this, pass)) return;
        // The confirmation is compared only when it has been filled in, and it must equal the
        // trimmed password exactly.
        if(!TextUtils.isEmpty(confirmPass)){
            if(!confirmPass.equals(pass)){
                ToastUtil.show(this, ResUtil.getString(R.string.pwd_not_same));
                return;
            }
        }

        //验证码回调
        mDialog = new TCaptchaDialog(this, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
            @Override
            public void onVerifyCallback(JSONObject jsonObject) {
                try {
                    int ret = jsonObject.getInt("ret");
                    // Dismissed before the branch, so the dialog closes whatever the outcome.
                    mDialog.dismiss();
                    switch (ret) {
                        case 0: //验证成功
                            String ticket = jsonObject.getString("ticket");
                            String appId = jsonObject.getString("appid");
                            String randStr = jsonObject.getString("randstr");

                            LogUtil.d("验证码信息：" + ticket + randStr);
                            // Both ticket and randstr feed the account derivation and the login
                            // request, so an empty one ends the attempt here.
                            if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(randStr)) {
                                //组装助记词
                                if(mType == TYPE_MNEM){
                                    // Derives the address and signature from the mnemonic,
                                    // password, ticket and randstr; the raw content and password
                                    // are passed on so they can be cached after the chat login.
                                    KeySignUtil.AccountInfo accountInfo = CfunApplication.getKeySign().genAccountInfoByMnem(content, pass, ticket, randStr);
                                    goLogin(accountInfo.getAddr(), accountInfo.getAccSign(), ticket, randStr, content, pass);
                                    //保存到本地，登录数据请求完成后保存
                                    LogUtil.d("================助记词执行结果,地址=================" + accountInfo.getAddr());
                                }else if(mType == TYPE_PRIVATE_KEY){
                                    KeySignUtil.AccountInfo accountInfo = CfunApplication.getKeySign().genAccountInfoByPriKey(content, pass, ticket, randStr);
                                    LogUtil.d("================助记词执行结果,地址=================" + accountInfo.getAddr());
                                    goLogin(accountInfo.getAddr(), accountInfo.getAccSign(), ticket, randStr, content, pass);
                                }
                            }
                            break;
                        case -1001://验证码错误
                            // A wrong captcha only logs its info; the user can tap login again for
                            // a new dialog.
                            LogUtil.d("验证码错误信息：" + jsonObject.getString("info"));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
        mDialog.show();
    }

    /**
     * 登录到服务器
     * @param address
     * @param sign
     * @param ticket
     * @param randStr
     */
    private void goLogin(String address, String sign, String ticket, String randStr, String mnem, String pass) {
        // Shown for the whole server-then-chat sequence; the error paths below and the chat
        // login's outcome hide it.
        mProgressBar.setVisibility(View.VISIBLE);

        Map<String,String> param = new HashMap<>();
        param.put("address", address);
        param.put("sign", sign);
        param.put("ticket", ticket);
        param.put("randstr", randStr);
        // ParamUtil.getParamStr turns the four-entry map into the string that loginAnon sends.
        String paramWrapper = ParamUtil.getParamStr(param);
        LogUtil.d("数据", "=======" + paramWrapper);

        NetExecutor.loginAnon(paramWrapper, new UserInfoCallback(){

            @Override
            public void onResponse(UserInfo response, int id) {
                if(response.isSuccess()){
                    if(!TextUtils.isEmpty(response.info._token)){
                        // The password is put on the response object so it is saved with the rest
                        // of the user data once loginIM succeeds.
                        response.info.pass = pass;
                        // The chat account id comes from LocalUtil.getUser(response) and the
                        // server token is its password; on the private key tab the mnem argument
                        // carries the key.
                        loginIM(LocalUtil.getUser(response), response.info._token, mnem, response);
                    }
                }else{
                    mProgressBar.setVisibility(View.GONE);
                    DialogUtil.showDialogTip(LoginAnonymousActivity.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mProgressBar.setVisibility(View.GONE);
                ToastUtil.show(LoginAnonymousActivity.this, String.valueOf(e.getMessage()));
            }
        });

    }

    /**
     * 登录IM
     */
    private void loginIM(String id, String password, String mnem, UserInfo u) {
        LogUtil.d("", "IM：" + id);
        EMClient.getInstance().login(id, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // The chat client's callbacks go through runOnUiThread before they touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
                LogUtil.d(TAG, "Register Name=" + u.info.name);
                LogUtil.d(TAG, "Register Avatar=" + u.info.avatar);
                LogUtil.d(TAG, "Register Token=***");
                LogUtil.d(TAG, "Register Invita=" + u.info.invitation);
                LogUtil.d(TAG, "Register Phone=" + u.info.phone);

                //保存数据到本地
                u.info.mnem = mnem;
                u.info.lid = id;
                u.info.lpw = password;
                u.info.loginType = "1";
                if(LocalUtil.isChinaVer()){
                    u.info.loginVersion = "1";
                }
                UserCache.saveUserInfo(u, UserCache.USER_LOGIN);

                LogUtil.d(TAG, "登录聊天服务器成功！");
                // An empty avatar routes to RegisterSettingActivity; any avatar goes straight to
                // HomeActivity.
                if(TextUtils.isEmpty(u.info.avatar)){
                    goSetInfo();
                }else{
                    openNewWorld();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "登录聊天服务器失败！" + code + "," + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        ToastUtil.show(LoginAnonymousActivity.this, String.valueOf(message));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 跳转去设置头像界面
     */
    private void goSetInfo(){
        Intent goInfo = new Intent(this, RegisterSettingActivity.class);
        // Passes setInfo=login to the settings screen, and finish drops the login screen from the
        // back stack.
        goInfo.putExtra("setInfo", "login");
        startActivity(goInfo);
        finish();
    }

    private void openNewWorld(){
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * 设置Tab选择状态
     * @param type
     */
    private void setTab(int type){
        if(type == TYPE_MNEM){
            mEtContent.setText("");
            mTvMnemonic.setTextColor(ResUtil.getColor(R.color.green_44D));
            mLineMnemonic.setBackgroundColor(ResUtil.getColor(R.color.green_44D));
            mTvPrivateKey.setTextColor(ResUtil.getColor(R.color.black_909));
            mLinePrivateKey.setBackgroundColor(ResUtil.getColor(R.color.black_909));
            mEtContent.setHint(ResUtil.getString(R.string.mnemonic_input));
            mType = TYPE_MNEM;
        }else{
            mEtContent.setText("");
            mTvMnemonic.setTextColor(ResUtil.getColor(R.color.black_909));
            mLineMnemonic.setBackgroundColor(ResUtil.getColor(R.color.black_909));
            mTvPrivateKey.setTextColor(ResUtil.getColor(R.color.green_44D));
            mLinePrivateKey.setBackgroundColor(ResUtil.getColor(R.color.green_44D));
            mEtContent.setHint(ResUtil.getString(R.string.prikey_input));
            mType = TYPE_PRIVATE_KEY;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressBar.setVisibility(View.GONE);
    }
}
