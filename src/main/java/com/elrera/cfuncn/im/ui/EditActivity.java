/*
 * A small text-editing screen. The intent supplies an optional title, initial text and an editable
 * flag; the flag enables both the field and the save button. Save returns the text as "data" with
 * RESULT_OK. Back finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.elrera.cfuncn.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.R;

public class EditActivity extends BaseActivity{

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_edit);
        editText = findViewById(R.id.edittext);
        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");
        Boolean isClick = getIntent().getBooleanExtra("editable",false);
        if(title != null){
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        if(data != null)
            editText.setText(data);
        editText.setEnabled(isClick);
        // Places the cursor after any initial text.
        editText.setSelection(editText.length());
        findViewById(R.id.btn_save).setEnabled(isClick);
    }
    

    public void save(View view){
        // The text is returned as a String under the key "data".
        setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
        finish();
    }

    @Override
    public void back(View view){
        finish();
    }
    
}
