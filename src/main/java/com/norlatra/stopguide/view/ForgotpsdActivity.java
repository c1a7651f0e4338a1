/*
 * Runs the first step of password recovery: the user requests an SMS verification code for a phone
 * number, then submits the number and the code, which are handed to the password-change screen.
 * Requesting a code checks the number, starts a one-minute countdown that keeps the request button
 * disabled, and calls the SMS client on a new thread. The reply string comes back through a
 * main-thread Handler that picks a toast. The activity also stores itself in a static field and
 * registers with the application's activity list.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.stopguide.entity.ActivityApplication;
import com.norlatra.stopguide.entity.MidifyPwd;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.ValidCheckUtil;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class ForgotpsdActivity extends Activity {
    private EditText tel;
    private EditText yzm;
    private TextView btn_yzm;
    private Button btn_ok;
    private TimeCount time;
    private LoadingDialog dialog;
    private String telphone;
    public static ForgotpsdActivity instance = null;

    private Button forgot_return_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgotpsd);
        instance = this;
        // 60,000 ms in total with a tick every 1,000 ms; created once here and restarted by each
        // accepted code request.
        time = new TimeCount(60000, 1000);
        ActivityApplication.getInstance().addActivity(this);
        dialog = new LoadingDialog(this);
        setViews();
        setListener();
    }

    private void setViews() {
        tel = (EditText) findViewById(R.id.et_forgot_tel);
        yzm = (EditText) findViewById(R.id.et_yzm);
        btn_yzm = (TextView) findViewById(R.id.btn_yzm);
        btn_ok = (Button) findViewById(R.id.btn_forgot_ok);
        forgot_return_btn = (Button) findViewById(R.id.forgot_return_btn);
    }

    private void setListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
        btn_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yzm();
            }
        });

        forgot_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void ok() {
        String telText = tel.getText().toString();
        String yzmCode = yzm.getText().toString();
        if (telText.equals("")) {
            tiShi("手机号不能为空");
        } else if (yzmCode.equals("")) {
            tiShi("验证码不能为空");
        } else {
            // Only emptiness is checked here; the number and code travel to the next screen in a
            // serializable MidifyPwd under MOdify_KEY, which the receiver must read back with the
            // same key.
            Intent intent = new Intent(this, ModifypwdActivity.class);
            Bundle bundle = new Bundle();
            MidifyPwd midifyPwd = new MidifyPwd();
            midifyPwd.setTel(telText);
            midifyPwd.setYzm(yzmCode);
            bundle.putSerializable(ForgotpsdActivity.MOdify_KEY, midifyPwd);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public static final String MOdify_KEY = "com.norlatra.stopguide.entity";

    /**
     * 点击获取验证码 监听事件
     */
    protected void yzm() {
        telphone = tel.getText().toString();
        // The format check runs before the empty check, but its result only matters when the field
        // is non-empty.
        boolean isphone = ValidCheckUtil.isMobileNO(telphone);
        if (TextUtils.isEmpty(telphone)) {
            tiShi("请输入联系电话！");
        } else {
            if (!isphone) {
                tiShi("请输入正确的联系方式");
            } else {
                tiShi("正在获取验证码，请稍后...");
                // The countdown starts before the request is sent and keeps running even if the
                // request throws.
                time.start();

                new Thread() {
                    public void run() {
                        AbsClient client = new AbsClient();
                        String yanzheng;
                        try {
                            // sendNote runs off the main thread; if it throws, the trace is
                            // printed and no message is posted, so the user sees no result toast.
                            yanzheng = client.sendNote(telphone);
                            Message msg = Message.obtain(handler, 0, yanzheng);
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper
     * and its toasts run on the UI thread even though messages come from the worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String res = (String) msg.obj;
                    // Reply strings other than the four listed here are ignored without any
                    // feedback.
                    if (res.equals("RESULT_OK")) {
                        dialog.dismiss();
                    } else if (res.equals("RESULT_NO_1")) {
                        dialog.dismiss();
                        tiShi("请输入手机号...");
                    } else if (res.equals("RESULT_NO_2")) {
                        tiShi("获取验证码失败，手机号格式不正确。");
                    } else if (res.equals("RESULT_NO_3")) {
                        tiShi("服务器异常，获取验证码失败");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void tiShi(String str) {
        Toast.makeText(ForgotpsdActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            btn_yzm.setText("重新获取");
            btn_yzm.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 45,500 ms remaining shows as 45; the button is
            // disabled on every tick and made clickable again only in onFinish.
            btn_yzm.setClickable(false);
            btn_yzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    // 友盟统计
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 统计时长
    }

}
