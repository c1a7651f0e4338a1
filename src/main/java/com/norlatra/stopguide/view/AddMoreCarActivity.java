/*
 * Adds a licence plate for the stored user: the plate is built from a province prefix shown in a
 * text view plus the typed characters, checked for length, and posted to the server. The phone
 * number is read once from the "USER" preferences in onCreate. The province prefix is re-read in
 * every onResume, so a value stored while the province picker was in front appears on return. A
 * successful reply closes the screen, while a failed request only hides the loading dialog.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.CarNoResut;
import com.norlatra.stopguide.until.AllCapTransformationMethod;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

public class AddMoreCarActivity extends Activity {

    private EditText carnum_edittext;
    private String phone;
    /**
     * Shared by both HTTP callbacks, which dismiss it whether the request fails or succeeds.
     */
    private LoadingDialog lodingdialog;
    private TextView prvice_tx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_car_main_add);

        SharedPreferences sharedPreferences = getSharedPreferences(
                "USER", Activity.MODE_PRIVATE);
        phone = sharedPreferences.getString("phone", "");
        lodingdialog = new LoadingDialog(this);

        prvice_tx = (TextView) findViewById(R.id.prvice_tx);
        carnum_edittext = (EditText) findViewById(R.id.carnum_edittext);
        // A transformation method only changes how the text is displayed, so the stored text can
        // still be lower case; the click handler upper-cases it before sending.
        carnum_edittext.setTransformationMethod(new AllCapTransformationMethod());
        
        findViewById(R.id.more_car_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prvice_str = prvice_tx.getText().toString();
                String add_carnum_str = carnum_edittext.getText().toString();
                // The prefix is kept as is and only the typed part is upper-cased; a one-character
                // prefix plus "ab1234" becomes that prefix followed by "AB1234", seven characters
                // in total.
                String carno = prvice_str + add_carnum_str.toUpperCase();
                if (!TextUtils.isEmpty(carno)) {

                    // Only the total length, prefix included, is checked: a one-character prefix
                    // needs exactly six typed characters, while an empty prefix with seven typed
                    // characters also passes.
                    if (carno.length() == 7) {
                        addCarNo(phone, carno);
                    } else {
                        Toast.makeText(AddMoreCarActivity.this, "请输入正确车牌格式", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddMoreCarActivity.this, "请输入正确车牌格式", Toast.LENGTH_SHORT).show();
                }

            }
        });
        
        
        prvice_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed characters are cleared before the picker opens, so the user re-enters
                // them against the newly chosen prefix.
                carnum_edittext.setText("");
                startActivity(new Intent(AddMoreCarActivity.this, ProvinceActivity.class));
            }
        });

    }

    /**
     * Takes a View so it matches the signature Android requires for a click handler named in a
     * layout's onClick attribute.
     */
    public void coupons_activity_back(View v) {
        this.finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
        
        SharedPreferences sharedPreferences = getSharedPreferences(
                "USER", Activity.MODE_PRIVATE);
        // The empty default leaves the prefix blank until a province has been stored, so the plate
        // then consists of typed characters only.
        String province = sharedPreferences.getString("province", "");
        prvice_tx.setText(province);
    }

    /**
     * 添加新的车牌
     */
    private void addCarNo(String phone, String carnum) {
        lodingdialog.setLoadingMessage("正在添加新的车牌,请稍候...");
        lodingdialog.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("carnum", carnum);
        // Sets the response cache expiry of this HttpUtils instance to 1000 * 60 = 60,000 ms, one
        // minute.
        httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
        httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr + "addCarNo.do?", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                // A transport failure only hides the dialog, with no toast, and the screen stays
                // open for another try.
                lodingdialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> rspinfo) {
                lodingdialog.dismiss();
                String result = rspinfo.result;
                if (WeiboConstants.DEBUG) {
                    Log.e("wop", "添加新的车牌接口 = " + result);
                }
                Gson mGson = new Gson();

                // Starts as null so a reply that is not valid JSON, caught below, falls through to
                // the error toast instead of throwing.
                CarNoResut mCarNoResut = null;
                try {
                    mCarNoResut = mGson.fromJson(result, CarNoResut.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                String res = mCarNoResut == null ? null : mCarNoResut.getResult();
                String rescode = mCarNoResut == null ? null : mCarNoResut.getRescode();
                // The add succeeds only when both result and rescode are "0". Any other pair, or an
                // unreadable reply, shows the network toast and keeps the screen open.
                if ("0".equals(res) && "0".equals(rescode)) {
                	Toast.makeText(AddMoreCarActivity.this, "车牌添加成功!", Toast.LENGTH_SHORT).show();
                	finish();
                	
                }else{
                    Toast.makeText(AddMoreCarActivity.this, "网络连接异常，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
