/*
 * Shows the user's 矿量 screen: today's total, a conversion rate, and one timeline row per record.
 * The title bar has a rule link that opens SmartContractInfoActivity with type 1, and LocalUtil is
 * given that link's view along with View.INVISIBLE. initData makes a single request for page
 * curPage, which comes from BaseActivity. On success it fills the summary texts and passes the
 * records to setData, which appends the rows. There is no refresh or paging, so the rows are built
 * once per request.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.KLInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.KLInfoCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.TimeUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.UnderLineLinearLayout;

import java.util.List;

import okhttp3.Call;

/**
 * 我的矿量
 */
public class MyKlActivity extends BaseActivity {
    /**
     * These are filled from the response in initData. The labels set in initView stay as fixed
     * text.
     */
    private TextView mTvLastRankVal, mTvEqualRankVal, mTvLastScale, mTvToadyKlVal;
    private UnderLineLinearLayout mUnderLineLinearLayout;
    private EditText mEtNick;

    @Override
    protected void setTitleBarDetail(TitleBarView barView) {
        barView.setTitle(ResUtil.getString(R.string.kl_num_title));
        barView.setRight(ResUtil.getString(R.string.kl_rule), true);
        barView.setRightColor(R.color.green_44D);
        barView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(MyKlActivity.this, SmartContractInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        LocalUtil.setMarketViewState(barView.getRightView(), View.INVISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_kl;
    }

    @Override
    protected void initView() {
        // This is kept local because its text is set once and never changes.
        TextView mTvToday = findViewById(R.id.tvToadyKl);
        mTvLastRankVal = findViewById(R.id.tvLastRankVal);
        mTvToadyKlVal = findViewById(R.id.tvToadyKlVal);
        mTvEqualRankVal = findViewById(R.id.tvEqualRankVal);
        mTvLastScale = findViewById(R.id.tvLastScale);
        mUnderLineLinearLayout = findViewById(R.id.underline_layout);
        mTvToday.setText(ResUtil.getString(R.string.today_kl));
        // Only the prefix "1 <kl> =" is set here. The rate value goes into mTvEqualRankVal in
        // initData.
        mTvLastRankVal.setText("1 " + ResUtil.getString(R.string.kl) + "=");
        mTvLastScale.setText("(" + ResUtil.getString(R.string.yes_kl_scale) + ")");

    }

    @Override
    protected void initData() {
        // If the request fails, onError is empty, so the views keep their initial texts.
        NetExecutor.userWorkload(curPage, "", new KLInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(KLInfo response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("", response.list.size() + "");
                    // An empty or null today_total shows "0.00". Otherwise the value is formatted
                    // with AppUtil.addComma.
                    mTvToadyKlVal.setText(TextUtils.isEmpty(response.today_total) ? "0.00" : AppUtil.addComma(response.today_total));
                    String scale = response.conver_scale;
                    // A missing scale falls back to "0.00" so the rate label always has a number.
                    if (TextUtils.isEmpty(scale)) {
                        scale = "0.00";
                    }
                    // LocalUtil.setMarket receives two versions of the text, one ending with the
                    // diamond unit and one with the cfun unit.
                    LocalUtil.setMarket(mTvEqualRankVal, scale + " " + ResUtil.getString(R.string.diamond), scale + " " + ResUtil.getString(R.string.cfun));
                    setData(response.list);
                }
            }
        });

    }

    /**
     * Inflates one item_line_vertical row per record, in list order, and appends it to
     * mUnderLineLinearLayout. Rows are only added, never cleared first.
     */
    private void setData(List<KLInfo.KLData> list) {
        for (KLInfo.KLData item : list) {
            // Inflating with attachToRoot false gives the row its parent's layout params, and
            // addView attaches it afterwards.
            View view = LayoutInflater.from(this).inflate(R.layout.item_line_vertical, mUnderLineLinearLayout, false);
            TextView tv_action = view.findViewById(R.id.tx_action);
            TextView tv_action_time = view.findViewById(R.id.tx_action_time);
            TextView tv_action_status = view.findViewById(R.id.tx_action_status);
            // The record's type string is parsed and used as an index into the klType array. For
            // example, "2" picks the third label. A type outside the array throws
            // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
            int type = Integer.valueOf(item.type);
            tv_action.setText(ResUtil.getStringArray(R.array.klType)[type]);
            tv_action_time.setText(TimeUtil.stampToDate(item.time, null));
            // Values are shown with a leading "+" in green, formatted by AppUtil.addComma2.
            tv_action_status.setText("+" + AppUtil.addComma2(item.value));
            tv_action_status.setTextColor(ResUtil.getColor(R.color.green_44D));
            TextView tvState = view.findViewById(R.id.tvState);
            ImageView ivState = view.findViewById(R.id.ivState);
            // The state text and icon from the shared row layout are hidden for every record.
            tvState.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
            LogUtil.d(TAG, "矿力类型，" + item.type);
            mUnderLineLinearLayout.addView(view);
        }
    }
}
