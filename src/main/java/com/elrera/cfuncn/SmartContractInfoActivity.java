/*
 * Shows one large asset image for a contract, picked by the type extra, in two LargeImageView
 * widgets. The title comes from the same type: 1, 2 and 3 each set their own text, and any other
 * value, including the default 0 when the extra is missing, leaves the title unset. initData gets
 * the asset name from AssetsUtil.getAssetImage for the type and opens the file once for each view.
 */
package com.elrera.cfuncn;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.util.AssetsUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 每个合约的详细信息
 */

public class SmartContractInfoActivity extends BaseActivity {

    private LargeImageView largeSmartImageView;
    private LargeImageView largeImageView;
    private String fileName;


    @Override
    protected int setContentView() {
        return R.layout.activity_contract_info;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView view) {
        // Each branch returns after setting its title, so at most one title is set.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            view.setTitle(ResUtil.getString(R.string.smart_contract_kl));
            return;
        }
        if (type == 2) {
            view.setTitle("CFun " + ResUtil.getString(R.string.smart_contract_cfun));
            return;
        }
        if (type == 3) {
            view.setTitle(ResUtil.getString(R.string.smart_contract_cfun_get));
            return;
        }
    }

    @Override
    protected void initView() {
        largeSmartImageView = findViewById(R.id.ivLargeSmart);
        largeImageView = findViewById(R.id.imageView);
    }


    public void init()
    {

    }

    @Override
    protected void initData() {
        LogUtil.d(TAG, "当前语言：" + LanguageUtil.getCurLanguage());
        int type = getIntent().getIntExtra("type", 0);
        // The asset name depends only on the type; the language is logged for reference.
        fileName = AssetsUtil.getAssetImage(type);
        LogUtil.d(TAG, "在加载..." + fileName);
        try {
            // Each view gets a decoder factory built on its own stream, and neither is closed
            // here. Each factory reads its own stream as the view decodes.
            InputStream open = getAssets().open(fileName);
            largeSmartImageView.setImage(new InputStreamBitmapDecoderFactory(open));
            largeSmartImageView.setEnabled(true);
            // Opens the same asset a second time, so this view does not share a stream with the
            // first.
            largeImageView.setImage(new InputStreamBitmapDecoderFactory(getAssets().open(fileName)));
            largeImageView.setEnabled(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
