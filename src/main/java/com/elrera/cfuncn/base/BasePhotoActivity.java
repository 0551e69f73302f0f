package com.elrera.cfuncn.base;

import com.elrera.cfuncn.util.FileUtil;
import com.elrera.cfuncn.util.LogUtil;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.model.TResult;

/**
 * 选图基类：imageChoose 弹出拍照/相册，选好后回调 OnTakeSuccess；imageUpLoadAvatar 上传头像，
 * 成功后以七牛 key 回调 onUpLoadSuccessToNotify。
 */
public class BasePhotoActivity extends TakePhotoActivity {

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
