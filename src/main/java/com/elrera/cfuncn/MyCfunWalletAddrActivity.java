/*
 * Shows a wallet address received from the launching Intent, both as text and as a QR code, and
 * offers actions around it. initView binds the views, fills their labels from string resources and
 * adapts the trade section to the current language. initData then reads the address and renders
 * it, so it needs initView to have run first because it writes into views that initView looks up.
 * Taps on the copy button, the trade button, the service address text and the file link all go to
 * the one onClick, which copies the address or opens a page.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class MyCfunWalletAddrActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Address from the "walletAddr" extra; it feeds the visible text, the QR image and, through
     * that text, the copy action.
     */
    private String mWalletAddr;
    private TextView mTvSerAddr;
    private ImageView mIvWalletAddrCode;
    private TextView mTvWalletAddr;
    private Button mBtCopyAddr;
    private Button mBtTradeBuy;
    private LinearLayout mLayoutTradeBuy;
    private ImageView mIvCfunIc;
    private TextView mTvCfunIcInfo;
    private ImageView mIvCfunIc2;
    private TextView mTvCfunIc2;
    private View mTradeBuyFile;
    private EditText mEtNick;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_addr;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setTitle(ResUtil.getString(R.string.wallet_title_addr));
        titleBar.setRightColor(R.color.green_44D);
        titleBar.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    protected void initView() {
        mTvSerAddr = findViewById(R.id.tvSerAddr);
        mIvWalletAddrCode = findViewById(R.id.ivWalletAddrCode);
        mTvWalletAddr = findViewById(R.id.tvWalletAddr);
        mBtCopyAddr = findViewById(R.id.btCopyAddr);
        mTradeBuyFile = findViewById(R.id.tvTradeBuyFile);
        mBtTradeBuy = findViewById(R.id.btTradeBuy);
        mLayoutTradeBuy = findViewById(R.id.layoutTradeBuy);
        mIvCfunIc = findViewById(R.id.ivCfunIc);
        mTvCfunIcInfo = findViewById(R.id.tvCfunIcInfo);
        mIvCfunIc2 = findViewById(R.id.ivCfunIc2);
        mTvCfunIc2 = findViewById(R.id.tvCfunIc2);
        ((TextView)findViewById(R.id.tvCfunIc1)).setText(ResUtil.getString(R.string.trade_buy_succes1));
        ((TextView)findViewById(R.id.tvScanQr)).setText(ResUtil.getString(R.string.wallet_addr_scan));
        // Labels are set in code from ResUtil rather than left to the layout, so every visible
        // string comes from the current string resources.
        mBtCopyAddr.setText(ResUtil.getString(R.string.wallet_addr_copy));
        ((TextView)findViewById(R.id.tvWalletInDesc)).setText(ResUtil.getString(R.string.wallet_in_desc));
        ((TextView)findViewById(R.id.tvWalletDesc1)).setText(ResUtil.getString(R.string.wallet_desc_1));
        ((TextView)findViewById(R.id.tvWalletInDesc1)).setText(ResUtil.getString(R.string.wallet_in_desc_1));
        ((TextView)findViewById(R.id.tvWalletInDesc2)).setText(ResUtil.getString(R.string.wallet_in_desc_2));
        ((TextView)findViewById(R.id.tvWalletInDesc3)).setText(ResUtil.getString(R.string.wallet_in_desc_3));
        ((TextView)findViewById(R.id.tradeBuy)).setText(ResUtil.getString(R.string.trade_buy));
        mBtTradeBuy.setText(ResUtil.getString(R.string.trade_buy));
        ((TextView)findViewById(R.id.tvTradeBuyDesc)).setText(ResUtil.getString(R.string.trade_buy_desc));
        ((TextView)findViewById(R.id.tvTradeBuyFile)).setText(ResUtil.getString(R.string.trade_buy_desc_file));
        // These four views share this activity as listener, and onClick tells them apart by view
        // id.
        mBtCopyAddr.setOnClickListener(this);
        mTradeBuyFile.setOnClickListener(this);
        mBtTradeBuy.setOnClickListener(this);
        mTvSerAddr.setOnClickListener(this);
        mTvSerAddr.setText(ResUtil.getString(R.string.trade_addr));
        // This replaces the trade_buy text set on the same button a few lines above, so the button
        // ends up showing trade_buy2.
        mBtTradeBuy.setText(ResUtil.getString(R.string.trade_buy2));
        // Outside the CN language the two icons, the icon info and the second caption are removed
        // and the trade layout stacks vertically; for CN they stay and the layout runs
        // horizontally.
        if(!LanguageUtil.isCN()){
            mIvCfunIc.setVisibility(View.GONE);
            mTvCfunIcInfo.setVisibility(View.GONE);
            mIvCfunIc2.setVisibility(View.GONE);
            mLayoutTradeBuy.setOrientation(LinearLayout.VERTICAL);
            mTvCfunIc2.setVisibility(View.GONE);
        }else{
            mLayoutTradeBuy.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    protected void initData() {
        // The address text and the QR image both come from this one extra, so they always show the
        // same value.
        mWalletAddr = getIntent().getStringExtra("walletAddr");
        mTvWalletAddr.setText(mWalletAddr);
        Bitmap logo = BitmapFactory.decodeResource(
                getResources(), 0);
        // Encodes the address into a 300 by 300 bitmap, with the decoded bitmap passed in as its
        // logo.
        Bitmap bitmap = CodeUtils.createImage(mWalletAddr, 300, 300, logo);
        mIvWalletAddrCode.setImageBitmap(bitmap);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCopyAddr:
                // Copies the shown text, which initData set to mWalletAddr, then shows a toast
                // with a check icon.
                AppUtil.copyClip(mTvWalletAddr.getText().toString());
                ToastUtil.showSelf(this,R.mipmap.ic_yes,ResUtil.getString(R.string.copy_success));
                break;
            // The trade button falls through to the service address case, so both open the same
            // web page in an external viewer via ACTION_VIEW.
            case R.id.btTradeBuy:
            case R.id.tvSerAddr:
                Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.coinegg.im/"));
                startActivity(intent);
                break;
            case R.id.tvTradeBuyFile:
                // For Korean the file link opens a web guide; for every other language it opens
                // SmartContractInfoActivity with extra "type" set to 3.
                if(!LanguageUtil.isKr()) {
                    Intent intent1 = new Intent(MyCfunWalletAddrActivity.this, SmartContractInfoActivity.class);
                    intent1.putExtra("type", 3);
                    startActivity(intent1);
                }else{
                    Intent intent2= new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example/trade-guide/"));
                    startActivity(intent2);
                }
                break;
        }
    }
}
