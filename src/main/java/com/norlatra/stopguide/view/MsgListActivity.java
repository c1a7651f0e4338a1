/*
 * Fetches the current user's message list from the server once on creation, shows it in a
 * ListView, and opens MessageActivity with a message's text when its row is tapped. The user id
 * posted is the static WeiboConstants.usertel. The back key behaves differently when the "isWhere"
 * extra is "1000", as noted on that field.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.norlatra.adapters.MsgListAdapter;
import com.norlatra.stopguide.entity.MsgEntivity;
import com.norlatra.stopguide.entity.MsgListEntivity;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.MainActivity1;
import com.menu.WeiboConstants;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

import java.util.List;

public class MsgListActivity extends Activity {

	private Button msglist_back_btn;
	private ListView msglist;
	private List<MsgEntivity> msgentivityist;
	private MsgListAdapter adapter;
	private LoadingDialog dialog;
	private String isWhere;//isWhere == "1000" 时 返回键会打开 MainActivity1 并结束本活动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msglistactivity);
		isWhere = getIntent().getStringExtra("isWhere");
		initView();
		// Runs only once in onCreate, so the list is not refreshed when the screen resumes.
		setView(WeiboConstants.urladdr + "getMsgList.do");
		addListener();
	}

	private void addListener() {
		msglist_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭活动
				finish();

			}

		});

		// The tap position indexes msgentivityist, the same list the adapter was built from, so
		// rows and entries line up.
		msglist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MsgListActivity.this,MessageActivity.class);
				// Only the message text is passed on, under the "message" extra.
				intent.putExtra("message", msgentivityist.get(position).getMessage());
				startActivity(intent);
			}
		});

	}

	private void setView(String url) {
		// A new LoadingDialog is created on each call and kept in the field so the callbacks can
		// dismiss it.
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", WeiboConstants.usertel);
		httpUtils.configCurrentHttpCacheExpiry(60000L);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e,
							String msg) {
						// On a transport failure the dialog closes with no message and the list
						// stays empty.
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						Gson gson = new Gson();

						MsgListEntivity msgListEntivity = null;
						try {
							// A malformed reply is caught and leaves msgListEntivity null, which
							// then takes the error-toast branch.
							msgListEntivity = gson.fromJson(str, MsgListEntivity.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// Only result is checked here; an unreadable reply or any value other than
						// "0" shows the server error toast.
						if (msgListEntivity != null && "0".equals(msgListEntivity.getResult())) {
							msgentivityist = msgListEntivity.getlist();
							adapter = new MsgListAdapter(getApplicationContext(), msgentivityist);
							msglist.setAdapter(adapter);
						} else {
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	private void initView() {
		msglist_back_btn = (Button) findViewById(R.id.msglist_back_btn);
		msglist = (ListView) findViewById(R.id.msglist);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		     // MainActivity1 is started before super handles the key, and the default back
		     // handling still runs afterward; for any other isWhere value back just closes this
		     // screen.
		     if("1000".equals(isWhere)&& keyCode == KeyEvent.KEYCODE_BACK) {
		    	 Intent intent = new Intent(getApplicationContext(),MainActivity1.class);
		    	 startActivity(intent);
		    	 finish();
		     }
		    return super.onKeyDown(keyCode, event);

	}
	/***************************Umeng**************************************************/	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
