/*
 * Builds a castle bubble from inflated layouts, showing a name, a "NO." rank and an icon loaded
 * from a URL. The icon is cropped and redrawn with a rounded green border. A caller sets the data,
 * calls show() to attach the content, and may rasterise the view. The listener passed to setData
 * fires once the icon is ready. isValid measures the name and icon views to decide whether a point
 * lies inside the bubble around a given centre. Two static helpers turn a drawable into a bitmap
 * and draw a bitmap as a rounded rectangle with an optional border.
 */
package com.elrera.cfuncn.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

/**
 * Describe：气泡浮窗
 */
public class CastlePopView extends FrameLayout {

    private Context mContext;

    /**
     * Inflated without a parent. It is added to this FrameLayout only when show() is called.
     */
    private View mContentView;

    private TextView mTvCname;

    private TextView mTvCrank;

    private ImageView mIvCastleIcon;

    private ImageView mIvNavi;

    private ImageView mIvStar;


    public CastlePopView(Context context) {
        super(context);
        init(context);
    }

    public CastlePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CastlePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        genView(context);
    }

    private void genView(Context context) {
        // The castle item layout is inflated into layoutPop, and the child views are then found
        // through mContentView.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.custom_pop_home, null);

        LinearLayout linearLayout = mContentView.findViewById(R.id.layoutPop);
        linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        if (LanguageUtil.isEN()) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_pop_castle_en, null);
            linearLayout.addView(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_pop_castle_en, null);
            linearLayout.addView(itemView);
        }

        mIvStar = mContentView.findViewById(R.id.ivStar);
        mTvCname = mContentView.findViewById(R.id.tvCname);
        mIvNavi = mContentView.findViewById(R.id.navi);
        mTvCrank = mContentView.findViewById(R.id.tvCrank);
        mIvCastleIcon = mContentView.findViewById(R.id.ivCastleIcon);

        // The navigation image stays hidden until the icon has finished loading in setData.
        mIvNavi.setVisibility(INVISIBLE);
    }

    /**
     * Name and rank are set at once, and the icon loads asynchronously. The context must be an
     * Activity for the finishing check, and nothing is loaded if that Activity is finishing.
     */
    public void setData(String cname, String crank, String iconData, OnPreReadyListener l) {
        mTvCname.setText(cname);
        mTvCrank.setText("NO." + crank);
        if (AppUtil.isValidContext(mContext)) {
            if (!((Activity) mContext).isFinishing()) {
                ImageLoadUtil.load(mContext, APIConstants.getImageUrl(iconData), mIvCastleIcon, R.color.transparent, R.color.transparent, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.d("地图显示，加载icon完成");
                        mIvNavi.setVisibility(VISIBLE);
                        // Crops to rounded corners, then scales to 100 × 100 px with a 50 px
                        // corner radius and a 6 px green border.
                        Bitmap bitmap = roundCrop(drawableToBitmap(resource), 50, mIvCastleIcon.getWidth(), mIvCastleIcon.getHeight());
                        Bitmap roundBitmapByShader = getRoundBitmapByShader(
                                bitmap,
                                100,
                                100,
                                50,
                                6,
                                ResUtil.getColor(R.color.green_44D));
                        mIvCastleIcon.setImageBitmap(roundBitmapByShader);
                        if (l != null) {
                            l.onReady();
                        }
                        // Returning true means the listener handled the resource and Glide does
                        // not set it on the target. The rounded bitmap set just above stays in
                        // place.
                        return true;
                    }
                });
            }
        } else {
            // An invalid context clears the icon to the transparent colour instead of loading it.
            mIvCastleIcon.setImageDrawable(ResUtil.getDrawable(R.color.transparent));
        }

    }

    /**
     * Returns the FrameLayout itself, which holds the inflated content once show() has run.
     */
    public CastlePopView getContentView() {
        return this;
    }

    public void show() {
        addView(mContentView);
    }

    /**
     * Leaves only the name and star visible, hiding the icon, rank and navigation image.
     */
    public void hide() {
        mTvCname.setVisibility(VISIBLE);
        mIvCastleIcon.setVisibility(GONE);
        mIvStar.setVisibility(VISIBLE);
        mTvCrank.setVisibility(GONE);
        mIvNavi.setVisibility(GONE);
    }

    public interface OnPreReadyListener {
        void onReady();
    }

    /**
     * 判断是否在城堡有效范围内
     */
    public boolean isValid(float targetRangeX, float targetRangeY, int circleRx, int circleRy) {

        // These sizes come from the last layout of the child views, so they are zero until the
        // views have been measured.
        int iconWidth = mIvCastleIcon.getWidth();
        int nameWidth = mTvCname.getWidth();
        int iconHeight = mIvCastleIcon.getHeight();
        int nameHeight = mTvCname.getHeight();

        int width = nameWidth > iconWidth ? nameWidth : iconWidth;

        //判断x范围
        int xValid = width / 2;
        // Horizontally, the box spans half the wider of icon and name on either side. For example,
        // with an icon 100 wide, a name 140 wide and a centre at 300, x must lie strictly between
        // 230 and 370.
        boolean isValidX = (circleRx - xValid) < targetRangeX && targetRangeX < (circleRx + xValid);

        //判断y范围
        boolean isValidY = (circleRy - iconHeight - 8) < targetRangeY && targetRangeY < (circleRy + nameHeight + 8);

        LogUtil.d("==地图点击=====有效=x==" + isValidX + ", ======y======" + isValidY);

        return isValidX && isValidY;
    }

    /**
     * Copies the drawable at its intrinsic size. Bitmap.createBitmap rejects a zero or negative
     * width or height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it already
        // had.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * paddingPercent is used as the corner radius in pixels. Nothing is painted, leaving a
     * transparent bitmap, when the source is smaller than the given size in either dimension. A
     * zero size always passes that check.
     */
    private static Bitmap roundCrop(Bitmap source, float paddingPercent, int xfermodeWidth, int xfermodeHeight) {
        if (source == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        //画圆角
        BitmapShader bitmapShader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);

        if (source.getWidth() >= xfermodeWidth && source.getHeight() >= xfermodeHeight) {
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), paddingPercent, paddingPercent, paint);
        }

        return output;
    }

    /**
     * 使用BitmapShader 绘制圆角图片
     *
     * @param bitmap_src:需要处理的bitmap
     * @param width：输出宽度px
     * @param height：输出高度px
     * @param radius：圆角半径px
     * @param outWidth：边框的宽度px
     * @param outColor：边框颜色
     * @return 绘制后的bitmap
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap_src, int width, int height, int radius
            , int outWidth, int outColor) {
        if (bitmap_src == null) {
            return null;
        }

        final int source_width = bitmap_src.getWidth();
        final int source_height = bitmap_src.getHeight();
        //按输出尺寸缩放图片
        Matrix matrix = new Matrix();
        // Scales each axis separately to the output size. For example, a 200 × 50 source drawn at
        // 100 × 100 is scaled by 0.5 horizontally and 2 vertically.
        matrix.setScale(width * 1f / source_width, height * 1f / source_height);
        Bitmap squareBitmap = Bitmap.createBitmap(width
                , height
                , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squareBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BitmapShader bitmapShader = new BitmapShader(bitmap_src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);

        paint.setShader(bitmapShader);

        float padding = outWidth;
        // The image is inset by the border width on each side. With 100 × 100 and outWidth 6, the
        // rectangle runs from 6 to 94.
        RectF rect = new RectF(padding, padding, width - padding, height - padding);
        float r = radius;
        canvas.drawRoundRect(rect, r, r, paint);

        //画边框
        if (outWidth > 0) {
            Paint borderpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderpaint.setColor(outColor);
            borderpaint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the same rectangle, so a 6 px border covers 3 px of the
            // image and reaches the bitmap edge.
            borderpaint.setStrokeWidth(padding);

            canvas.drawRoundRect(rect, r, r, borderpaint);
        }

        return squareBitmap;
    }
}
