/*
 * Resets a password by phone number: the user picks a country code, requests an SMS code, then
 * submits the phone number, the code and a new password. getVerifyCode checks the network and the
 * inputs, starts a 60-second countdown on the send button and asks RequestVerifyCodeManager for a
 * code. Its success callback stores the returned token in appToken. login validates the inputs,
 * shows a progress dialog and calls RequestLoginManager.findPwd with countryCode and that token.
 * The OnLoginCallback methods close the dialog and either finish the screen or show an error
 * toast.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.control.ChinaCountDownTimer;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.engine.requests.RequestLoginManager;
import com.torsarex.ylyq.engine.requests.RequestVerifyCodeManager;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.imp.OnObtainVerifyCodeCallback;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, OnObtainVerifyCodeCallback, OnLoginCallback {

    /**
     * Token from getSmsSuccess; stays null until an SMS request succeeds, and is passed to findPwd
     * as it stands.
     */
    private String appToken;
    private ChinaCountDownTimer countDownTimer;
    private EditText userNameEdit;
    private EditText verify_edittext;
    private EditText country_edittext;
    /**
     * Dialling code of the chosen country, set only in onActivityResult. Meanwhile
     * country_edittext shows the country's Chinese name.
     */
    private String countryCode;
    private EditText password_edittext;

    private RequestVerifyCodeManager mRequestVerifyCodeManager;
    private RequestLoginManager mRequestLoginManager;

    private TextView send_verify_code;
    private CountryPhoneInfo country;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.has_no_account).setOnClickListener(this);
        findViewById(R.id.layout_country_select).setOnClickListener(this);
        findViewById(R.id.country_array).setOnClickListener(this);
        findViewById(R.id.country_edittext).setOnClickListener(this);
        userNameEdit = (EditText) findViewById(R.id.user_name_edittext);
        verify_edittext = (EditText) findViewById(R.id.verify_edittext);
        password_edittext = (EditText) findViewById(R.id.password_edittext);
        country_edittext = (EditText) findViewById(R.id.country_edittext);

        send_verify_code = (TextView)findViewById(R.id.send_verify_code);
        send_verify_code.setOnClickListener(this);

        TextView center_text = (TextView) findViewById(R.id.center_text);
        center_text.setText(R.string.find_pwd);

        findViewById(R.id.left_icon).setOnClickListener(this);

        // Counts down 60 seconds in 1-second steps on the send button. Its start flag blocks new
        // SMS requests while it is set.
        countDownTimer = new ChinaCountDownTimer(send_verify_code, 60000L, 1000L);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_country_select:
            case R.id.country_edittext:
            case R.id.country_array:
                //选择国家码
                Intent intent = new Intent(this, SelectCountryActivity.class);
                // Request code 2001 is matched in onActivityResult to read the chosen country.
                startActivityForResult(intent, 2001);
                break;
            case R.id.send_verify_code:
                getVerifyCode();
                break;

            case R.id.btn_login:
                login();
                break;

            // Opens registration and finishes this screen, so pressing back from registration does
            // not return here.
            case R.id.has_no_account:

                startActivity(new Intent(this, RegisterActivity.class));

                finish();

                break;
            case R.id.left_icon:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the picker closes without setting a result; the previously chosen
        // country then stays.
        if (2001 == requestCode) {

            if (data != null) {
                country = (CountryPhoneInfo) data.getSerializableExtra("Phone_code");
                countryCode = country.getPhone_code();
                country_edittext.setText(country.getChina_name());
            }


        }
    }

    /**
     * Checks run in this order: network, phone, selected country, then whether a countdown is
     * already running. Only the first failing check shows a toast, and a running countdown makes
     * the tap do nothing.
     */
    private void getVerifyCode() {

        if (!NetworkUtils.isNetworkAvaliable(this)) {
            ToastUtil.showToast(this, R.string.net_error);
            return;
        }

        String phone = userNameEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.input_phone_number);

        } else if (TextUtils.isEmpty(country_edittext.getText().toString())) {
            ToastUtil.showToast(this, R.string.select_country);

        } else if (!countDownTimer.getCountDownIsStart()) {
            // The countdown starts before the request is sent, so it keeps running even if
            // getSmsFail is called later.
            countDownTimer.start();
            countDownTimer.setCountDownIsStart(true);

            if (mRequestVerifyCodeManager == null) {
                mRequestVerifyCodeManager = new RequestVerifyCodeManager();
            }

            mRequestVerifyCodeManager.getVerifyCode(this, phone, countryCode, "0", this);


        }

    }

    private void login() {

        if (!NetworkUtils.isNetworkAvaliable(this)) {
            ToastUtil.showToast(this, R.string.net_error);
            return;
        }

        String phone = userNameEdit.getText().toString();
        String code = verify_edittext.getText().toString();
        String pwd = password_edittext.getText().toString();
        // This local hides the country field. It only checks that a country name is filled in,
        // while countryCode carries the actual code.
        String country = country_edittext.getText().toString();

        // Only the first empty field is reported: with both phone and password empty, only the
        // phone toast appears. The request goes out only when all four fields are filled.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.input_phone_number);

        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, R.string.input_password);

        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, R.string.input_verify_code);


        } else if (TextUtils.isEmpty(country)) {
            ToastUtil.showToast(this, getString(R.string.select_country));

        } else {

            if (mRequestLoginManager == null) {
                mRequestLoginManager = new RequestLoginManager();
            }

            showProgressDialog(getString(R.string.finding));
            mRequestLoginManager.findPwd(this, countryCode, phone, code, appToken, pwd, this);
        }

    }

    @Override
    public void getSmsSuccess(String token) {
        // Saved for the next findPwd call. A later successful request overwrites it with the newer
        // token.
        this.appToken = token;
    }

    @Override
    public void getSmsFail(int errCode, String errMsg) {

        // For code 300 the message passed in is shown as is; any other code gets a generic retry
        // message.
        if (errCode == 300) {
            ToastUtil.showToast(this, errMsg);

        } else {
            ToastUtil.showToast(this, getString(R.string.sms_send_fail_try_again));

        }
    }

    @Override
    public void loginSuccess() {
        // The dialog is closed before finishing so it does not outlive the activity's window.
        cancelProgressDialog();
        finish();
    }

    @Override
    public void loginFial(int errCode, String msg) {
        cancelProgressDialog();
        if (errCode == 300) {
            ToastUtil.showToast(this, msg);

        } else {
            ToastUtil.showToast(this, getString(R.string.fail_to_find_pwd_try_again));
        }

    }
}
