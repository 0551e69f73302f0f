// Stand-in for takephoto's TakePhotoImpl: asks the camera or the gallery for a picture, then on
// its result turns it upright (if asked), centre-crops and scales it to the crop size into the
// output file, writes a compressed copy within the Luban bounds and reports both paths.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    static final int REQUEST_CAPTURE = 1003;
    static final int REQUEST_GALLERY = 1005;
    private final Activity mActivity;
    private final Fragment mFragment;
    private final TakeResultListener mListener;
    private Uri mOutPutUri;
    private CropOptions mCropOptions;
    private CompressConfig mCompressConfig;
    private TakePhotoOptions mTakePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mFragment = null;
        mListener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight into the output file, which the crop then overwrites; the
        // library captures to a separate temporary file first.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here; the library shows a progress dialog while
        // compressing when it is true.
        mCompressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        mTakePhotoOptions = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        Uri source = requestCode == REQUEST_GALLERY && data != null ? data.getData() : mOutPutUri;
        try {
            Bitmap picture = read(source);
            if (picture == null) {
                mListener.takeFail(TResult.of(null), "no picture at " + source);
                return;
            }
            File original = new File(mOutPutUri.getPath());
            write(crop(picture), original, 100);
            String compressPath = original.getPath();
            if (mCompressConfig != null) {
                File compressed = new File(original.getParent(), "compress_" + original.getName());
                compress(original, compressed, mCompressConfig.getLubanOptions());
                compressPath = compressed.getPath();
                if (!mCompressConfig.isEnableReserveRaw()) {
                    original.delete();
                }
            }
            mListener.takeSuccess(TResult.of(new TImage(original.getPath(), compressPath)));
        } catch (IOException e) {
            mListener.takeFail(TResult.of(null), e.getMessage());
        }
    }

    private Bitmap read(Uri source) throws IOException {
        Bitmap bitmap;
        try (InputStream in = mActivity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null || mTakePhotoOptions == null || !mTakePhotoOptions.isCorrectImage()) {
            return bitmap;
        }
        int degrees;
        try (InputStream in = mActivity.getContentResolver().openInputStream(source)) {
            int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private Bitmap crop(Bitmap bitmap) {
        // The user never picks the area here: the picture is centre-cropped automatically, where
        // the library opens a crop screen, and options that give only an aspect ratio leave it
        // uncropped.
        if (mCropOptions == null || mCropOptions.getOutputX() <= 0 || mCropOptions.getOutputY() <= 0) {
            return bitmap;
        }
        int outX = mCropOptions.getOutputX();
        int outY = mCropOptions.getOutputY();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = Math.min(w, h * outX / outY);
        int cropH = Math.min(h, w * outY / outX);
        Bitmap centre = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(centre, outX, outY, true);
    }

    private static void compress(File from, File to, LubanOptions options) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(from.getPath());
        if (bitmap == null) {
            throw new IOException("cannot read " + from);
        }
        float scale = 1f;
        if (options.getMaxWidth() > 0) {
            scale = Math.min(scale, (float) options.getMaxWidth() / bitmap.getWidth());
        }
        if (options.getMaxHeight() > 0) {
            scale = Math.min(scale, (float) options.getMaxHeight() / bitmap.getHeight());
        }
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (options.getMaxSize() > 0 && bytes.size() > options.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try (FileOutputStream out = new FileOutputStream(to)) {
            bytes.writeTo(out);
        }
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
