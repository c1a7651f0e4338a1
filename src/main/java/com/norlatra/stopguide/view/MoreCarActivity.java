/*
 * Shows the car plates bound to the stored phone number and lets the user delete one, set one as
 * default, add one or, when launched for selection, pick one and return it. Each server call is a
 * POST through xUtils HttpUtils whose JSON reply Gson parses, and success needs both result and
 * rescode to be "0". The list is fetched on every onResume and again after each successful delete
 * or default change, and each successful fetch rebuilds the adapter through setAdapter. A trash
 * toggle flips isdelete, which is handed to a new adapter so the list can switch between normal
 * and delete mode.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.adapters.MoreCarAdapter;
import com.norlatra.adapters.MoreCarAdapter.OnClickMoreCarListener;
import com.norlatra.stopguide.entity.CarNoListResut;
import com.norlatra.stopguide.entity.CarNoResut;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;

import java.util.ArrayList;

public class MoreCarActivity extends Activity {
	
	private LoadingDialog lodingdialog;
	/**
	 * Read once in onCreate from the "USER" preferences; an empty string is used when nothing was
	 * stored, and that is what gets posted.
	 */
	private String phone;
	private ListView more_car_listview;
	private TextView more_car_delete;
	/**
	 * Delete-mode flag; it is only read when an adapter is built, so each toggle calls setAdapter
	 * again.
	 */
	private boolean isdelete = false;
	private MoreCarAdapter moreCarAdapter;
	/**
	 * Holds the last list from the server; it stays null until the first successful fetch, so a
	 * toggle before then builds the adapter with null.
	 */
	private ArrayList<CarNoListResut.list> mlist = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.more_car_main);
		
		phone = getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("phone", "");
		
		lodingdialog = new LoadingDialog(this);
		more_car_listview = (ListView) this.findViewById(R.id.more_car_listview);
		more_car_delete   = (TextView) this.findViewById(R.id.more_car_delete);
		
		more_car_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggling swaps the trash icon between its plain and active drawables so the
				// current mode is visible.
				if(isdelete){
					isdelete = false;
					more_car_delete.setBackgroundResource(R.drawable.trash);
				}else{
					isdelete = true;
					more_car_delete.setBackgroundResource(R.drawable.trash_active);
				}
				setAdapter();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Fetching here rather than in onCreate means the list is reloaded on return from
		// AddMoreCarActivity or any other screen.
		getCarNoList(phone);
	}
	
	private void setAdapter(){
		
		// A fresh adapter is built each time instead of updating the old one, so the current
		// isdelete value and mlist are both picked up; the listener must then be set again on the
		// new adapter.
		moreCarAdapter = new MoreCarAdapter(mlist, getApplicationContext(),isdelete);
		more_car_listview.setAdapter(moreCarAdapter);
		moreCarAdapter.setOnClickMoreCarListener(new OnClickMoreCarListener() {

			@Override
			public void onClickDeleteCar(String carnum) {
				showUpdateDialog(carnum);
			}

			@Override
			public void onClickAddCar() {
				 Intent intent = new Intent(getApplicationContext(), AddMoreCarActivity.class);
		         startActivity(intent);
			}

			@Override
			public void onClickSelectCar(String carnumber) {
				 // A result is returned only when the caller set the "select" extra to true;
				 // otherwise tapping a plate does nothing. The plate goes back under "carnumber"
				 // with result code 1.
				 boolean select = getIntent().getBooleanExtra("select",false);
				 if(select){
					 Intent intent=new Intent();
					 Bundle bundle=new Bundle();
					 bundle.putString("carnumber", carnumber);
					 intent.putExtras(bundle);
					 setResult(1, intent);
					 finish();
				 }
			}

			@Override
			public void onLongClickMoreCar(String carnum) {
				// A long press asks whether to make that plate the default.
				showUpdateDialogSetCar(carnum);
			}
		});
	}
	
	/**
	 * Its View parameter fits the signature Android requires for a click handler named in a
	 * layout.
	 */
	public void coupons_activity_back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 获取当前绑定车牌列表接口
	private void getCarNoList(String phone) {
		lodingdialog.setLoadingMessage("正在获取我的车牌,请稍候...");
		lodingdialog.show();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone); // 手机号
		// Sets a 60000 ms (one minute) cache expiry on this HttpUtils instance; every request in
		// this file uses the same value.
		httpUtils.configCurrentHttpCacheExpiry(60000L);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr + "getCarNoList.do?",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e,
							String msg) {
						// A transport failure only hides the loading dialog; no message is shown
						// and the list keeps its old contents.
						lodingdialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lodingdialog.dismiss();

						String resultStr = responseInfo.result;
						if(WeiboConstants.DEBUG)
							Log.e("wop", "获取当前绑定的车牌列表 = " + resultStr);
						Gson gson = new Gson();
						// Gson maps the reply onto CarNoListResut; only result "0" together with
						// rescode "0" counts as success, and any other pair shows the retry toast.
						CarNoListResut mCarNoListResut = gson.fromJson(
								resultStr, CarNoListResut.class);

						String result = mCarNoListResut.getResult();
						String rescode = mCarNoListResut.getRescode();
						
						if (result.equals("0") && rescode.equals("0")) {
							mlist = mCarNoListResut.getList();
							setAdapter();
						} else {
							Toast.makeText(MoreCarActivity.this, "网络连接异常，请重试！",10)
									.show();
						}
					}
				});
	}
	
	// 删除车牌号码
	private void showUpdateDialog(final String carnum) {
		// The delete and set-default dialogs use the same layout and differ only in their texts
		// and in which request the confirm button starts.
		final Dialog alertDialog = new Dialog(this,R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.offline_map_download_dialog, null);

		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		TextView dialog_title1 = (TextView) view.findViewById(R.id.dialog_title1);
		Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
		Button dialog_dismiss = (Button) view.findViewById(R.id.dialog_dismiss);

		dialog_title.setText("删除");
		dialog_title1.setText("您是否删除该条车牌...");
		dialog_ok.setText("删除");
		dialog_dismiss.setText("取消");

		alertDialog.setContentView(view);
		alertDialog.setCancelable(true);

		// 确定
		dialog_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog closes before the request starts, so only the loading
				// dialog stays visible.
				alertDialog.dismiss();
				
				delCarNo(phone, carnum);
			}
		});

		// 取消
		dialog_dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	// 删除车牌号码接口
		private void delCarNo(final String phone,final String carnum) {
			lodingdialog.setLoadingMessage("正在删除车牌,请稍候...");
			lodingdialog.show();

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", phone); // 手机号
			params.addBodyParameter("carnum", carnum); // 车牌
			httpUtils.configCurrentHttpCacheExpiry(60000L);
			// Posts the phone and plate numbers; on success the list is fetched again so the
			// deleted plate disappears.
			httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr + "delCarNo.do?",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e,
								String msg) {
							lodingdialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							lodingdialog.dismiss();

							// 返回结果
							String resultStr = responseInfo.result;
							if(WeiboConstants.DEBUG)
								Log.e("wop", "删除某个车牌接口 = " + resultStr);
							Gson gson = new Gson();
							CarNoResut mCarNoResut = gson.fromJson(
									resultStr, CarNoResut.class);

							String result = mCarNoResut.getResult();
							String rescode = mCarNoResut.getRescode();
							
							if (result.equals("0") && rescode.equals("0")) {
								Toast.makeText(MoreCarActivity.this,"车牌删除成功!", Toast.LENGTH_SHORT).show();
								// Reloading reuses getCarNoList, which shows its own loading
								// dialog and rebuilds the adapter.
								getCarNoList(phone);
							} else {
								Toast.makeText(MoreCarActivity.this, "网络连接异常，请重试！", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		}
		
		// 设置默认车牌
		private void showUpdateDialogSetCar(final String carnum) {
			final Dialog alertDialog = new Dialog(this,R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.offline_map_download_dialog, null);

			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			TextView dialog_title1 = (TextView) view.findViewById(R.id.dialog_title1);
			Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
			Button dialog_dismiss = (Button) view.findViewById(R.id.dialog_dismiss);

			dialog_title.setText("设置默认车牌");
			dialog_title1.setText("您确定将该条车牌设置默认车牌？");
			dialog_ok.setText("确定");
			dialog_dismiss.setText("取消");

			alertDialog.setContentView(view);
			alertDialog.setCancelable(true);

			// 确定
			dialog_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirmation dialog closes first, then the default-plate request starts
					// with the stored phone number.
					alertDialog.dismiss();
					
					setCurCarNo(phone, carnum);
				}
			});

			// 取消
			dialog_dismiss.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}
		
		// 设置默认车牌接口
		private void setCurCarNo(final String phone,final String carnum) {
			lodingdialog.setLoadingMessage("正在设置默认车牌,请稍候...");
			lodingdialog.show();

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", phone); // 手机号
			params.addBodyParameter("carnum", carnum); // 车牌
			httpUtils.configCurrentHttpCacheExpiry(60000L);
			// Same request shape as the delete call, sent to setCurCarNo.do; success refreshes the
			// list so the new default shows.
			httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr + "setCurCarNo.do?",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e,
								String msg) {
							// As with the other calls, a transport failure only hides the dialog.
							lodingdialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							lodingdialog.dismiss();

							// 返回结果
							String resultStr = responseInfo.result;
							if(WeiboConstants.DEBUG)
								Log.e("wop", "设置默认车牌接口 = " + resultStr);
							Gson gson = new Gson();
							CarNoResut mCarNoResut = gson.fromJson(
									resultStr, CarNoResut.class);

							String result = mCarNoResut.getResult();
							String rescode = mCarNoResut.getRescode();
							
							if (result.equals("0") && rescode.equals("0")) {
								Toast.makeText(MoreCarActivity.this,"设置默认车牌成功!", Toast.LENGTH_SHORT).show();
								getCarNoList(phone);
							} else {
								Toast.makeText(MoreCarActivity.this, "网络连接异常，请重试！", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		}
}
