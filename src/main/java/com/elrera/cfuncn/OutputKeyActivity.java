/*
 * Shows the user's wallet keystore text together with warnings about storing it, and lets the user
 * copy it. initView fills the warning and description labels from string resources and wires the
 * copy button. initData then decodes the cached user's pass field through the application's key
 * signer and shows the result in mTvKeyAddr, so it depends on initView having found that view
 * first. onClick copies whatever the text view shows to the clipboard and confirms with a toast.
 */
package com.elrera.cfuncn;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;

/**
 * 输出keystore
 */
public class OutputKeyActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvKeyAddr; //钱包keystore地址

    @Override
    protected int setContentView() {
        return R.layout.activity_output_key;
    }

    @Override
    protected void initView() {
        //确保你已存储
        TextView tvConfirmSave = findViewById(R.id.tvOutputConfirmSave);
        //离线存储
        TextView tvOffSave = findViewById(R.id.tvOutputOffSave);
        //不要透露给以下机构或个人
        TextView tvNoTrans = findViewById(R.id.tvOutputNoTrans);
        tvConfirmSave.setText(ResUtil.getString(R.string.output_confirm_save));
        tvOffSave.setText(ResUtil.getString(R.string.output_off_save));
        tvNoTrans.setText(ResUtil.getString(R.string.output_no_trans));
        TextView tvDesc1 = findViewById(R.id.tvOutputDesc1);
        TextView tvDesc2 = findViewById(R.id.tvOutputDesc2);
        TextView tvDesc3 = findViewById(R.id.tvOutputDesc3);
        tvDesc1.setText(ResUtil.getString(R.string.output_key_desc1));
        tvDesc2.setText(ResUtil.getString(R.string.output_key_desc2));
        tvDesc3.setText(ResUtil.getString(R.string.output_key_desc3));

        //显示keystore私钥
        mTvKeyAddr = findViewById(R.id.tvKeyAddr);
        //复制地址
        Button btCopyAddr = findViewById(R.id.btCopyAddr);
        btCopyAddr.setText(ResUtil.getString(R.string.copy_addr));
        btCopyAddr.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // parseKs is applied to info.pass of the user held in UserCache, so this expects a cached
        // user whose info is present.
        String addr = CfunApplication.getKeySign().parseKs(UserCache.getUserInfo().info.pass);
        mTvKeyAddr.setText(addr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCopyAddr:
                // Copies the displayed text rather than decoding again, so the clipboard always
                // matches what the user sees.
                AppUtil.copyClip(mTvKeyAddr.getText().toString());
                ToastUtil.showSelf(this, R.mipmap.ic_yes, ResUtil.getString(R.string.copy_success));
                break;
        }
    }
}
