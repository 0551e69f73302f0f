/*
 * Lists two contracts as tappable rows. Each row opens SmartContractInfoActivity with an int type
 * extra, 1 for the KL row and 2 for the CFun row; that screen picks its title and asset image from
 * this number. The title bar's right button gets a listener that does nothing.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.TitleBarView;

/**
 * 智能合约
 */

public class SmartContractActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtNick;
    private TextView mTvCurNum;
    private RelativeLayout mBtKlPro;
    private RelativeLayout mBtCfunPro;
    private TextView mTvConKl;
    private TextView mTvConCFun;


    @Override
    protected int setContentView() {
        return R.layout.activity_smart_contract;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView view) {
        view.setTitle(ResUtil.getString(R.string.smart_contract));
        view.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initView() {
        mTvConKl = findViewById(R.id.tvConKl);
        mTvConCFun = findViewById(R.id.tvConCFun);
        mBtKlPro = findViewById(R.id.btKlPro);
        mBtCfunPro = findViewById(R.id.btCfunPro);
        mBtKlPro.setOnClickListener(this);
        mBtCfunPro.setOnClickListener(this);
        mTvConKl.setText(ResUtil.getString(R.string.smart_contract_kl));
        mTvConCFun.setText(ResUtil.getString(R.string.smart_contract_cfun));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.btKlPro) {
            intent = new Intent(SmartContractActivity.this, SmartContractInfoActivity.class);
            // Type 1 makes the info screen show the KL title and the asset image for type 1.
            intent.putExtra("type", 1);
            startActivity(intent);

        } else if (id == R.id.btCfunPro) {
            intent = new Intent(SmartContractActivity.this, SmartContractInfoActivity.class);
            // Type 2 gives the "CFun"-prefixed title and the matching asset image.
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {

    }

}
