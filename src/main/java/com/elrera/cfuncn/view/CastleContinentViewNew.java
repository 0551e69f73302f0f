/*
 * Draws a square grid of intersections the width of the screen, marks the castle positions given
 * in map data, and paints a bubble for one selected castle and name labels for the other castles.
 * Each onDraw rebuilds mHotList, which holds every intersection, and mCircleRecordList, which
 * holds the castle intersections. onTouchEvent and initPop read these lists to choose mCircleInfo,
 * then postInvalidate so the next draw paints the bubble through genMyPop. A tap inside the
 * selected castle's bubble opens CastleInfoActivity with that castle's id and name. setData
 * supplies the castles, and setExpanded or showPop selects a castle automatically after a short
 * delay.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.CastleInfoActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.CastleMapInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Describe：9*9城堡
 */
public class CastleContinentViewNew extends View {

    private int width = 0;

    private Paint mPaint;
    private Paint mPaintJoin;
    private Paint mPaintCircleIn;
    private Paint mPaintCircleOut;

    /**
     * Radii of the castle marker's filled dot and outer ring, in pixels. onDraw reduces them to 6
     * and 3 on screens 1440 px wide, and isMarker uses the outer radius to size the tap box.
     */
    private float mOutCircleRadius = 8;
    private float mInCircleRadius = 4;

    /**
     * mHNum divides the height into rows and mVNum divides the width into columns. Because onDraw
     * loops from 0 through each count inclusive, 9 by 9 gives 10 × 10 = 100 intersections.
     */
    private int mHNum = 9;
    private int mVNum = 9;

    /**
     * Castles with a "row,column" location string. Entries without a comma are ignored when
     * drawing.
     */
    private List<CastleMapInfo.MapInfo> mData;
    private boolean mInit;

    /**
     * The castle whose bubble genMyPop paints. It is set only from a castle entry and is never
     * cleared, so once a castle is chosen the bubble is drawn on every pass.
     */
    private CircleInfo mCircleInfo;

    /**
     * mHotList holds every intersection, including those without a castle, and is used for tap
     * tests. mCircleRecordList holds only castle intersections, and the bubble lookup and the
     * labels use it.
     */
    private List<CircleInfo> mHotList;
    private List<CircleInfo> mCircleRecordList;

    private Context mContext;

    private boolean mPopShow;

    private boolean mExpanded;//是否展开

    private int mStyle;

    /**
     * Replaced by a new instance on each draw while a castle is selected. onTouchEvent tests taps
     * against it only when it is non-null.
     */
    private CastlePopView mPopView;

    private int STYLE_NORMAL = 0X0001;

    private int STYLE_CIRCLE = 0X0002;

    public CastleContinentViewNew(Context context) {
        super(context);
        init(context);
    }

    public CastleContinentViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CastleContinentViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CastleContinentViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Sets square layout params that are one screen width on each side, which makes the grid
     * spacing equal on both axes. The view must sit in a parent that accepts
     * FrameLayout.LayoutParams.
     */
    private void init(Context context) {
        this.mContext = context;
        //宽度为屏幕宽度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.width = AppUtil.getScreenWidth(mContext);
        params.height = AppUtil.getScreenWidth(mContext);
        setLayoutParams(params);
        mTemp = new ImageView(mContext);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.home_bg_map));

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mContext.getResources().getColor(R.color.gray_E8E));
        mPaint.setStrokeWidth(0.007f);

        mPaintJoin = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintJoin.setStyle(Paint.Style.FILL);
        mPaintJoin.setColor(mContext.getResources().getColor(R.color.gray_F8F));
        mPaintJoin.setStrokeWidth(0.03f);

        mPaintCircleIn = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircleIn.setStyle(Paint.Style.FILL);
        mPaintCircleIn.setColor(mContext.getResources().getColor(R.color.gray_F4F));
        mPaintCircleIn.setStrokeWidth(1);

        mPaintCircleOut = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircleOut.setStyle(Paint.Style.FILL);
        mPaintCircleOut.setColor(mContext.getResources().getColor(R.color.green_44D));
        mPaintCircleOut.setStrokeWidth(1);

        mHotList = new ArrayList<>();
        mCircleRecordList = new ArrayList<>();

        // The stored style is not read by any drawing code here.
        setStyle(STYLE_CIRCLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AppUtil.getScreenWidth(mContext) == 1440) {
            mOutCircleRadius = 6;
            mInCircleRadius = 3;
        }
        width = 30;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Pixel spacing between rows and columns. For example, a height of 900 divided by 9 rows
        // gives 100, so row 2 lies at y = 200.
        int xIndex = getMeasuredHeight() / mHNum;
        int yIndex = getMeasuredWidth() / mVNum;
        mHotList.clear();
        mCircleRecordList.clear();
        // The outer loop steps over rows, giving the y coordinate yy, and the inner loop steps
        // over columns, giving xx. The horizontal line at yy is drawn again on every inner step.
        for (int x = 0; x <= mHNum; x++) {
            int yy = x * xIndex;
            for (int y = 0; y <= mVNum; y++) {
                if (x >= 0) {
                    canvas.drawLine(0, yy, getMeasuredWidth(), yy, mPaint);
                }
                int xx = y * yIndex;
                if (x >= 0) {
                    CircleInfo circleInfo = new CircleInfo();
                    circleInfo.rx = xx;
                    circleInfo.ry = yy;
                    if (mData != null && mData.size() > 0) {
                        for (CastleMapInfo.MapInfo mapInfo : mData) {
                            // The location string is split as row then column. For example, "2,3"
                            // on a 900 px grid gives a circle at xx = 300, yy = 200. A part that
                            // is not a number makes Integer.valueOf throw during drawing.
                            if (mapInfo.location != null && mapInfo.location.contains(",")) {
                                int i = Integer.valueOf(mapInfo.location.split(",")[0]);
                                int j = Integer.valueOf(mapInfo.location.split(",")[1]);
                                if (i == x && j == y) {
                                    circleInfo.mapInfo = mapInfo;
                                    mPaintCircleOut.setStyle(Paint.Style.FILL);
                                    // The same paint draws a filled inner dot and then an outer
                                    // ring with stroke width 3. Its style is reset to FILL before
                                    // each castle dot, because the ring leaves it set to STROKE.
                                    canvas.drawCircle(xx, yy, mInCircleRadius, mPaintCircleOut);
                                    mPaintCircleOut.setStrokeWidth(3);
                                    mPaintCircleOut.setStyle(Paint.Style.STROKE);
                                    canvas.drawCircle(xx, yy, mOutCircleRadius, mPaintCircleOut);
                                    // The record list is rebuilt on every draw and is only appended
                                    // while smaller than the data size.
                                    if (mCircleRecordList.size() < getData().size()) {
                                        mCircleRecordList.add(circleInfo);
                                    }
                                } else {
                                    //非城堡位置画十字
                                    canvas.drawLine(xx - 6, yy, xx + 6, yy, mPaintJoin);
                                    canvas.drawLine(xx, yy - 6, xx, yy + 6, mPaintJoin);
                                }
                            }
                        }
                    }

                    // Every intersection is recorded, with or without a castle, so that a tap can
                    // be matched to any of them. Only entries whose mapInfo has an id lead to a
                    // selection.
                    mHotList.add(circleInfo);
                }

                if (mData != null && mData.size() > 0) {
                    // A vertical line runs from 6 px below this intersection to 6 px above the
                    // bottom. This leaves a gap around the cross or marker, and no vertical lines
                    // are drawn until data is present.
                    float vStartY = yy + 6;
                    float vEndY = getMeasuredHeight() - 6;
                    canvas.drawLine(xx, vStartY, xx, vEndY, mPaint);
                }
            }
        }

        // The bubble and labels are painted after the grid so that they sit on top of it.
        genMyPop(canvas);
        super.onDraw(canvas);
    }

    public void setStyle(int style) {
        this.mStyle = style;
    }

    private ImageView mTemp;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. The event still goes to the superclass, and its result is
        // returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            LogUtil.d("点击的位置：" + x + "，" + y);
            for (int i = 0; i < mHotList.size(); i++) {
                if (mPopView != null) {
                    // The tap is tested against the bubble of the currently selected castle.
                    // mPopView exists only after a draw with a selection, so mCircleInfo is
                    // non-null here.
                    boolean valid = mPopView.isValid(x, y, mCircleInfo.rx, mCircleInfo.ry);
                    if (mCircleInfo.rx == mHotList.get(i).rx
                            && mCircleInfo.ry == mHotList.get(i).ry && valid) {
                        // The bubble test and the check for the selected intersection must both
                        // pass to open the details. A tap elsewhere falls through to the marker
                        // hit test, which can move the selection.
                        startActivity(mCircleInfo);
                    } else if (isMarker(mHotList.get(i), x, y)) {

                        if (mHotList.get(i).mapInfo != null && !TextUtils.isEmpty(mHotList.get(i).mapInfo.id)) {
                            CircleInfo circleInfo = mHotList.get(i);
                            LogUtil.d("地图点击的位置，显示气泡吧:," + mHotList.get(i).mapInfo.name + circleInfo.rx + "," + circleInfo.ry);
                            mCircleInfo = circleInfo;
                            // Only stores the new selection. The bubble appears when the next
                            // onDraw runs genMyPop.
                            postInvalidate();
                        } else {
                            LogUtil.d("点击位置，无效");
                        }

                    }
                }


            }

        }
        return super.onTouchEvent(event);
    }

    private void initPop() {
        // Runs 10 ms later on a Handler bound to the calling thread's looper. mCircleRecordList is
        // filled only by onDraw, so the lookup finds nothing unless a draw has already happened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = genIndex();
                // Skips the auto-selection when the chosen data index is at or past the number of
                // recorded castles.
                if (mCircleRecordList.size() > i) {

                    CircleInfo circleInfo = null;
                    LogUtil.d("CFun", "==地图==" + mData.get(i).id + "=====" + mData.get(i).name + "==显示==" + mData.get(i).map_show);
                    // Looks up the recorded intersection by the chosen castle's id, so a castle
                    // whose location was never drawn returns early.
                    for (int j = 0; j < mCircleRecordList.size(); j++) {
                        if (mData.get(i).id.equals(mCircleRecordList.get(j).mapInfo.id)) {
                            circleInfo = mCircleRecordList.get(j);
                            circleInfo.mapInfo = mCircleRecordList.get(j).mapInfo;
                            break;
                        }
                    }
                    if (circleInfo == null) {
                        return;
                    }
                    LogUtil.d("=====地图热点数===" + mCircleRecordList.size() + "=====" + mData.get(i).name + "==显示==" + mData.get(i).map_show);
                    LogUtil.d("=====找到的====" + circleInfo.mapInfo.name + "======" + circleInfo.mapInfo.map_show);
                    // Passing the circle's own centre always falls inside its box, because the
                    // half-width is a positive radius plus 12.
                    boolean marker = isMarker(circleInfo, circleInfo.rx, circleInfo.ry);
                    if (marker) {
                        mCircleInfo = circleInfo;
                        postInvalidate();
                    } else {
                        return;
                    }
                    // Setting this flag stops later showPop calls from starting another
                    // auto-selection.
                    mPopShowing = true;
                }

            }
        }, 10);

    }

    private boolean isMarker(CircleInfo circleInfo, float x, float y) {
        boolean isMarkerX = false;
        boolean isMarkerY = false;
        if (circleInfo != null) {
            // The hit box spreads mOutCircleRadius + 12 px either side of the centre, with strict
            // bounds. With radius 8, a tap at rx + 19 hits and a tap at rx + 20 misses.
            int w = 12;
            isMarkerX = (x > (circleInfo.rx - mOutCircleRadius - w) && x < (circleInfo.rx + mOutCircleRadius + w));
            isMarkerY = (y > (circleInfo.ry - mOutCircleRadius - w) && y < (circleInfo.ry + mOutCircleRadius + w));
        }
        return isMarkerX && isMarkerY;
    }

    private boolean mPopShowing = false;

    private void startActivity(CircleInfo circleInfo) {
        Intent intent = new Intent();
        intent.setClass(mContext, CastleInfoActivity.class);
        intent.putExtra("castleId", circleInfo.mapInfo.id);
        intent.putExtra("castleName", circleInfo.mapInfo.name);
        mContext.startActivity(intent);
    }

    private int genIndex() {
        int count = mData.size();
        // nextInt(count) is already below count + 1, so the modulo leaves it unchanged and i is
        // uniform in [0, count).
        int i = new Random().nextInt(count) % (count - 0 + 1) + 0;

        if (mData != null) {
            for (int j = 0; j < mData.size(); j++) {
                // The first castle whose map_show is "1" wins over the random pick. The random
                // index is used only when no castle has that flag.
                if ("1".equals(mData.get(j).map_show)) {
                    i = j;
                    LogUtil.d("CFun", "======找到地图=====" + mData.get(j).name + "，" + j);
                    return i;
                }
            }
        }
        return i;
    }

    /**
     * Returns this for chaining. vNum sets the column divisor (width) and hNum sets the row
     * divisor (height).
     */
    public CastleContinentViewNew setNum(int vNum, int hNum) {
        this.mVNum = vNum;
        this.mHNum = hNum;
        return this;
    }

    /**
     * A null list leaves mInit and the display unchanged, so isInit reports whether any non-null
     * data has been set.
     */
    public void setData(List<CastleMapInfo.MapInfo> data) {
        this.mData = data;
        if (mData != null) {
            invalidate();
            mInit = true;
        }
    }

    public List<CastleMapInfo.MapInfo> getData() {
        return this.mData;
    }

    public boolean isInit() {
        return mInit;
    }

    public CastleContinentViewNew setExpanded(boolean expanded) {
        this.mExpanded = expanded;
        if (mExpanded) {
            showPop(true);
        } else {
            showPop(false);
        }
        return this;
    }

    public CastleContinentViewNew setPopShow(boolean popShow) {
        this.mPopShow = popShow;
        return this;
    }

    /**
     * The auto-selection starts only with non-empty data, an expanded view, popShow true and no
     * bubble already flagged as showing.
     */
    public void showPop(boolean showPop) {
        setPopShow(showPop);
        if (mData != null && !mData.isEmpty() && mExpanded) {
            if (!mPopShowing && mPopShow) {
                initPop();
            }
        }
    }

    //============custom pop==========================

    private void genMyPop(Canvas canvas) {
        if (mCircleInfo != null) {
            mPopView = new CastlePopView(mContext);
            // The callback invalidates the view once the icon has loaded, so the bubble is drawn
            // again with its image.
            mPopView.setData(mCircleInfo.mapInfo.name, mCircleInfo.mapInfo.rank, mCircleInfo.mapInfo.icon, () -> invalidate());
            mPopView.show();
            // show() must run before this, because it adds the inflated content to the pop view
            // that is being rasterised. The bitmap is then centred on the selected intersection.
            Bitmap viewBitmap = AppUtil.getViewBitmap(mPopView.getContentView());
            Paint paint = new Paint();
            canvas.drawBitmap(viewBitmap
                    , mCircleInfo.rx - viewBitmap.getWidth() / 2
                    , mCircleInfo.ry - viewBitmap.getHeight() / 2
                    , paint);
            LogUtil.d("地图绘制位置：" + mCircleInfo.rx + "，" + mCircleInfo.ry);
        }
        //为其他城堡绘制名称标签
        if (mCircleInfo != null) {
            // Labels are drawn only for recorded castles other than the selected one, matched by
            // id. Each label is a white TextView in 10 sp, rasterised and centred 12 dp below its
            // circle.
            for (int i = 0; i < mCircleRecordList.size(); i++) {
                if (!mCircleInfo.mapInfo.id.equals(mCircleRecordList.get(i).mapInfo.id)) {
                    CircleInfo circleInfo = mCircleRecordList.get(i);
                    circleInfo.mapInfo = mCircleRecordList.get(i).mapInfo;
                    boolean marker = isMarker(circleInfo, circleInfo.rx, circleInfo.ry);
                    if (marker) {
                        TextView textView = new TextView(mContext);
                        textView.setText(circleInfo.mapInfo.name);
                        textView.setBackgroundColor(ResUtil.getColor(R.color.white));
                        textView.setTextColor(ResUtil.getColor(R.color.black_303));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        Bitmap viewBitmap = AppUtil.getViewBitmap(textView);
                        Paint paint = new Paint();
                        canvas.drawBitmap(viewBitmap
                                , circleInfo.rx - viewBitmap.getWidth() / 2
                                , circleInfo.ry - viewBitmap.getHeight() / 2 + AppUtil.dip2px(mContext, 12)
                                , paint);
                        LogUtil.d("地图绘制位置：" + circleInfo.rx + "，" + circleInfo.ry);
                        mPopShowing = true;
                    }
                }
            }
        }
    }


    //圆点位置对象

    private class CircleInfo {
        private int hNum;
        private int vNum;
        /**
         * Pixel centre of the intersection, where rx is the column position and ry is the row
         * position. mapInfo stays null for intersections without a castle.
         */
        private int rx;
        private int ry;
        public CastleMapInfo.MapInfo mapInfo;
    }
}
