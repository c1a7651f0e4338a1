/*
 * Shows a fixed set of five slots for a user's cars, filling the first slots from the given list
 * and turning the rest into add-car slots. A car with a seven-character number is drawn as seven
 * single-character cells. Its flag picks a normal or gray background, and gray cars get a delete
 * control when the adapter was built in delete mode. Taps, long presses and delete taps pass the
 * car number to the OnClickMoreCarListener given through setOnClickMoreCarListener.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatra.stopguide.entity.CarNoListResut;
import com.ralvonex.stopguide.drivertest.R;

import java.util.ArrayList;

public class MoreCarAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CarNoListResut.list> list;
	/**
	 * Set once in the constructor; when true, cars whose flag is not "0" show the delete control.
	 */
	private boolean isdelete = false;

	public MoreCarAdapter(ArrayList<CarNoListResut.list> list, Context context, boolean isdelete) {
		this.context = context;
		this.list = list;
		this.isdelete = isdelete;
	}

	@Override
	public int getCount() {
		// The count ignores the list size, so there are always five rows; getView treats positions
		// past the list end as add-car slots instead of reading the list.
		return 5;
	}

	@Override
	public CarNoListResut.list getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holerView hoView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.more_car_item, null);
			hoView = new holerView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holerView) convertView.getTag();
		}
		// All four optional parts are hidden first because a recycled row may still show its
		// previous car's state; each branch below then makes visible only what it needs.
		hoView.more_car_item_have_car.setVisibility(View.GONE);
		hoView.more_car_item_nohave_car.setVisibility(View.GONE);
		hoView.more_car_item_delete_car.setVisibility(View.GONE);
		hoView.more_car_delete.setVisibility(View.GONE);
		int size = list.size();
		if (size > 0) {
			if (position < size) {
				
				CarNoListResut.list entivity = list.get(position);
				final String carnum = entivity.getCarnum();
				String flag = entivity.getFlag();
				// Only a non-empty number of exactly seven characters is drawn as a car; anything
				// else, such as a six-character number, gets the add-car slot.
				if(!TextUtils.isEmpty(carnum)&&carnum.length()==7){
					// Flag "0" gets the normal plate background; any other flag gets the gray one
					// and, in delete mode, the delete control.
					if(flag.equals("0")){
						hoView.more_car_item_have_car
						.setBackgroundResource(R.drawable.car_num_item);
					}else{
						hoView.more_car_item_have_car
						.setBackgroundResource(R.drawable.carno_gray);
						if (isdelete) {
							hoView.more_car_item_delete_car.setVisibility(View.VISIBLE);
							hoView.more_car_delete.setVisibility(View.VISIBLE);
							// Set again on every bind, so it replaces the listener left from the
							// row's previous car and captures this row's carnum.
							hoView.more_car_delete.setOnClickListener(new View.OnClickListener() {
		                        
								@Override
								public void onClick(View arg0) {
									mOnClickMoreCarListener.onClickDeleteCar(carnum);
								}
							});
						}
					}
					hoView.more_car_item_have_car.setVisibility(View.VISIBLE);
					// Puts one character in each cell, e.g. "A123456" fills the seven cells with
					// A, 1, 2, 3, 4, 5 and 6.
					hoView.prvice_tx1.setText(carnum.substring(0, 1));
					hoView.prvice_tx2.setText(carnum.substring(1, 2));
					hoView.prvice_tx3.setText(carnum.substring(2, 3));
					hoView.prvice_tx4.setText(carnum.substring(3, 4));
					hoView.prvice_tx5.setText(carnum.substring(4, 5));
					hoView.prvice_tx6.setText(carnum.substring(5, 6));
					hoView.prvice_tx7.setText(carnum.substring(6, 7));
					hoView.more_car_item_have_car.setOnClickListener(new View.OnClickListener() {
	                        
						@Override
						public void onClick(View arg0) {
							mOnClickMoreCarListener.onClickSelectCar(carnum);
						}
					});
					hoView.more_car_item_have_car.setOnLongClickListener(new View.OnLongClickListener() {
                        
						@Override
						public boolean onLongClick(View arg0) {
							mOnClickMoreCarListener.onLongClickMoreCar(carnum);
							// Returning false leaves the long press unconsumed.
							return false;
						}
					});
				}else {
					hoView.more_car_item_nohave_car.setVisibility(View.VISIBLE);
					hoView.more_car_item_nohave_car.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mOnClickMoreCarListener.onClickAddCar();
						}
					});
				}		
			} else {
				// Positions beyond the stored cars become add-car slots.
				hoView.more_car_item_nohave_car.setVisibility(View.VISIBLE);
				hoView.more_car_item_nohave_car.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mOnClickMoreCarListener.onClickAddCar();
					}
				});
			}
		} else {
			// With an empty list all five slots offer adding a car.
			hoView.more_car_item_nohave_car.setVisibility(View.VISIBLE);
			hoView.more_car_item_nohave_car.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mOnClickMoreCarListener.onClickAddCar();
				}
			});
		}
		
		return convertView;
	}
    
	class holerView {
		LinearLayout more_car_item_have_car;
		LinearLayout more_car_item_nohave_car;
		LinearLayout more_car_item_delete_car;
		TextView prvice_tx1;
		TextView prvice_tx2;
		TextView prvice_tx3;
		TextView prvice_tx4;
		TextView prvice_tx5;
		TextView prvice_tx6;
		TextView prvice_tx7;
		ImageView more_car_delete;

		public holerView(View v) {
			more_car_item_have_car = (LinearLayout) v.findViewById(R.id.more_car_item_have_car);
			more_car_item_nohave_car = (LinearLayout) v.findViewById(R.id.more_car_item_nohave_car);
			more_car_item_delete_car =(LinearLayout)v.findViewById(R.id.more_car_item_delete_car);
			prvice_tx1 = (TextView) v.findViewById(R.id.prvice_tx1);
			prvice_tx2 = (TextView) v.findViewById(R.id.prvice_tx2);
			prvice_tx3 = (TextView) v.findViewById(R.id.prvice_tx3);
			prvice_tx4 = (TextView) v.findViewById(R.id.prvice_tx4);
			prvice_tx5 = (TextView) v.findViewById(R.id.prvice_tx5);
			prvice_tx6 = (TextView) v.findViewById(R.id.prvice_tx6);
			prvice_tx7 = (TextView) v.findViewById(R.id.prvice_tx7);
			more_car_delete = (ImageView) v.findViewById(R.id.more_car_delete);
		}
	}
	public interface OnClickMoreCarListener {
		void onClickAddCar();

		void onClickSelectCar(String carnum);
		void onClickDeleteCar(String carnum);
		public void onLongClickMoreCar(String carnum);
	}

	/**
	 * Must be set before any slot is tapped, since every click handler above calls it directly.
	 */
	protected OnClickMoreCarListener mOnClickMoreCarListener;

	public void setOnClickMoreCarListener(
			OnClickMoreCarListener onClickMoreCarListener) {
		mOnClickMoreCarListener = onClickMoreCarListener;
	}


}
