package com.elrera.cfuncn.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.app.ActivityManager;
import com.elrera.cfuncn.view.TitleBarView;

import org.devio.takephoto.app.TakePhotoActivity;

/**
 * 需要拍照或选图的界面基类：与 BaseActivity 相同的标题栏和初始化顺序，
 * 另有 TakePhoto（FileUtil.upImage 用它弹出选图），结果由 takeSuccess 等回调。
 */
public abstract class BasePhotoActivity extends TakePhotoActivity {

    protected static final String TAG = "CFun";

    protected Context mContext;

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
    protected void onDestroy() {
        ActivityManager.getManager().removeActivity(this);
        super.onDestroy();
    }

    public TitleBarView getTitleBar() {
        return mTitleBar;
    }

    protected abstract int setContentView();

    protected void setTitleBarDetail(TitleBarView titleBarView) {
    }

    protected abstract void initView();

    protected abstract void initData();
}
