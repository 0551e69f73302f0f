package com.elrera.cfuncn;

import android.widget.TextView;

import com.elrera.cfuncn.adapter.CastleContractAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.EmptyView;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * Shows the castle revenue-sharing rules: the share labels, plus four percentages passed in
 * through the Intent.
 */
public class CastleSmartContractActivity extends BaseActivity {

    private int mPosition;

    private TextView mTvAuthorScale, mTvTransScale, mTvOwnerScale, mTvStarScale;

    private EmptyView mEmptyView;

    private LRecyclerView mRecyclerView;
    private CastleContractAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private List<ComicInfo.Cartoon> mListData;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.smart_contract));
    }

    @Override
    protected void initView() {

        mTvAuthorScale = findViewById(R.id.tvAuthorScale);
        mTvTransScale = findViewById(R.id.tvTransScale);
        mTvOwnerScale = findViewById(R.id.tvOwnerScale);
        mTvStarScale = findViewById(R.id.tvStarScale);

        TextView tvCastleWorkShare = findViewById(R.id.tvCastleWorkShare);
        TextView tvAuthor = findViewById(R.id.tvAuthor);
        TextView tvAuthorShare = findViewById(R.id.tvAuthorShare);
        TextView tvTrans = findViewById(R.id.tvTrans);
        TextView tvTransShare = findViewById(R.id.tvTransShare);
        TextView tvCastleTotalIncome = findViewById(R.id.tvCastleTotalIncome);

        TextView tvOwner = findViewById(R.id.tvOwner);
        TextView tvOwnerShare = findViewById(R.id.tvOwnerShare);
        TextView tvStar = findViewById(R.id.tvStar);
        TextView tvStarShare = findViewById(R.id.tvStarShare);

        TextView tvEndTip = findViewById(R.id.tvEndTip);

        tvCastleWorkShare.setText(ResUtil.getString(R.string.each_work_sales_share));
        tvAuthor.setText(ResUtil.getString(R.string.castle_author));
        tvAuthorShare.setText(ResUtil.getString(R.string.each_work_sales_share));
        tvTrans.setText(ResUtil.getString(R.string.castle_translator));
        tvTransShare.setText(ResUtil.getString(R.string.each_work_sales_share));
        // The "（*）" mark links the total-income line to the footnote set on tvEndTip.
        tvCastleTotalIncome.setText(ResUtil.getString(R.string.total_income_share) + "（*）");

        tvOwner.setText(ResUtil.getString(R.string.castle_owner));
        tvOwnerShare.setText(ResUtil.getString(R.string.total_income));
        tvStar.setText(ResUtil.getString(R.string.castle_star));
        tvStarShare.setText(ResUtil.getString(R.string.total_income));

        tvEndTip.setText("（*）" + ResUtil.getString(R.string.castle_income_share_tip));

    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // All four extras must be present and must parse as floats. Otherwise Float.valueOf
        // throws, and the screen fails while it is being set up.
        String ownerScale = getIntent().getStringExtra("ownerScale");
        String starScale = getIntent().getStringExtra("starScale");
        String authorScale = getIntent().getStringExtra("authorScale");
        String translatorScale = getIntent().getStringExtra("translatorScale");

        // Each ratio is turned into a percentage string. For example, "0.25" becomes 25.0, then
        // "25.0", then "25", which is shown as "25%".
        mTvAuthorScale.setText(sub(String.valueOf(Float.valueOf(authorScale) * 100)) + "%");
        mTvTransScale.setText(sub(String.valueOf(Float.valueOf(translatorScale) * 100)) + "%");
        mTvOwnerScale.setText(sub(String.valueOf(Float.valueOf(ownerScale) * 100)) + "%");
        mTvStarScale.setText(sub(String.valueOf(Float.valueOf(starScale) * 100)) + "%");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mPosition);
        }
    }


    /**
     * Trims a float's string form by length. A four-character value such as "25.0" loses its last
     * two characters and becomes "25". Every other length, three-character values included, is
     * returned unchanged, so "5.0" stays "5.0".
     */
    private String sub(String str) {
        String substring = str;
        if (str.length() == 4) {
            substring = substring.substring(0, substring.length() - 2);
        } else if (str.length() == 3) {
            substring = substring.substring(0, substring.length());
        }
        return substring;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_castle_contract;
    }

}
