/*
 * Binds a list of string-keyed maps to reusable list rows, recycling each row's child views
 * through a ViewHolder stored as the row's tag. getView turns each map's raw values into display
 * text: a state label with a colour, a distance in km, a price in yuan, and badge and highlight
 * visibility. Clicks on a row or its name are sent as positions to an IChangedListener. The first
 * row's measured height is also reported to that listener once. The listener must be registered
 * with addChangeListener before rows are laid out or clicked, because it is called without a null
 * check.
 */
package com.norlatra.daohang.gesture;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class navigationZuAdapter extends BaseAdapter{
	
	/**
	 * Each map needs the keys name, time, state, distinct, price, select, isnear and inexpensive;
	 * getView calls toString or equals on their values.
	 */
	private ArrayList<Map<String, Object>> mnavigation = null;
	
	int mGalleryItemBackground;
	public int selectindex =0;
	AnimationSet as = null;
	private int viewoptioncount = 0;
	private int height =0 ;
	public boolean isfresh = false;
	public boolean isOpen = false;
	boolean ismove = false;
	
	
	private class ViewHolder {
		TextView navigation_name;
		TextView navigation_time;
		ImageView navigation_near;
		ImageView navigation_inexpensive;
		TextView navigation_distinct;
		TextView navigation_price;
		LinearLayout navigation_lay;
		ImageView imageView2 = null;
		TextView state;
	}

	public navigationZuAdapter(Context c,ArrayList<Map<String, Object>> navigation) {
		mContext = c;
		mnavigation = navigation;
	}
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setMessageChat(ArrayList<Map<String, Object>> navigation){
		mnavigation = navigation;
	}
	
	public int getCount() {
		return mnavigation.size();
	}

	/**
	 * Returns the position itself rather than the map, so callers look up data in their own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		 
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.navigation_item_zu, null);  
			holder = new ViewHolder();
			holder.navigation_name = (TextView)convertView.findViewById(R.id.renalt_name_zu);
			holder.navigation_time = (TextView)convertView.findViewById(R.id.renalt_time_zu);
			holder.navigation_near = (ImageView)convertView.findViewById(R.id.renalt_near_zu);
			holder.navigation_inexpensive = (ImageView)convertView.findViewById(R.id.renalt_inexpensive_zu);
			holder.navigation_distinct = (TextView)convertView.findViewById(R.id.renalt_dis_zu);
			holder.navigation_price = (TextView)convertView.findViewById(R.id.renalt_price_zu);
			holder.navigation_lay = (LinearLayout)convertView.findViewById(R.id.navigation_lay_zu);
			holder.imageView2  = (ImageView)convertView.findViewById(R.id.imageView2_zu);
			holder.state = (TextView)convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.navigation_name.setText(mnavigation.get(position).get("name").toString());
		
		// Only the first comma-separated part is shown, for example "08:00,18:00" shows "08:00".
		String [] timeArray = mnavigation.get(position).get("time").toString().split(",");
		String  strState = mnavigation.get(position).get("state").toString().trim();
		String time = timeArray[0];
        holder.navigation_time.setText(time);

        if ("待审核".equals(strState)) {
			holder.state.setText(strState);
			holder.state.setTextColor(0xff7C7C7B);//灰色
		} else if ("已审核".equals(strState)) {
			holder.state.setText("可出租");
			holder.state.setTextColor(0xff09BE1C);//绿色
		} else if ("已出租".equals(strState)) {
			holder.state.setText("已租罄");
			holder.state.setTextColor(0xffDE9955);//橙色
		} else if ("已过期".equals("已过期")) {
			holder.state.setText("已过期");
			holder.state.setTextColor(0xff7C7C7B);//灰色
		}
		
        //距离
        DecimalFormat   df   =new   DecimalFormat("0.00");
		if(!TextUtils.isEmpty(mnavigation.get(position).get("distinct").toString()))
		{
			// A value such as "1234米" is cut at 米, divided by 1000 and formatted as "1.23km"; an
			// empty value leaves whatever text the recycled row had.
			String dis = mnavigation.get(position).get("distinct").toString().split("米")[0];
			float distinct = (float)Double.parseDouble(dis);
			distinct = distinct/1000;
			String distinctStr = df.format(distinct);
			holder.navigation_distinct.setText(distinctStr + "km");
		}
		
		//价格
		if(!TextUtils.isEmpty(mnavigation.get(position).get("price").toString()))
		{
			// For example "12.5" becomes "12.50 元".
			float price = (float)Double.parseDouble(mnavigation.get(position).get("price").toString());
			String priceStr = df.format(price);
			holder.navigation_price.setText(priceStr + " 元");
		}
		
		
		// Both badges are reset to hidden first, because a recycled row may still show them from
		// an earlier position.
		holder.navigation_near.setVisibility(View.GONE);
		holder.navigation_inexpensive.setVisibility(View.GONE);
		// A selected row is highlighted only while isOpen is true; otherwise it looks the same as
		// every other row.
		if(mnavigation.get(position).get("select").equals("1"))
		{
			if (isOpen)
				holder.navigation_lay.setBackgroundColor(Color.parseColor("#CCFFFF"));
			else
				holder.navigation_lay.setBackgroundColor(Color.WHITE);
		}else
		{
			holder.navigation_lay.setBackgroundColor(Color.WHITE);
		}
		if(mnavigation.get(position).get("isnear").equals("1"))
			holder.navigation_near.setVisibility(View.VISIBLE);
		if(mnavigation.get(position).get("inexpensive").equals("1"))
			holder.navigation_inexpensive.setVisibility(View.VISIBLE);
		holder.imageView2.setVisibility(View.VISIBLE);

		// The position is stored in each tag so that Buttonclick can find which row was clicked
		// after the view has been reused.
		holder.navigation_time.setTag(position);
		holder.navigation_lay.setTag(position);
		holder.navigation_name.setTag(position);		
		holder.navigation_name.setOnClickListener(Buttonclick);		
		holder.navigation_lay.setOnClickListener(Buttonclick); 

		
		// Registers a layout listener only on the first row, and only until a height has been
		// reported; viewoptioncount stops later layouts from reporting again. The listener is
		// never removed.
		if(position==0&&viewoptioncount==0){
			ViewTreeObserver vto = holder.navigation_lay.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    public void onGlobalLayout() {
			    if (viewoptioncount==0){
			    	viewoptioncount++;
				    	height =holder.navigation_lay.getHeight();
				    	mIChangedListener.CallBackHeight(height);
			        }
			    }
			});
		}
			return convertView;
		}
		
		public void setismovedown(boolean istrue){
			ismove = istrue;
		}
		
		
		private View.OnClickListener Buttonclick = new View.OnClickListener() {			
			public void onClick(View v) {

				// The tag holds the position set in getView.
				int index   = Integer.valueOf(v.getTag().toString());
				if(v.getId()==R.id.navigation_lay_zu)
				{
					// A row click selects the row and then opens its details, while a click on the
					// name only opens the details.
					mIChangedListener.Callselect(index);
					mIChangedListener.Calldetails(index);
				}
				else if(v.getId()==R.id.renalt_name_zu)
				{
					mIChangedListener.Calldetails(index);
				}
			}
		};
		

		private IChangedListener mIChangedListener = null;
		
		public interface IChangedListener {
			public void Callselect(int select);
			public void Calldetails(int select);
			public void CallBackHeight(int navigation_hgeight);
		}
		
		public void addChangeListener(IChangedListener listener) {
			mIChangedListener = listener;
		}
		
		private Context mContext;

}
