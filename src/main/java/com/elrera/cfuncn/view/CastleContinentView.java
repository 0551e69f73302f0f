/*
 * Draws a square castle map as a grid over a background image, with a marker at each grid point
 * whose row and column match a castle record's location. onDraw rebuilds the list of tappable
 * points on every pass and stores marked points in a record list. A touch near a marked point
 * opens a popup showing the castle's name, rank and icon. Tapping that popup opens
 * CastleInfoActivity. Callers set data with setData and expansion with setExpanded or
 * showPop(boolean). When the map is expanded and no popup is open, the view shortly shows one for
 * a randomly chosen marked point.
 */
package com.elrera.cfuncn.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrera.cfuncn.CastleInfoActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.CastleMapInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**城堡足迹
 * 九宫格
 * 9*9
 */
public class CastleContinentView extends View {
    private Paint mPaint;//网格画笔
    private Paint mPaintCircleOut;//中间画笔
    private Paint mPaintCircleIn;//内圆画笔
    private Context mContext;
    private int width=0;
    private int STYLE_NORMAL=1;
    private int STYLE_CIRCLE=2;
    private int mStyle;
    private PopupWindow mPopupWindow;
    /**
     * Rebuilt on every onDraw with one entry per grid point in row-major order; onTouchEvent
     * hit-tests against it.
     */
    private List<CircleInfo> mHotList;//热点
    /**
     * Also widens the tap box in isMarker; onDraw lowers both radii to 6 and 3 on a
     * 1440-pixel-wide screen, and they stay lowered.
     */
    private float mOutCircleRadius = 8;//外圆半径
    private float mInCircleRadius = 4;//内圆半径

    private Paint mPaintJoin;//连接画笔
    /**
     * Grid cells per side; the drawn points are one more than this count, so 9 gives 10 by 10
     * points.
     */
    private int mHNum =9;
    private int mVNum =9;
    private boolean mPopShow;
    /**
     * Subtracted from the popup's y position; nothing in this class assigns it, so it stays 0.
     */
    private int mDistanceY;
    /**
     * Points that carry a castle record, filled as a side effect of drawing; initPop picks from it
     * at random.
     */
    private List<CircleInfo> mCircleRecordList;
    /**
     * Cached open state of the popup, refreshed from the window in showPop(boolean) and cleared
     * when a popup item is tapped.
     */
    private boolean mPopShowing=false;
    private  int offsetX=0;
    /**
     * Gate for the automatic popup: while false, showPop(boolean) never calls initPop.
     */
    private boolean mExpanded=false;
    private List<CastleMapInfo.MapInfo> mData;
    /**
     * Becomes true on the first non-null setData and is never reset.
     */
    private boolean mInit;

    /**
     * Every constructor ends in init, so the size, background and paints are set however the view
     * is created.
     */
    public CastleContinentView(Context context) {
        super(context);
        init(context);
    }

    public CastleContinentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CastleContinentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CastleContinentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
       this.mContext = context;
       //设定个宽高
        FrameLayout.LayoutParams  params1 = new FrameLayout.LayoutParams (0,0);
        params1.width = AppUtil.getScreenWidth(mContext);
        params1.height = AppUtil.getScreenWidth(mContext);
        setLayoutParams(params1);
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.home_bg_map));

        // Four paints follow: grid lines, crosses at empty points, the inner marker circle and the
        // green marker circle; onDraw changes the style and stroke width of the green one.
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
        mHotList=new ArrayList<>();
        mCircleRecordList=new ArrayList<>();

        // The style is only stored; onDraw does not read it.
        setStyle(STYLE_CIRCLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Checked on every draw, but the values are only ever lowered, so the change persists.
        if (AppUtil.getScreenWidth(mContext) == 1440) {
            mOutCircleRadius = 6;
            mInCircleRadius = 3;
        }
        width=30;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        //网格大小
        int preHSize = getMeasuredHeight() /mHNum;
        int preVSize = getMeasuredWidth()/mVNum;

        //画线
        mHotList.clear();
        // Both bounds are inclusive, so points lie on the outer edges as well as inside.
        for (int i = 0; i <=mHNum; i++){
          int x = i * preHSize;
            for (int j =0;j <= mVNum; j++){
                if(i>=0){
                    float y = i*preHSize;
                    // Draws the horizontal line for row i; it repeats for every j of that row.
                    canvas.drawLine(0,y,getMeasuredWidth(),y,mPaint);
                }
                int x1 = j *preVSize;
                int y = i *preHSize;
               if(i >=0){

                       // Every grid point gets an entry, marked or not; touches later ignore
                       // entries without a castle id.
                       CircleInfo circleInfo = new CircleInfo();
                       circleInfo.rx=x1;
                       circleInfo.ry=y;
                       if(getData() != null && getData().size() > 0){

                           for (CastleMapInfo.MapInfo mapInfo : getData()) {

                               // A location must be two integers joined by a comma; "2,5" marks
                               // row 2, column 5, which is x=600 and y=240 on a 1080-pixel view. A
                               // part that does not parse throws NumberFormatException out of
                               // onDraw.
                               if(mapInfo.location !=null && mapInfo.location.contains(",")){
                                   int row = Integer.valueOf(mapInfo.location.split(",")[0]);
                                   int col = Integer.valueOf(mapInfo.location.split(",")[1]);
                                   if(row == i && col ==j ){
                                       //当前
                                       circleInfo.mapInfo=mapInfo;
                                       //圆圈
                                       mPaintCircleOut.setStyle(Paint.Style.FILL);
                                       canvas.drawCircle(x1,y,mInCircleRadius,mPaintCircleOut);
                                       //外圆
                                       mPaintCircleOut.setStrokeWidth(3f);
                                       mPaintCircleOut.setStyle(Paint.Style.STROKE);
                                       canvas.drawCircle(x1,y,mOutCircleRadius,mPaintCircleOut);
                                       LogUtil.d("===地图装数据====="+mapInfo.name+"========"+circleInfo.mapInfo.name);
                                       // The record list only grows and is capped at the data
                                       // size. After the first full draw, later draws do not
                                       // replace its entries; new data from setData clears it.
                                       if(mCircleRecordList.size() < getData().size()){
                                              mCircleRecordList.add(circleInfo);
                                       }

                                   }else{
                                       //十字
                                       canvas.drawLine(x1-6,y,x1+6,y,mPaintJoin);
                                       canvas.drawLine(x1,y-6,x1,y+6,mPaintJoin);
                                   }
                               }

                           }

                       }
                       // Added after the data scan so that, on a match, the entry already carries
                       // its castle record.
                       mHotList.add(circleInfo);
               }


               // Vertical lines run down from every point to 6 pixels above the bottom edge, and
               // only when data is present.
               if(getData() != null && getData().size() > 0){
                   canvas.drawLine(x1,y+6,x1,getMeasuredHeight()-6,mPaint);
               }
            }
        }
        LogUtil.d("======地图点位置======"+mHotList.size());
        super.onDraw(canvas);
    }

    public void setStyle(int style) {
        this.mStyle = style;
    }

    /**
     * One grid point in view pixels, plus the castle record drawn there, if any.
     */
    private class CircleInfo{
        /**
         * 自定义的info
         */
        public CastleMapInfo.MapInfo mapInfo;
        /**
         * 真实的x,y坐标
         */
        private int rx,ry;
        /**
         * 当前的队列点上
         */
        private int hNum, vNum;


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is checked; each hit point with a castle id opens a popup.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            float x=event.getX();
            float y=event.getY();
            LogUtil.d("点击的位置："+x+"，"+y);
            // All hit points are scanned; showPop closes any open popup first, so on overlapping
            // hits the last point in the list wins.
            for(int i=0;i<mHotList.size();i++){
               if(isMarker(mHotList.get(i),x,y)){
                   //判断圆圈组
                   if (mHotList.get(i).mapInfo != null && !TextUtils.isEmpty(mHotList.get(i).mapInfo.id)){
                       LogUtil.d("点击的位置，显示气泡吧:,"+mHotList.get(i).mapInfo.name);
                       showPop(this,mHotList.get(i));
                   }else{
                       LogUtil.d("点击位置，无效");
                   }
               }
            }
        }
        // The base View decides whether the gesture counts as consumed.
        return super.onTouchEvent(event);
    }

    /**
     * Picks a random marked point and shows its popup 10 ms later on a Handler bound to the
     * calling thread's looper, which is why it must run on a looper thread such as the main
     * thread.
     */
    private void initPop() {
        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // The index is drawn over the data size but used on the record list, which can be
                // smaller before the first draw or when some records have no location.
                int index=genIndex();
                // An index beyond the record list skips the popup silently.
                if(mCircleRecordList.size() > index){
                    CircleInfo info=mCircleRecordList.get(index);
                    LogUtil.d("=====地图热点数==="+mCircleRecordList.size());
                    LogUtil.d("=====地图信息显示位置===："+index+"，"+info.rx+"，"+info.ry);
                    // The point is tested against its own box, so this passes whenever the entry
                    // is not null.
                    if(isMarker(info,info.rx,info.ry)){
                        if( mCircleRecordList.get(index) != null ){
                            LogUtil.d("===地图信息===圆点==="+mCircleRecordList.get(index).mapInfo.id+"，"+mCircleRecordList.get(index).mapInfo.name);
                            info.mapInfo=mCircleRecordList.get(index).mapInfo;
                            LogUtil.d("===地图信息展示======="+info.mapInfo.name);
                            showPop(CastleContinentView.this,info);
                        }
                        showPop(CastleContinentView .this,info);
                        mPopShowing=true;
                    }
                }

            }
        };
        handler.postDelayed(runnable,10);
    }

    /**
     * Hit box half-size is the outer radius plus 12, with strict bounds: at rx=360 and radius 8, x
     * must lie strictly between 340 and 380. A null entry never hits.
     */
    private boolean isMarker(CircleInfo info, float x, float y) {
        boolean isMarkerX=false;
        boolean isMarkerY=false;
        if (info != null) {
            float size=12;
            if(x >info.rx -mOutCircleRadius-size&& x<info.rx+mOutCircleRadius+size){
                isMarkerX=true;
            }
            if(y >info.ry -mOutCircleRadius - size && y<info.ry +mOutCircleRadius + size){
                isMarkerY=true;
            }
        }
        if (isMarkerX == false || isMarkerY == false) {
            return false;
        }
        return true;
    }

    /**
     * The entry must carry a castle record, since the code reads its name, rank and icon directly.
     */
    public void showPop(View view, CircleInfo circleInfo) {
        int x = circleInfo.rx;
        int y = circleInfo.ry;

        LogUtil.d("地图显示，x位置："+x+"， y位置："+y);
        // Closes the previous popup so that only one is open at a time.
        dismissPop();
        View layout=LayoutInflater.from(mContext).inflate(R.layout.custom_pop_home,null);
        LinearLayout layoutPop = layout.findViewById(R.id.layoutPop);
        layoutPop.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        if(LanguageUtil.isEN()){
            layoutPop.addView(LayoutInflater.from(mContext).inflate(R.layout.layout_home_pop_castle_en, null));
        }else{
            layoutPop.addView(LayoutInflater.from(mContext).inflate(R.layout.layout_home_pop_castle_en, null));
        }
        ImageView ivStar=layout.findViewById(R.id.ivStar);
        TextView tvName=layout.findViewById(R.id.tvCname);
        TextView tvRank=layout.findViewById(R.id.tvCrank);
        ImageView ivIcon=layout.findViewById(R.id.ivCastleIcon);
        tvName.setText(circleInfo.mapInfo.name);
        tvRank.setText("NO."+circleInfo.mapInfo.rank);
        // mContext is cast to Activity, so this path assumes the view was created with an Activity
        // context.
        if(AppUtil.isValidContext(mContext)) {
            if(!((Activity)mContext).isFinishing() ){
                ImageLoadUtil.load(mContext, APIConstants.getImageUrl(circleInfo.mapInfo.icon),ivIcon,R.mipmap.ic_avatar_default,R.mipmap.ic_avatar_default);
            }
            // Each of the three tap targets opens the castle page, closes the popup and drops the
            // reference to it.
            ivStar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(circleInfo);
                    mPopupWindow.dismiss();
                    mPopShowing=false;
                    mPopupWindow=null;
                }
            });
            tvName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(circleInfo);
                    mPopupWindow.dismiss();
                    mPopShowing=false;
                    mPopupWindow=null;
                }
            });
            ivIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(circleInfo);
                    mPopupWindow.dismiss();
                    mPopShowing=false;
                    mPopupWindow=null;
                }
            });
            // If the context is not valid, no window is created and mPopupWindow keeps its
            // previous value.
            mPopupWindow=new PopupWindow(layout,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
            // The layout is measured unbounded so that its natural width is known before it is
            // placed.
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int clickViewWidth = view.getWidth();
            int viewWidth = layout.getMeasuredWidth();
            int i = clickViewWidth / 2;
            int j = viewWidth / 2;
            int rt = view.getRight();
            int lf = view.getLeft();
            Log.d("CFun","====屏幕宽度==，"+AppUtil.getScreenWidth(mContext));

            Log.d("CFun","====屏幕高度==，"+AppUtil.getScreenHeight(mContext));
            final int width =AppUtil.getScreenWidth(mContext);
            final int height =AppUtil.getScreenHeight(mContext);
            // A background drawable is set together with outside touch so that a tap outside can
            // close the popup; focus is switched off after the constructor requested it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(false);
            //按屏幕宽度调整水平偏移
          if(width == 3240){
              offsetX=104;
          }else if(width ==1440){
              offsetX=70;
          }else if(width == 2835){
              offsetX=83;
          }else{
              offsetX=88;
          }

            // Placement is posted to the looper so the window is shown after the current call
            // returns. For a 1080-pixel view on a screen of another width, point (360,480) gives x
            // = 360-120-88 = 152 and y = 480-360+8-0 = 128.
            Handler handler=new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("地图","===宽度==="+width+"，"+height);
                    if(width == 1440){
                        if(height == 2368){
                            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x - getMeasuredWidth()/mHNum - offsetX, y-3*getMeasuredHeight()/ mVNum+58 - mDistanceY);
                        }else{
                            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x - getMeasuredWidth()/mHNum - offsetX, y-3*getMeasuredHeight()/mVNum + 6 - mDistanceY);
                        }
                    }else{
                        mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x - getMeasuredWidth()/mHNum - offsetX, y-3*getMeasuredHeight()/mVNum + 8 - mDistanceY);
                    }
                }
            });
        }else{
            // With no valid context, only the default icon is set and nothing is shown.
            ivIcon.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_avatar_default));
        }
    }

    /**
     * The castle id and name travel as the "castleId" and "castleName" extras.
     */
    private void startActivity(CircleInfo circleInfo) {
        Intent intent=new Intent(mContext, CastleInfoActivity.class);
        intent.putExtra("castleId",circleInfo.mapInfo.id);
        intent.putExtra("castleName",circleInfo.mapInfo.name);
        mContext.startActivity(intent);
    }

    private int genIndex() {
        // mData must be non-null here; showPop(boolean) reaches initPop only when it is.
        int max=mData.size();
        int min=0;
        Random random = new Random();
        // nextInt(max) is already below max + 1, so the modulo and + 0 leave it unchanged and the
        // result is in [0, max). An empty mData gives 0.
        if(max <= 0){
            return 0;
        }
        int s = random.nextInt(max)%(max-min+1) + min;
        return s;
    }

    /**
     * Hides the popup but keeps the reference, so showPop(boolean) can later read its closed
     * state.
     */
    public void dismissPop(){
        if(mPopupWindow !=null){
            if(mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
        }
    }


    /**
     * Row sets mVNum, which onDraw uses to divide the width, and col sets mHNum, which divides the
     * height. Nothing is redrawn until the next invalidate.
     */
    public CastleContinentView setNum(int row, int col) {
        this.mVNum=row;
        this.mHNum=col;
        return this;
    }

    /**
     * Null data is stored but keeps the old record list and triggers no redraw; non-null data
     * clears the records and requests a draw that rebuilds them.
     */
    public void setData(List<CastleMapInfo.MapInfo> data) {
        this.mData= data;
        if(mData != null){
            mCircleRecordList.clear();
            invalidate();
            mInit=true;
        }
    }

    public List<CastleMapInfo.MapInfo> getData() {
        return this.mData;
    }


    public boolean isInit() {
        return mInit;
    }

    /**
     * Stores the flag and then runs the same logic as showPop with that value.
     */
    public CastleContinentView setExpanded(boolean expanded) {
        this.mExpanded=expanded;
        if(mExpanded){
            showPop(true);
        }else{
            showPop(false);
        }
        return this;
    }

    public CastleContinentView setPopShow(boolean isShow) {
        this.mPopShow=isShow;
        return this;
    }

    /**
     * With null data, this only closes any popup; otherwise it may start the automatic popup when
     * expanded, requested and none is showing.
     */
    public void showPop(boolean isShow) {
        setPopShow(isShow);
        if(mData != null){

            // Re-reads the window so the flag catches popups closed by an outside tap.
            if(mPopupWindow !=null) {
                mPopShowing = mPopupWindow.isShowing();
            }
            // Checked after the refresh so that a collapsed map still records the current popup
            // state.
            if(!mExpanded){
               return;
            }
            if(!mPopShowing && mPopShow){
                initPop();
            }
        }else{
            dismissPop();
        }
    }

    /**
     * Builds the same popup content and tap handlers as showPop, but creates and shows no window;
     * the handlers act on whatever mPopupWindow holds when tapped.
     */
    private void genPop(CircleInfo info) {
            View layout=LayoutInflater.from(mContext).inflate(R.layout.custom_pop_home,null);
            LinearLayout layoutPop = layout.findViewById(R.id.layoutPop);
            layoutPop.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            if(LanguageUtil.isEN()){
                layoutPop.addView(LayoutInflater.from(mContext).inflate(R.layout.layout_home_pop_castle_en, null));
            }else{
                layoutPop.addView(LayoutInflater.from(mContext).inflate(R.layout.layout_home_pop_castle_en, null));
            }
            ImageView ivStar=layout.findViewById(R.id.ivStar);
            TextView tvName=layout.findViewById(R.id.tvCname);
            TextView tvRank=layout.findViewById(R.id.tvCrank);
            ImageView ivIcon=layout.findViewById(R.id.ivCastleIcon);
            tvName.setText(info.mapInfo.name);
            tvRank.setText("NO."+info.mapInfo.rank);
            // Same rule as in showPop: the icon loads only for a live Activity, and the tap
            // handlers exist only for a valid context.
            if(AppUtil.isValidContext(mContext)) {
            if(!((Activity)mContext).isFinishing() ){
                ImageLoadUtil.load(mContext, APIConstants.getImageUrl(info.mapInfo.icon),ivIcon,R.mipmap.ic_avatar_default,R.mipmap.ic_avatar_default);
            }
            ivStar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(info);
                    mPopupWindow.dismiss();
                    mPopShowing=false;
                    mPopupWindow=null;
                }
            });
            tvName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(info);
                    mPopupWindow.dismiss();
                    mPopShowing=false;
                    mPopupWindow=null;
                }
            });
            ivIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(info);
                    mPopupWindow.dismiss();
                    mPopShowing=false;
                    mPopupWindow=null;
                }
            });
        }else{
            ivIcon.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_avatar_default));
        }
    }

}
