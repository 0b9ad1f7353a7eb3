/*
 * Previews a cropped avatar passed in as image bytes and uploads it when the sure button is
 * pressed. onCreate keeps the "bitmap" extra in bytes, decodes it for the preview and wires the
 * button to saveAvatar. saveAvatar posts the stored user id and the Base64 bytes as JSON. On code
 * "200" it writes the returned avatar into the local users table, shows a toast and closes;
 * otherwise it toasts the server's error_desc or the Volley error text and stays open.
 */
package com.drarafen.activity;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarafen.R;
import com.drarafen.application.RequestManager;
import com.drarafen.db.UserDataHelper;
import com.drarafen.db.UsersTable;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.SessionJsonRequest;
import com.drarafen.util.VolleyErrorHelper;
import com.yuenidong.common.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * @category 修改头像：显示裁剪后的头像并上传
 */
public class EditInfoActivity extends BaseActivity {

    private byte[] bytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        bytes = getIntent().getByteArrayExtra("bitmap");
        ((ImageView) findViewById(R.id.iv_avatar)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAvatar();
            }
        });
    }

    final void saveAvatar() {
        final String userId = PreferenceUtil.getString("userId", "");
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("user_id", userId);
        // NO_WRAP keeps the Base64 text on one line, without the newline the DEFAULT flag inserts
        // every 76 characters, so the JSON string value carries no line breaks.
        postMap.put("pic", Base64.encodeToString(bytes, Base64.NO_WRAP));
        JSONObject jsonObject = null;
        // A parse failure is only printed, and the request below is still built with a null
        // jsonObject.
        try {
            jsonObject = new JSONObject(CommonUtils.mapToJson(postMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionJsonRequest avatarRequest = new SessionJsonRequest(Request.Method.POST, DraraFenConstants.PIC_AVATAR_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DsncLog.debug("EditInfoActivity/onResponse", ">>" + response.toString());
                // Success is the string "200" in the code field; optString yields "" when code is
                // absent, which falls to the error branch.
                if ("200".equals(response.optString("code"))) {
                    ContentValues values = new ContentValues();
                    values.put(UsersTable.COLUMN_AVATAR, response.optString("avatar"));
                    // Only the avatar column changes, and only in the row whose user id equals the
                    // one that was sent, so the cached profile shows the server's new avatar
                    // before the screen closes.
                    new UserDataHelper(EditInfoActivity.this).updateUser(values, UsersTable.COLUMN_USER_ID + "=?", new String[]{userId});
                    Toast.makeText(EditInfoActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(EditInfoActivity.this, response.optString("error_desc"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditInfoActivity.this, VolleyErrorHelper.getMessage(error, EditInfoActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.addRequest(avatarRequest, this);
    }
}
