/*
 * Shows the user's wallet: the balance, a shortened address and the bill entries, with a buy
 * button and a rules link in the title bar. Each onResume calls getData, which fills the balance
 * and address and has setData rebuild the bill rows; initData is empty. The China version
 * (LocalUtil.isChinaVer) has its own title, icons and button text, and its buy button opens a
 * recharge screen. Other versions open the address screen with the stored address.
 * LocalUtil.setMarketViewState controls whether the rules link and the address row are visible.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.WalletBillInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.WalletBillCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.TimeUtil;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.UnderLineLinearLayout;

import java.util.List;

import okhttp3.Call;

public class MyCfunWalletActivity extends BaseActivity implements View.OnClickListener {

    private UnderLineLinearLayout mUnderLineLinearLayout;
    private ImageView mIvCfunVal;
    private TextView mTvWalletAmount;
    private View mLayoutWalletAddr;
    private TextView mTvWalletAddr;
    /**
     * Holds the full address from the last successful response; it stays null until then and is
     * passed to the address screen unshortened.
     */
    private String mWalletAddr;
    private Button mGoBuy;
    private EditText mEtNick;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView view) {
        //中文版使用单独的标题
        if (LocalUtil.isChinaVer()) {
            view.setTitle("我的源石");
        } else {
            view.setTitle(ResUtil.getString(R.string.wallet_title));
        }
        view.setRight(ResUtil.getString(R.string.kl_rule), true);
        view.setRightColor(R.color.green_44D);
        view.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(MyCfunWalletActivity.this, SmartContractInfoActivity.class);
                // Opens the contract-info screen with type 2.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // The rules link's visibility depends on the version, through LocalUtil.
        LocalUtil.setMarketViewState(view.getRightView(), View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mIvCfunVal = findViewById(R.id.ivCfunVal);
        mTvWalletAmount = findViewById(R.id.tvWalletVal);
        mUnderLineLinearLayout = findViewById(R.id.underline_layout);
        mLayoutWalletAddr = findViewById(R.id.layoutWalletAddr);
        mTvWalletAddr = findViewById(R.id.tvWalletAddr);
        mGoBuy = findViewById(R.id.btBuy);
        mGoBuy.setOnClickListener(this);
        mLayoutWalletAddr.setOnClickListener(this);

        // The address row's visibility is also set per version, while its click still goes to the
        // address screen.
        LocalUtil.setMarketViewState(mLayoutWalletAddr, View.GONE);
        //按版本设置购买按钮文字
        LocalUtil.setMarket(mGoBuy, "充值", ResUtil.getString(R.string.wallet_buy));
        //按版本设置图标
        LocalUtil.setMarket(mIvCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData fetches the balance and bills again each time the
        // user comes back, for example from the recharge or address screen.
        getData();
    }

    private void setData(List<WalletBillInfo.WalletInfo> itemsList) {
        // The old rows are cleared first, so repeated resumes rebuild the list instead of adding
        // duplicate rows.
        mUnderLineLinearLayout.removeAllViews();
        for (WalletBillInfo.WalletInfo wallet : itemsList) {
            LogUtil.d(TAG, "===钱包明细==detail==" + wallet.detail + "==val==" + wallet.value);
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_line_vertical, mUnderLineLinearLayout, false);
            TextView tx_action = itemView.findViewById(R.id.tx_action);
            TextView tx_action_time = itemView.findViewById(R.id.tx_action_time);
            TextView tvState = itemView.findViewById(R.id.tvState);
            ImageView ivState = itemView.findViewById(R.id.ivState);
            TextView tx_action_status = itemView.findViewById(R.id.tx_action_status);

            // detail is a numeric string used as an index into the cfunType array; "2" shows the
            // third entry. A non-numeric value throws NumberFormatException, and an index beyond
            // the array throws ArrayIndexOutOfBoundsException.
            tx_action.setText(ResUtil.getStringArray(R.array.cfunType)[Integer.valueOf(wallet.detail)]);
            tx_action_time.setText(TimeUtil.stampToDate(wallet.time, null));
            tx_action_status.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Type "1" entries are shown in black with a "-" sign; every other type is shown in
            // green with "+".
            if ("1".equals(wallet.type)) {
                // An empty value is set to "0" first, so Float.valueOf below does not fail on "".
                if (TextUtils.isEmpty(wallet.value)) {
                    wallet.value = "0";
                }
                tvState.setText("-");
                // Both branches format the absolute value. A stored "-12.5" shows as "12.5" after
                // the separate "-" sign, and "0" becomes "0.0" before addComma2.
                if ("0".equals(wallet.value)) {
                    tx_action_status.setText(AppUtil.addComma2("" + Math.abs(Float.valueOf(wallet.value))));
                } else {
                    tx_action_status.setText(AppUtil.addComma2("" + Math.abs(Float.valueOf(wallet.value))));
                }
                tx_action_status.setTextColor(ResUtil.getColor(R.color.black_303));
                LocalUtil.setMarket(ivState, R.mipmap.ic_yuanshi_black, R.mipmap.ic_cfun_coin_black);
                tvState.setTextColor(ResUtil.getColor(R.color.black_303));
            } else {
                tvState.setText("+");
                // Incoming amounts are passed to addComma2 exactly as received, without parsing.
                tx_action_status.setText(AppUtil.addComma2(wallet.value));
                LocalUtil.setMarket(ivState, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
                tx_action_status.setTextColor(ResUtil.getColor(R.color.green_44D));
                tvState.setTextColor(ResUtil.getColor(R.color.green_44D));
            }
            mUnderLineLinearLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutWalletAddr:
                Intent intent = new Intent(MyCfunWalletActivity.this, MyCfunWalletAddrActivity.class);
                intent.putExtra("walletAddr", mWalletAddr);
                startActivity(intent);
                break;
            case R.id.btBuy:
                goNext();
                break;
        }
    }

    private void goNext() {
        // The China version recharges on its own screen; other versions send the buy button to the
        // same address screen as the address row.
        if (LocalUtil.isChinaVer()) {
            //国内版本的cfun充值
            LogUtil.d("国内版本，充值");  //源石充值
            startActivity(new Intent(this, MyCfunWalletRechargeActivity.class));
        } else {
            Intent intent = new Intent(MyCfunWalletActivity.this, MyCfunWalletAddrActivity.class);
            intent.putExtra("walletAddr", mWalletAddr);
            startActivity(intent);
        }
    }

    private void getData() {
        // curPage is never changed in this class, so every resume requests the same page.
        NetExecutor.userWalletBill(curPage, new WalletBillCallback() {
            @Override
            public void onResponse(WalletBillInfo walletBillInfo, int id) {
                if (walletBillInfo.isSuccess()) {
                    // A successful response with a null list skips everything, including the
                    // balance and address.
                    if (walletBillInfo.list != null) {
                        LogUtil.d(TAG, walletBillInfo.list.size() + "");
                        mTvWalletAmount.setText("" + AppUtil.addComma2(walletBillInfo.wallet.amount));
                        // Addresses longer than 8 characters show as the first 8, "..." and the
                        // last 8; a 42-character address becomes 19 characters. Shorter or empty
                        // addresses leave the text view as it was.
                        if (!TextUtils.isEmpty(walletBillInfo.wallet.addr) && walletBillInfo.wallet.addr.length() > 8) {
                            String str1 = walletBillInfo.wallet.addr.substring(0, 8);
                            String str2 = walletBillInfo.wallet.addr.substring(walletBillInfo.wallet.addr.length() - 8, walletBillInfo.wallet.addr.length());
                            mTvWalletAddr.setText(str1 + "..." + str2);
                        }
                        // The full address is stored even when it was too short to be abbreviated.
                        mWalletAddr = walletBillInfo.wallet.addr;
                        setData(walletBillInfo.list);
                    }
                }
            }

            // Errors are ignored, so the screen keeps whatever the previous load showed.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
