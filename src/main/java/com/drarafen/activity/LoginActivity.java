/*
 * onCreate binds the two fields and the login button to onClick. onClick checks the inputs, posts
 * them as JSON to the login URL through Volley and handles the reply. A "200" reply stores the
 * user id, the session id and a cleared first-login flag in preferences, then replaces the local
 * user table with the returned profile. Any other code, or a network failure, only shows a toast
 * and leaves the screen open.
 */
package com.drarafen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.drarafen.R;
import com.drarafen.application.RequestManager;
import com.drarafen.db.UserBean;
import com.drarafen.db.UserDataHelper;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.VolleyErrorHelper;
import com.yuenidong.common.PreferenceUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with mobile and password; on success keeps the user and the session and closes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhoneNumber;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();
        // Empty input stops here with a toast and sends no request; the phone check runs first, so
        // with both fields empty only the phone prompt (请输入手机号) shows.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        // The body is the params map turned straight into a JSONObject, e.g.
        // {"mobile":"…","password":"…"}; unlike the other screens, this goes through a plain
        // JsonObjectRequest.
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, DraraFenConstants.LOGIN_URL,
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!"200".equals(response.optString("code"))) {
                    Toast.makeText(LoginActivity.this, response.optString("error_desc"), Toast.LENGTH_SHORT).show();
                    return;
                }
                String userId = response.optString("user_id");
                PreferenceUtil.putString("userId", userId);
                PreferenceUtil.putString("sessionId", response.optString("session_id"));
                // MainActivity.onClick reads this flag; once it is false, taps there go through
                // instead of showing the login.
                PreferenceUtil.putBoolean("isFirstLogin", false);
                UserDataHelper userDataHelper = new UserDataHelper(LoginActivity.this);
                // Clearing the table first keeps a previous account's row from remaining beside
                // the newly signed-in user.
                userDataHelper.deleteAll();
                userDataHelper.save(new UserBean(userId, response.optString("nick_name"),
                        response.optString("sex"), response.optString("area"), response.optString("avatar"),
                        response.optString("hx_id"), response.optString("hx_pwd")));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, VolleyErrorHelper.getMessage(error, LoginActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.addRequest(loginRequest, this);
    }
}
