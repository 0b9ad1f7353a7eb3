/*
 * The sure button returns the trimmed custom text under the "content" extra and closes. Result
 * code 2, unlike the 1 used by InputDraraFenLabelContentActivity, is what tells the two results
 * apart.
 */
package com.drarafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarafen.R;

/***
 * @category 自定义标签：输入的内容以结果码2返回
 */
public class InputMyLabelContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_my_label_content);
        final EditText et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(2, new Intent().putExtra("content", et_content.getText().toString().trim()));
                finish();
            }
        });
    }
}
