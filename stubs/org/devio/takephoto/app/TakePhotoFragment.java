// Stand-in for takephoto's TakePhotoFragment: a fragment that owns a TakePhoto, hands it its
// activity results and hears its outcome (subclasses override takeSuccess/takeFail/takeCancel).
package org.devio.takephoto.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import org.devio.takephoto.model.TResult;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
    private static final String TAG = "TakePhotoFragment";
    private TakePhoto mTakePhoto;

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // The library wraps this in a permission-checking proxy and feeds it saved state;
            // neither happens here.
            mTakePhoto = new TakePhotoImpl(this, this);
        }
        return mTakePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImages().get(0).getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
