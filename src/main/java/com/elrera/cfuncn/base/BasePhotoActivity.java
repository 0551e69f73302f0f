package com.elrera.cfuncn.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.app.ActivityManager;
import com.elrera.cfuncn.util.FileUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.view.TitleBarView;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.model.TResult;

/**
 * 需要拍照或选图的界面基类：与 BaseActivity 相同的标题栏和初始化顺序，
 * 另有 TakePhoto（FileUtil.upImage 用它弹出选图），结果由 takeSuccess 等回调。
 * imageChoose 弹出拍照/相册，选好后回调 OnTakeSuccess；imageUpLoadAvatar 上传头像，
 * 成功后以七牛 key 回调 onUpLoadSuccessToNotify。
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

    protected void imageChoose() {
        FileUtil.upImage(this);
    }

    protected void imageUpLoadAvatar(String filePath) {
        FileUtil.upLoadAvatar(filePath, new FileUtil.OnFileUploadListener() {
            @Override
            public void onUpLoadSuccess(String key, String localPath) {
                onUpLoadSuccessToNotify(key);
            }

            @Override
            public void onUpLoadFail(String key, String localPath) {
                LogUtil.d("头像上传失败：" + localPath);
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        OnTakeSuccess(result.getImages().get(0).getCompressPath());
    }

    protected void OnTakeSuccess(String filePath) {
    }

    protected void onUpLoadSuccessToNotify(String qiNiuUrl) {
    }
}
