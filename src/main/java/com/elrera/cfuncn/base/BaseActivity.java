package com.elrera.cfuncn.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.app.ActivityManager;
import com.elrera.cfuncn.view.TitleBarView;
import com.umeng.socialize.UMShareAPI;

/**
 * 界面基类：标题栏加上子类的布局，依次调用 setTitleBarDetail、initView、initData。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected static final String TAG = "CFun";

    protected Context mContext;

    /** 列表当前页，从 1 开始 */
    protected int curPage = 1;

    private TitleBarView mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getManager().addActivity(this);
        super.setContentView(R.layout.activity_base);
        mTitleBar = findViewById(R.id.titleBar);
        ViewGroup content = findViewById(R.id.layoutBaseContent);
        LayoutInflater.from(this).inflate(setContentView(), content, true);
        setTitleBarDetail(mTitleBar);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享的结果（QQ 等客户端）经此交给分享 SDK
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getManager().removeActivity(this);
        super.onDestroy();
    }

    public TitleBarView getTitleBar() {
        return mTitleBar;
    }

    /**
     * @return 内容布局
     */
    protected abstract int setContentView();

    protected void setTitleBarDetail(TitleBarView titleBarView) {
    }

    protected abstract void initView();

    protected abstract void initData();
}
