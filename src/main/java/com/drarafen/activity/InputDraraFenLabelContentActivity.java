/*
 * Offers server-suggested fitness labels beside a text box and returns the chosen text to the
 * caller. onCreate binds labels to an InputLabelAdapter and has PictureFragment.loadList fill that
 * list from the label URL, using an empty JSON body. A list tap and the sure button both end in
 * returnLabel, which puts the text under the "content" extra and finishes.
 */
package com.drarafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.drarafen.R;
import com.drarafen.adapter.InputLabelAdapter;
import com.drarafen.bean.InputLabelEntity;
import com.drarafen.fragment.PictureFragment;
import com.drarafen.util.DraraFenConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * @category 健身标签：推荐标签或输入的内容以结果码1返回
 */
public class InputDraraFenLabelContentActivity extends BaseActivity {

    private List<InputLabelEntity> labels = new ArrayList<InputLabelEntity>();
    private InputLabelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_label_content);
        final EditText et_content = (EditText) findViewById(R.id.et_content);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new InputLabelAdapter(labels, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose type is "1" return their content; taps on rows of any other type
                // do nothing.
                if ("1".equals(labels.get(position).getType())) {
                    returnLabel(labels.get(position).getContent());
                }
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed but not checked, so an empty string can be returned.
                returnLabel(et_content.getText().toString().trim());
            }
        });
        PictureFragment.loadList(this, DraraFenConstants.PIC_FIT_LABEL_URL, new JSONObject(), labels, InputLabelEntity.class, adapter);
    }

    final void returnLabel(String content) {
        setResult(1, new Intent().putExtra("content", content));
        finish();
    }
}
