/*
 * Shows a share sheet for one image as a horizontal row of six entries. The first entry saves the
 * image to the gallery, and each other entry shares it through UMUtil with that entry's
 * SHARE_MEDIA platform. The image arrives as a Parcelable under the "bitmap" argument, so only the
 * Parcelable newInstance supplies it; the Serializable factory stores purchase info under "info",
 * which initData reads. On Android 6.0 and later, saving first asks for storage permission, and
 * the dialog closes whether or not permission is granted.
 */
package com.elrera.cfuncn.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.adapter.CustomeShareAdapter;
import com.elrera.cfuncn.bean.ShareBuyInfo;
import com.elrera.cfuncn.bean.ShareMenuInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.util.UMUtil;
import com.elrera.cfuncn.util.grant.PermissionListener;
import com.elrera.cfuncn.util.grant.PermissionsUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 漫画分享
 */
public class ComicCustomShareDialog extends BaseDialogView implements View.OnClickListener {


    private RecyclerView mRecyShare;

    public static int mType;

    private int mCurOpType;
    private ShareBuyInfo info;
    private Bitmap mBitmap;

    /**
     * Most recently created dialog; either factory replaces it.
     */
    protected static ComicCustomShareDialog mDialoag;

    /**
     * Stores purchase info under "info". A dialog built this way has no "bitmap" argument, so
     * mBitmap is null in initView.
     */
    public static ComicCustomShareDialog newInstance(Serializable serializable) {
        mAniType = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", serializable);
        mDialoag = new ComicCustomShareDialog();
        mDialoag.setArguments(bundle);
        return mDialoag;
    }

    /**
     * Stores the image to share under "bitmap", which initView reads into mBitmap.
     */
    public static ComicCustomShareDialog newInstance(Parcelable parcelable) {
        mAniType = 1;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", parcelable);
        mDialoag = new ComicCustomShareDialog();
        mDialoag.setArguments(bundle);
        return mDialoag;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_comic_custome_share;
    }

    @Override
    public void initView(View view) {

        View layoutCancle = view.findViewById(R.id.layoutCancle);
        ((TextView) view.findViewById(R.id.tvCancle)).setText(ResUtil.getString(R.string.cancel));
        mRecyShare = view.findViewById(R.id.recyShare);

        // Makes each item's default params wrap content in both directions, so every share entry
        // keeps its own size in the horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyShare.setLayoutManager(layoutManager);

        // Order matters: position 0 is the save entry, which has no SHARE_MEDIA, and onItemClick
        // handles it separately by position.
        List<ShareMenuInfo> list = new ArrayList<>();

        list.add(new ShareMenuInfo(ResUtil.getDrawable(R.mipmap.ic_share_save_img), ResUtil.getString(R.string.share_save_img)));
        list.add(new ShareMenuInfo(ResUtil.getDrawable(R.mipmap.ic_share_weixin_new), ResUtil.getString(R.string.share_wx), SHARE_MEDIA.WEIXIN));
        list.add(new ShareMenuInfo(ResUtil.getDrawable(R.mipmap.ic_share_qq_new), ResUtil.getString(R.string.share_qq), SHARE_MEDIA.QQ));
        list.add(new ShareMenuInfo(ResUtil.getDrawable(R.mipmap.ic_share_weibo_new), ResUtil.getString(R.string.share_weibo), SHARE_MEDIA.SINA));
        list.add(new ShareMenuInfo(ResUtil.getDrawable(R.mipmap.ic_share_friends_new), ResUtil.getString(R.string.share_friends), SHARE_MEDIA.WEIXIN_CIRCLE));
        list.add(new ShareMenuInfo(ResUtil.getDrawable(R.mipmap.ic_share_qq_zone_new), ResUtil.getString(R.string.share_qq_zone), SHARE_MEDIA.QZONE));
        CustomeShareAdapter adapter = new CustomeShareAdapter(getActivity(), list);
        mRecyShare.setAdapter(adapter);

        mBitmap = getArguments().getParcelable("bitmap");
        adapter.setOnItemClickListener(new CustomeShareAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(int position, int viewId) {
                // Every position except 0 shares the bitmap to that entry's platform and leaves
                // the dialog open; position 0 saves it instead.
                if (position != 0) {
                    UMUtil.shareImage(adapter.getData().get(position).type, getActivity(), "", mBitmap);
                } else {
                    saveImage(getActivity());
                }
            }
        });

        layoutCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * 保存图片
     *
     * @param context
     */
    private void saveImage(final Context context) {
        // From Android 6.0 (API 23), writing to storage needs a runtime grant; earlier versions
        // grant it at install, so the image is saved directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(ResUtil.getString(R.string.tip_help),
                    ResUtil.getString(R.string.tip_perm_external_store),
                    ResUtil.getString(R.string.tip_refuse), ResUtil.getString(R.string.tip_allow));
            // Both outcomes dismiss the dialog; a denial shows a toast and saves nothing.
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    LogUtil.d("当前需要访问外部存储=" + permissions);
                    AppUtil.saveImageToGallery(getActivity(), mBitmap);
                    dismiss();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtil.show(context, ResUtil.getString(R.string.tip_refuse_perm_external_store));
                    dismiss();
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, tipInfo);
        } else {
            AppUtil.saveImageToGallery(getActivity(), mBitmap);
            dismiss();
        }
    }


    @Override
    public void initData() {
        // A dialog created with a bitmap has no "info" entry, so info stays null and this returns.
        info = (ShareBuyInfo) getArguments().getSerializable("info");
        if (info == null) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDialogBack() {
        // The null check lets the dialog be used without calling setOnItemClickListener.
        if (mItemClickListener != null) {
            mItemClickListener.onCancle();
        }
    }

    private OnClickListener mItemClickListener;


    public void setOnItemClickListener(OnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Callback interface for this dialog; onCancle runs on a back press when a listener is set.
     */
    public interface OnClickListener {

        void onConfirmClick(int type);

        void onCancle();
    }

}
