/*
 * Lists the countries from AppUtil as rows of "name  +code" and returns the tapped entry to the
 * caller with RESULT_OK under "countryInfo", then closes. Labels are built in the same order as
 * mCountryList, so a row's position indexes straight into the list.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家和地区（区号），选中的 CountryInfo 以 "countryInfo" 返回
 */
public class CountryActivity extends BaseActivity {

    private ListView mLvCountry;
    /**
     * Kept after initData so the click handler can return the full CountryInfo instead of just the
     * label.
     */
    private List<CountryInfo> mCountryList;

    @Override
    protected int setContentView() {
        return R.layout.activity_country;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setTitle(ResUtil.getString(R.string.choose_country));
    }

    @Override
    protected void initView() {
        mLvCountry = findViewById(R.id.lvCountry);
        mLvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Callers read this back with getSerializableExtra and cast it to CountryInfo.
                data.putExtra("countryInfo", mCountryList.get(position));
                // Leaving without a tap sets no RESULT_OK, so callers keep their previous choice.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mCountryList = AppUtil.getCountryList();
        List<String> names = new ArrayList<>();
        for (CountryInfo info : mCountryList) {
            // A code of "44", for example, shows as the localised name, two spaces, then "+44".
            names.add(LocalUtil.getCountryName(info) + "  +" + info.code);
        }
        mLvCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
