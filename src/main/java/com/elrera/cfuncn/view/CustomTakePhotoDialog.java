/*
 * Bottom sheet that lets the user take a photo, pick one from the album, or cancel, reporting the
 * first two choices through an OnUploadPhotoListener. Each choice row calls the listener and then
 * dismisses; the cancel row only dismisses. When the base dialog allows outside cancelling, a tap
 * on the dialog view dismisses and reports onCancleClick.
 */
package com.elrera.cfuncn.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.ResUtil;

public class CustomTakePhotoDialog extends BaseInfoDialog {

    private static final String TAG = "CustomTakePhotoDialog";
    private Activity mActivity;
    private String mTitle;
    private String mImgUrl;
    private String mDesc;
    private String mLink;
    private String mVideoUrl;
    private OnUploadPhotoListener mOnUploadPhotoListener;

    public CustomTakePhotoDialog(Context context) {
        super(context);
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }


    /**
     * Must be called before the user taps the take or choose rows, because those handlers call the
     * listener without a null check.
     */
    public void setOnUploadPhotoListener(OnUploadPhotoListener onUploadPhotoListener) {
        this.mOnUploadPhotoListener = onUploadPhotoListener;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_photo, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        LinearLayout layoutTakePhoto = view.findViewById(R.id.layoutTP);
        LinearLayout layoutCoosePhoto = view.findViewById(R.id.layoutCP);
        LinearLayout layoutCancle = view.findViewById(R.id.layoutCancle);
        final TextView tvTakePhoto = view.findViewById(R.id.tvChooseTakePhoto);
        TextView tvChoosePhoto = view.findViewById(R.id.tvChooseFromAlbum);
        TextView tvCancle = view.findViewById(R.id.tvCancle);
        tvTakePhoto.setText(ResUtil.getString(R.string.choose_take_photo));
        tvChoosePhoto.setText(ResUtil.getString(R.string.choose_from_album));
        tvCancle.setText(ResUtil.getString(R.string.bt_cancle));
        layoutTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is invoked while the dialog is still
                // showing.
                mOnUploadPhotoListener.onTakePhoto();
                dismiss();
            }
        });
        layoutCoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnUploadPhotoListener.onChoosePhtoto();
                dismiss();
            }
        });
        layoutCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row does not call onCancleClick; only the outside tap set up in
                // setDismiss does.
                dismiss();
            }
        });
    }

    @Override
    protected void setDismiss() {
        if (mOutSideCancle) {
            getDialogView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnUploadPhotoListener != null) {
                        mOnUploadPhotoListener.onCancleClick();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the three outcomes; onCancleClick fires only for an outside tap.
     */
    public interface OnUploadPhotoListener {
        void onTakePhoto();

        void onChoosePhtoto();

        void onCancleClick();
    }
}
