/*
 * Logs a user in with a phone number and an SMS code. The country picker returns a phone code and
 * a display name. Sending a code starts a 60-second countdown on the send button and requests the
 * code, and a successful reply stores a token that the login request sends along with the phone
 * number, code and country code. When that login succeeds, a Changyan single sign-on runs with the
 * stored user info. Its success closes the host activity, and a failure of either step closes the
 * progress dialog and shows a toast.
 */
package com.torsarex.ylyq.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.RegisterActivity;
import com.torsarex.ylyq.activity.SelectCountryActivity;
import com.torsarex.ylyq.control.ChinaCountDownTimer;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.engine.requests.RequestLoginManager;
import com.torsarex.ylyq.engine.requests.RequestVerifyCodeManager;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.imp.OnObtainVerifyCodeCallback;
import com.torsarex.ylyq.model.manager.ChangyanSdkManager;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.ProgressDialogUtils;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.exception.CyanException;

public class VerifyCodeLoginFragment extends BaseFragment implements View.OnClickListener, OnObtainVerifyCodeCallback, OnLoginCallback, CallBack {
    private EditText userNameEdit;
    private EditText passwordEdit;
    private EditText country_edittext;
    private RequestVerifyCodeManager mRequestVerifyCodeManager;
    private ProgressDialog dialog;
    private TextView verifyCode;
    /**
     * Counts down on the send-code TextView for 60000 ms in 1000 ms ticks. Its started flag is
     * what blocks repeated sends.
     */
    private ChinaCountDownTimer countDownTimer;
    /**
     * Token from a successful code request. It stays null until one arrives and is passed as is to
     * loginCode.
     */
    private String appToken;
    private RequestLoginManager mRequestLoginManager;
    /**
     * Phone code from the country picker, sent with both the code request and the login request.
     */
    private String countryCode;

    @Override
    protected void onCreate() {
        setContentView(R.layout.fragment_verify_code_login);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.has_no_account).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        verifyCode = (TextView) findViewById(R.id.send_verify_code);
        verifyCode.setOnClickListener(this);
        countDownTimer = new ChinaCountDownTimer(verifyCode, 60000L,
                1000L);

        userNameEdit = (EditText) findViewById(R.id.user_name_edittext);
        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        findViewById(R.id.layout_country_select).setOnClickListener(this);
        country_edittext = (EditText) findViewById(R.id.country_edittext);
        country_edittext.setOnClickListener(this);
        findViewById(R.id.country_array).setOnClickListener(this);
    }

    /**
     * Checks are made in this order: network, phone number, country, then whether the countdown is
     * already running.
     */
    private void getVerifyCode() {
        if (!NetworkUtils.isNetworkAvaliable(getContext())) {
            ToastUtil.showToast(getContext(),R.string.net_error);
        } else {
            String phone = userNameEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getContext(),R.string.input_phone_number);
            } else if (TextUtils.isEmpty(country_edittext
                    .getText().toString())) {
                ToastUtil.showToast(getActivity(),
                        getString(R.string.select_country));
            } else if (!countDownTimer.getCountDownIsStart()) {
                // The countdown starts before the request is sent, and getSmsFail does not reset
                // it, so a failed send still waits out the countdown.
                countDownTimer.start();
                countDownTimer.setCountDownIsStart(true);
                if (mRequestVerifyCodeManager == null) {
                    mRequestVerifyCodeManager = new RequestVerifyCodeManager();
                }
                mRequestVerifyCodeManager.getVerifyCode(getContext(),
                        phone, countryCode, "0", this);
            }
        }
    }

    private void login() {
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            ToastUtil.showToast(getContext(),R.string.net_error);
        } else {
            String username = userNameEdit.getText().toString();
            // This local holds the typed code and hides the send-button field of the same name
            // inside this method.
            String verifyCode = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(country_edittext
                    .getText().toString())) {
                ToastUtil.showToast(getActivity(),
                        getString(R.string.select_country));
            } else if (TextUtils.isEmpty(username)) {
                ToastUtil.showToast(getContext(),R.string.input_account);
            } else if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(getContext(),R.string.input_verify_code);
            } else {
                if (mRequestLoginManager == null) {
                    mRequestLoginManager = new RequestLoginManager();
                }
                // Kept in a field so that loginFial, success and error can close it.
                dialog = ProgressDialogUtils.showProgressDialog(getContext(), getActivity().getString(R.string.logining));
                mRequestLoginManager.loginCode(getContext(), username, verifyCode,
                        appToken, countryCode,this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_country_select:
            case R.id.country_edittext:
            case R.id.country_array:
                selectCountry();
                break;
            case R.id.send_verify_code:
                getVerifyCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.has_no_account: {
                // Opens registration and finishes this activity, so going back from registration
                // does not return to this screen.
                getActivity().startActivity(new Intent(getActivity(),
                        RegisterActivity.class));
                getActivity().finish();
                break;
            }

            default:
                break;
        }
    }

    /**
     *
     * 选择国家
     */
    private void selectCountry() {
        // Request code 2001 is the one onActivityResult matches to read the chosen country.
        startActivityForResult(new Intent(getActivity(),
                SelectCountryActivity.class),
                2001);
    }

    /**
     * 获取国家信息的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, for example after backing out of the picker, the previous country and code
        // are kept.
        if (2001 == requestCode && data != null) {
            CountryPhoneInfo country = (CountryPhoneInfo) data
                    .getSerializableExtra("Phone_code");
            countryCode = country.getPhone_code();
            country_edittext.setText(country.getChina_name());
        }
    }

    @Override
    public void getSmsSuccess(String token) {
        /**
         * 获取到验证码
         */
        appToken = token;
    }

    @Override
    public void getSmsFail(int errCode, String errMsg) {
        // For code 300, the server's own message is shown. Any other code gets the generic
        // try-again text.
        if (errCode == 300) {
            ToastUtil.showToast(getActivity(), errMsg);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.sms_send_fail_try_again));
        }
    }

    /**
     *
     * 登录成功回调
     */
    @Override
    public void loginSuccess() {
        // The progress dialog stays open during single sign-on and is closed in success or error.
        ChangyanSdkManager.getInstance(getActivity()).danDianLogin(
                UserUtils.getUserInfo(), getActivity(),
                this);
    }

    @Override
    public void loginFial(int errCode, String msg) {
        dialog.cancel();
        // As with the code request, code 300 shows the server's message and any other code shows
        // the generic login-failed text.
        if (errCode == 300) {
            ToastUtil.showToast(getActivity(), msg);
        } else {
            ToastUtil.showToast(getActivity(), R.string.login_fial);
        }
    }

    /**
     * 获取到token调用方的登录操作，成功done
     */
    @Override
    public void success() {
        dialog.cancel();
        // Finishing the host activity ends the whole login screen.
        getActivity().finish();
    }

    /**
     * 获取token出错，失败done
     *
     * @param e
     */
    @Override
    public void error(CyanException e) {
        dialog.cancel();
        ToastUtil.showToast(getActivity(), R.string.login_fial);
    }
}
