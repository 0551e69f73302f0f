package com.elrera.cfuncn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elrera.cfuncn.adapter.LanguageAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.TitleBarView;

/**
 * 语言选择：选中即保存并返回
 */
public class LanguageActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_language;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.language));
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LanguageAdapter(this, LanguageUtil.getLanguageList(),
                new LanguageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos, int type) {
                        LanguageUtil.saveCurLanguage(pos);
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    @Override
    protected void initData() {
    }
}
