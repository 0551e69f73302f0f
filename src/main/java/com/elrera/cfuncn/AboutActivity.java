package com.elrera.cfuncn;

import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.TitleBarView;

/**
 * About screen: shows the fixed about-us texts and the app version code from resources and
 * AppUtil.
 */
public class AboutActivity extends BaseActivity {

    private EditText mEtNick;
    private TextView mTvCurNum;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.about_us));
    }

    @Override
    protected void initView() {

        TextView tvAbout1 = findViewById(R.id.tvAbout1);
        TextView tvAbout2 = findViewById(R.id.tvAbout2);
        TextView tvAbout3 = findViewById(R.id.tvAbout3);
        TextView tvAbout4 = findViewById(R.id.tvAbout4);
        TextView tvAbout5 = findViewById(R.id.tvAbout5);

        TextView tvVersionCode = findViewById(R.id.tvVersionCode);

        // Texts are set in code from ResUtil rather than in the layout, so each string goes
        // through the same resource lookup as the rest of the app.
        tvAbout1.setText(ResUtil.getString(R.string.about_us_1));
        tvAbout2.setText(ResUtil.getString(R.string.about_us_2));
        tvAbout3.setText(ResUtil.getString(R.string.about_us_3));
        tvAbout4.setText(ResUtil.getString(R.string.about_us_4));
        tvAbout5.setText(ResUtil.getString(R.string.about_us_5));

        // The version code is prefixed with "V", so a version code of 12 shows as "V12".
        tvVersionCode.setText("V" + AppUtil.getAppVersionCode(this));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_about_us;
    }


}
