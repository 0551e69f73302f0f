/*
 * Resets an account password by phone number in two steps: request an SMS code, then submit the
 * phone, code and new password. The country chosen through CountryActivity is kept in
 * mCountryInfo, and its code is sent as "country" with both requests. Server rejections show in a
 * dialog; network errors are ignored silently.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.EditTextUtil;
import com.elrera.cfuncn.util.Md5Util;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 忘记密码：手机号收验证码，设置新密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the CountryActivity result to this screen in onActivityResult.
     */
    private static final int ACTION_COUNTRY = 1;

    private TextView mTvAreaNo;
    private EditText mEtPhone;
    private EditText mEtMsgCode;
    private EditText mEtPwd;
    private EditText mEtPwdConfirm;
    private Button mBtGetCode;
    /**
     * Supplies the area code shown before the phone field and sent with both requests; it starts
     * from AppUtil and is replaced by the CountryActivity result.
     */
    private CountryInfo mCountryInfo;

    @Override
    protected int setContentView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setTitle(ResUtil.getString(R.string.reset_pwd));
    }

    @Override
    protected void initView() {
        mTvAreaNo = findViewById(R.id.tvAreaNo);
        mEtPhone = findViewById(R.id.etPhone);
        mEtMsgCode = findViewById(R.id.etMsgCode);
        mEtPwd = findViewById(R.id.etPwd);
        mEtPwdConfirm = findViewById(R.id.etPwdConfirm);
        mBtGetCode = findViewById(R.id.btGetCode);
        mTvAreaNo.setOnClickListener(this);
        mBtGetCode.setOnClickListener(this);
        findViewById(R.id.btConfirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // mCountryInfo has not been assigned yet at this point, so AppUtil.getCountryInfo decides
        // the starting country.
        mCountryInfo = AppUtil.getCountryInfo(mCountryInfo);
        mTvAreaNo.setText("+" + mCountryInfo.code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAreaNo:
                startActivityForResult(new Intent(this, CountryActivity.class), ACTION_COUNTRY);
                break;
            case R.id.btGetCode:
                getMsgCode();
                break;
            case R.id.btConfirm:
                resetPwd();
                break;
        }
    }

    private void getMsgCode() {
        String phone = mEtPhone.getText().toString().trim();
        // Only the phone is checked here; passing null for the password and code leaves those
        // unchecked.
        if (!EditTextUtil.checkUserInfoValid(this, phone, null, null)) {
            return;
        }
        // The countdown starts before the request is sent, so the button is held back even if
        // sending fails.
        AppUtil.countTime(mBtGetCode, mEtPhone);
        Map<String, String> map = new HashMap<>();
        map.put("country", mCountryInfo.code);
        map.put("phone", phone);
        // The type "reset" asks for a code meant for resetting the password.
        map.put("type", "reset");
        // The sign is an MD5 digest of a fixed string followed by the phone number.
        map.put("sign", Md5Util.md5("SIGN_SALT_PLACEHOLDER" + phone));
        NetExecutor.userMsgCode(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(ForgetPwdActivity.this, ResUtil.getString(R.string.send_msg_success));
                } else {
                    DialogUtil.showDialogTip(ForgetPwdActivity.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void resetPwd() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtMsgCode.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        // Phone, password and code are validated together before the two password entries are
        // compared.
        if (!EditTextUtil.checkUserInfoValid(this, phone, pwd, code)) {
            return;
        }
        // The confirmation is trimmed the same way as the password before comparing, so
        // surrounding spaces in either entry do not cause a mismatch.
        if (!pwd.equals(mEtPwdConfirm.getText().toString().trim())) {
            ToastUtil.show(this, ResUtil.getString(R.string.pwd_not_same));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("country", mCountryInfo.code);
        map.put("phone", phone);
        map.put("code", code);
        // Only the MD5 digest of the new password is sent, never the typed text.
        map.put("password", Md5Util.md5(pwd));
        NetExecutor.userResetPwd(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(ForgetPwdActivity.this, ResUtil.getString(R.string.reset_pwd_success));
                    // The screen closes only after a successful reset; on failure the fields stay
                    // filled for another try.
                    finish();
                } else {
                    DialogUtil.showDialogTip(ForgetPwdActivity.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous country and area label.
        if (requestCode == ACTION_COUNTRY && resultCode == RESULT_OK) {
            mCountryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
            mTvAreaNo.setText("+" + mCountryInfo.code);
        }
    }
}
