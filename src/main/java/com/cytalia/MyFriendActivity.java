package com.cytalia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.stopguide.entity.ContactsInfo;
import com.norlatra.stopguide.widget.CircleTransform;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendActivity extends Activity{
	private LoadingDialog lodingdialog;
	private ListView listview;
	private BaseAdapter adapter;
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	public List<ContactsInfo> mContactsInfoList = new ArrayList<ContactsInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myfriend);
		 findViewById(com.ralvonex.stopguide.drivertest.R.id.tran_reback_btn).setOnClickListener(
				 new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(com.ralvonex.stopguide.drivertest.R.id.list_view);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mContactsInfoList != null && mContactsInfoList.size() > 0) {
					int tempFlog = mContactsInfoList.get(position).getFlag();
					if(tempFlog==0){
						clickMessage(mContactsInfoList.get(position).getNumber());
					}
				}
			}
		});
		letterListView = (MyLetterListView) findViewById(com.ralvonex.stopguide.drivertest.R.id.my_list_view);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		
		lodingdialog = new LoadingDialog(this);
		lodingdialog.show();
		GetContactsInfo mGetContactsInfo = new GetContactsInfo(this);
		mContactsInfoList = mGetContactsInfo.getLocalContactsInfos();
		if(mContactsInfoList != null && mContactsInfoList.size() > 0){
			getPhoneInfo("http://www.service.example:99/parksvr/checkContacts.do?contacts=");
		}else{
			lodingdialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() {  
	     super.onResume();  
	} 
	
	private void setAdapter(List<ContactsInfo> list) {
		adapter = new ListAdapter(this, list);
		listview.setAdapter(adapter);
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ContactsInfo> mContactsInfoList;

		public ListAdapter(Context context, List<ContactsInfo> list) {
			this.inflater = LayoutInflater.from(context);
			this.mContactsInfoList = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getSort_key());
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getSort_key()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i)
							.getSort_key());
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return mContactsInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mContactsInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(com.ralvonex.stopguide.drivertest.R.layout.list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final ContactsInfo cv = mContactsInfoList.get(position); 
			holder.name.setText(cv.getName()); 
			holder.number.setText(cv.getNumber());
			// 当前汉语拼音首字母
			String currentStr = getAlpha(mContactsInfoList.get(position).getSort_key());
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (position - 1) >= 0 ? getAlpha(mContactsInfoList.get(position - 1).getSort_key()) : " ";
			
			Uri imagUrl = cv.getUri();
			if(imagUrl != null){
				Picasso.with(MyFriendActivity.this)
					.load(imagUrl)
					.transform(new CircleTransform())
					.error(com.ralvonex.stopguide.drivertest.R.drawable.user_avatar)
					.into(holder.imageView);
			}else{
				Picasso.with(MyFriendActivity.this).cancelRequest(holder.imageView);
				holder.imageView.setImageDrawable(null);
				holder.imageView.setBackgroundResource(com.ralvonex.stopguide.drivertest.R.drawable.user_avatar);
			}
			
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			
			if(cv.getFlag() == 1){
				holder.addfrend.setVisibility(View.GONE);
			}else{
				holder.addfrend.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
			TextView alpha;
			TextView name;
			TextView number;
			TextView addfrend;

			public ViewHolder(View view) {
				alpha = (TextView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.alpha);
				imageView = (ImageView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.imageView);
				name = (TextView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.name);
				number = (TextView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.number);
				addfrend = (TextView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.addfrend);
			}
		}

	}
	//信息邀请
	public void clickMessage(String sendId){
	    String body= "邀请添加";
	    boolean isPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(sendId);
	    if(isPhoneNumber){
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sendId));
			intent.putExtra("sms_body", body);
			startActivity(intent);
	    }
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s,float y,float x) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				listview.setSelection(position);
			}
		}

		@Override
		public void onTouchingLetterEnd() {
		}
	}
	//获取拼音 key
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		String sortKey = "";
		if (str == null) {
			sortKey = "#";
		}else{
			if (str.trim().length() == 0) {
				sortKey = "#";
			} else {
				char c = str.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(c + "").matches()) {
					sortKey = (c + "").toUpperCase();
				} else {
					sortKey = "#";
				}
			}
		}
		return sortKey;
	}
	
	// 查询这些电话号码哪些是本APP的用户
	private void getPhoneInfo(String urlpath) { 
			lodingdialog.show();
			String urlParameter = "";
			for (ContactsInfo contactsinfo : mContactsInfoList) {
				if(urlParameter.equals("")){
					urlParameter = Uri.encode(contactsinfo.getNumber());
				}else{
					urlParameter = urlParameter + "," + Uri.encode(contactsinfo.getNumber());
				}
			}
			
			HttpUtils utils = new HttpUtils();
			// 设置当前请求的缓存时间
			utils.configCurrentHttpCacheExpiry(1000 * 60);
			utils.send(HttpRequest.HttpMethod.GET, urlpath+urlParameter,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String msg) {
							setAdapter(mContactsInfoList);
							lodingdialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String result = response.result;
							if (WeiboConstants.DEBUG) {
								Log.e("wop", "获取通信录列表 = " + result);
							}
							try {
								JSONObject jsonObject = new JSONObject(result);
								String tempResult = jsonObject.optString("result");
								String rescode = jsonObject.optString("rescode");
								if(tempResult.equals("0") && rescode.equals("0")){
									String tempList = jsonObject.optString("list");
									JSONArray tempListJSONArray = new JSONArray(tempList);
									int listlength = tempListJSONArray.length();
									int llen = mContactsInfoList.size();
									for(int i = 0;i < listlength;i++){
										JSONObject temp = (JSONObject) tempListJSONArray.get(i);
										String phone = temp.getString("phone");
										String flag = temp.getString("flag");
										for (int j = 0; j < llen; j++) {
											String tempnumber = mContactsInfoList.get(j).getNumber();
											if(phone.equals(tempnumber)){
												ContactsInfo newinfo = mContactsInfoList.get(j);
												newinfo.setFlag(Integer.valueOf(flag));
												mContactsInfoList.set(j, newinfo);
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								lodingdialog.dismiss();
							}
							setAdapter(mContactsInfoList);
							lodingdialog.dismiss();
						}
					});
		}
}
