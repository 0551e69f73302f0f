/*
 * Recharge screen that loads a list of recharge options, lets the user pick one, and then starts
 * payment through one of two pay types. initData fetches the options, and only a successful reply
 * makes the content visible and fills the three-column grid. Tapping an option stores its id in
 * mPointId and switches both pay buttons to their normal look. Tapping a pay button sets mPayType
 * and calls goCharge, which needs a chosen id and asks the server for an order. payNow then hands
 * the returned url either to AlipayUtil or to WebViewActivity.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrera.cfuncn.adapter.WalletRechargeAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.ChargeInfo;
import com.elrera.cfuncn.bean.PointChargeInfo;
import com.elrera.cfuncn.bean.PointChargeOrderInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.PointChargeInfoCallback;
import com.elrera.cfuncn.net.callback.PointChargeOrderInfoCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.util.pay.AlipayUtil;
import com.elrera.cfuncn.util.pay.PaySuccessListener;
import com.elrera.cfuncn.util.pay.WxPayUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyCfunWalletRechargeActivity extends BaseActivity implements View.OnClickListener {

    private View mLayoutContent;
    private GridView mGridView;
    private RelativeLayout mLayoutPayWX;
    private RelativeLayout mLayoutPayALY;
    private ImageView mIvWx;
    private ImageView mIvAli;
    /**
     * Pay-type codes; goCharge sends the chosen one as "pay_type", so WX goes out as "1" and ALI
     * as "2".
     */
    private int PAY_WX = 1;
    private int PAY_ALI = 2;
    private int mPayType;
    private Button mBtPayWx;
    private Button mBtPayAli;
    private ChargeInfo mChargeInfo;
    private LRecyclerView mRecyclerView;
    private WalletRechargeAdapter mAdapter;
    private List<PointChargeInfo.PointCharge> mListData;
    /**
     * Id of the selected option; it is empty until an item is tapped, and goCharge refuses to
     * create an order without it.
     */
    private String mPointId;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_recharge;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        // The title is set here only for the China build; otherwise the title bar keeps whatever
        // it had.
        if(LocalUtil.isChinaVer()){
            titleBar.setTitle("充值");
        }
    }

    @Override
    protected void initView() {
        mLayoutContent = findViewById(R.id.layoutContent);
        // Hidden until pointInfo gets a successful reply, so after an error or a failed reply the
        // screen stays blank.
        mLayoutContent.setVisibility(View.GONE);
        mLayoutPayWX = findViewById(R.id.layoutPayWX);
        mLayoutPayALY = findViewById(R.id.layoutPayALI);
        mIvWx = findViewById(R.id.ivWx);
        mIvAli = findViewById(R.id.ivAli);

        mBtPayWx = findViewById(R.id.btPayWx);
        mBtPayAli = findViewById(R.id.btPayAli);
        View layoutContactQQ = findViewById(R.id.layoutContactQQ);//联系店家
        TextView tvContactQQ = findViewById(R.id.tvContactQQ);//联系店家
        // Tapping the contact row copies the text of tvContactQQ to the clipboard and confirms
        // with a toast.
        layoutContactQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.copyClip(tvContactQQ.getText().toString());
                ToastUtil.showSelf(MyCfunWalletRechargeActivity.this,R.mipmap.ic_yes,ResUtil.getString(R.string.copy_success));
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        // Three columns; the override makes each cell fill its column width and wrap its height.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(LRecyclerView.LayoutParams.MATCH_PARENT, LRecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//解决顶部和底部的阴影

        mListData = new ArrayList<>();
        mAdapter = new WalletRechargeAdapter(this,mListData);
        mAdapter.setOnItemClickListener(new WalletRechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                // The item is read from the field at click time, so it sees the list that
                // pointInfo put in place. mPointId is assigned before the check, so tapping an
                // item with an empty id clears the earlier choice and goCharge will ask for a
                // selection again.
                mPointId= mListData.get(position).id;
                LogUtil.d("积分id："+mPointId);
                if(!TextUtils.isEmpty(mPointId)){
                    // Both pay buttons switch to white icons, white text and their normal
                    // backgrounds once a valid option is picked.
                    mIvWx.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_pay_wx_white));
                    mIvAli.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_pay_ali_white));
                    mBtPayWx.setTextColor(ResUtil.getColor(R.color.white));
                    mBtPayAli.setTextColor(ResUtil.getColor(R.color.white));
                    mLayoutPayWX.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_pay_wx_normal));
                    mLayoutPayALY.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_pay_ali_normal));
                }
            }
        });
        // The grid adapter is wrapped by LRecyclerViewAdapter, which LRecyclerView needs, while
        // data updates still go through mAdapter.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView .setAdapter(adapter);
        //没有数据刷新，没有上拉加载更多
        mRecyclerView .setPullRefreshEnabled(false);
        // With refresh and load-more turned off, the grid shows only the single page fetched in
        // pointInfo.
        mRecyclerView .setLoadMoreEnabled(false);
        mBtPayWx.setOnClickListener(this);
        mBtPayAli.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        pointInfo();
    }

    private void pointInfo() {
        // Fetches the recharge options for curPage.
        NetExecutor.pointInfo(curPage, new PointChargeInfoCallback() {
            @Override
            public void onResponse(PointChargeInfo info, int page) {
                if(info.isSuccess()){
                    mLayoutContent.setVisibility(View.VISIBLE);
                    // Both the field and the adapter switch to the server list, which keeps item
                    // positions and mListData in step for the click handler.
                    mListData = info.list;
                    mAdapter.setData(mListData);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int code) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btPayWx:
                LogUtil.d("微信支付");
                // mPayType is set before the install check, so it stays WX even when the check
                // stops the charge.
                mPayType = PAY_WX;
                // If the WX app is missing the user sees a toast and no order request is sent; the
                // return leaves onClick before the break.
                if (!AppUtil.isWeixinble(mContext)) {
                    ToastUtil.show(mContext,"未安装微信应用，无法进行充值");
                    return;
                }else{
                    goCharge();
                }
                break;
            case R.id.btPayAli:
                LogUtil.d("支付宝支付");
                mPayType = PAY_ALI;
                goCharge();
                break;
        }
    }

    private void goCharge() {
        // Without a chosen option the user is prompted and no request is made.
        if(TextUtils.isEmpty(mPointId)){
            ToastUtil.show(this,"请选择充值金额");
            return;
        }
        // Order request: "id" is the chosen option, "type" is "0", "sharer" is empty and
        // "pay_type" is the string form of mPayType. For example, after tapping the ALI button
        // pay_type is "2". ParamUtil.getParamStr encodes the map before it is sent.
        Map<String,String> params = new HashMap<>();
        params.put("id",mPointId);
        params.put("type","0");
        params.put("sharer","");
        params.put("pay_type",""+mPayType);
        NetExecutor.customPayPre(ParamUtil.getParamStr(params), new PointChargeOrderInfoCallback() {
            @Override
            public void onResponse(PointChargeOrderInfo info, int page) {
                // Payment starts only when the order reply carries a url; otherwise nothing
                // happens and no message is shown.
                if(!TextUtils.isEmpty(info.url)){
                    LogUtil.d("支付信息："+info.url);
                    payNow(info);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int code) {

            }
        });
    }

    private void payNow(PointChargeOrderInfo info) {
        // ALI passes the url to AlipayUtil.payNow, and every outcome is only logged. WX opens
        // WebViewActivity with the url, the title "充值" and the action "charge".
        if(mPayType==PAY_ALI){
            new AlipayUtil(this, new PaySuccessListener() {
                @Override
                public void paySuccess() {
                    LogUtil.d(TAG,"支付宝支付成功");
                }

                @Override
                public void payGiveUp() {
                    LogUtil.d(TAG,"支付宝支付已放弃");
                }

                @Override
                public void payError(Object obj) {
                    LogUtil.d(TAG,"支付宝支付失败");
                }
            }).payNow(info.url);
        }else if(mPayType==PAY_WX){
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url",info.url);
            intent.putExtra("title", "充值");
            intent.putExtra("action", "charge");
            startActivity(intent);
        }
    }


    /**
     * Starts payment from separate fields instead of an order url: ALI passes s1, s2, s3 and
     * notifyUrl to AlipayUtil.pay, while WX builds its request from mChargeInfo. The first string
     * argument is not read. The context is cast to Activity for AlipayUtil.
     */
    private void threePay(Context mContext, String s, String s1, String s2, String s3, String notifyUrl) {
        if(mPayType==PAY_ALI){
            new AlipayUtil((Activity) mContext, new PaySuccessListener() {
                @Override
                public void paySuccess() {
                    LogUtil.d(TAG,"支付宝支付成功");
                }

                @Override
                public void payGiveUp() {
                    LogUtil.d(TAG,"支付宝支付已放弃");
                }

                @Override
                public void payError(Object obj) {
                    LogUtil.d(TAG,"支付宝支付失败");
                }
            }).pay(s1,s2,s3,notifyUrl);
        }else if(mPayType==PAY_WX){
            WxPayUtil wxPayUtil = new WxPayUtil(mContext, new WxPayUtil.WXPayResult() {
                @Override
                public void paySuccess(boolean isSuccess) {
                    if(isSuccess){
                        LogUtil.d(TAG,"微信支付成功");
                    }else{
                        LogUtil.d(TAG,"微信支付失败");
                    }
                }

                @Override
                public void payStart() {
                    LogUtil.d(TAG,"微信->启动支付");
                }
            });
            // The request is built from the appid, noncestr, partnerid, prepayid, timestamp and
            // sign fields of mChargeInfo, in that order, and the result callback only logs success
            // or failure.
            wxPayUtil.pay(WxPayUtil.getPayReq(mChargeInfo.appid,mChargeInfo.noncestr,mChargeInfo.partnerid,mChargeInfo.prepayid,mChargeInfo.timestamp,mChargeInfo.sign));
        }
    }
}
