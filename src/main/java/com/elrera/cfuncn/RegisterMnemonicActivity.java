/*
 * Displays the mnemonic received under the "mnem" extra after anonymous registration. Tapping the
 * text copies it to the clipboard and shows a confirmation toast; Finish opens
 * RegisterSettingActivity and closes this screen.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;

public class RegisterMnemonicActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvMnemonic;
    private Button mBtFinish;
    private CountryInfo mCountryInfo;

    private static final int ACTION_COUNTRY = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_register_mnemonic;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.register_anonymous));
        // A title is set but the bar stays hidden, so the screen shows no title.
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        String mnemStr = getIntent().getStringExtra("mnem");
        mTvMnemonic = findViewById(R.id.tvMnemonic);
        mBtFinish = findViewById(R.id.btFinish);

        mBtFinish.setOnClickListener(this);
        mTvMnemonic.setOnClickListener(this);

        // A missing extra leaves the text null, so the view shows nothing.
        mTvMnemonic.setText(mnemStr);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btFinish:
                LogUtil.d("完成匿名注册");
                startActivity(new Intent(this, RegisterSettingActivity.class));
                // Finishing after starting settings keeps back navigation from returning to the
                // mnemonic.
                finish();
                break;
            case R.id.tvMnemonic:
                // Copies the text currently shown, which is the received mnemonic.
                AppUtil.copyClip(mTvMnemonic.getText().toString());
                ToastUtil.showSelf(this, R.mipmap.ic_yes, ResUtil.getString(R.string.copy_success));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
