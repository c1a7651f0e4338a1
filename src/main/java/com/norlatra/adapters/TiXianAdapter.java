/*
 * Shows withdrawal records (TiXianInfo) in a list, one item_tixian row each. getView reuses a
 * recycled row's tagged holerView, or inflates and tags a new row. It then writes the user id, the
 * fee converted from hundredths to a two-decimal amount, the part of the submit time before the
 * first space, and a two-way status label.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatra.stopguide.entity.TiXianInfo;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 提现
 */
public class TiXianAdapter extends BaseAdapter {
    private Context context;
    private List<TiXianInfo> list;

    public TiXianAdapter(List<TiXianInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TiXianInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Held locally, so each call works only on the holder of its own row.
        holerView hoView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_tixian, null);
            hoView = new holerView(convertView);
            convertView.setTag(hoView);
        } else {
            hoView = (holerView) convertView.getTag();
        }
        TiXianInfo info = list.get(position);
        hoView.xiaoqu_name.setText(info.getUserid());
        // Fee is parsed as a decimal string of hundredths: "1999" gives 19.99, shown as "19.99 元".
        // A non-numeric fee throws NumberFormatException.
        float price= (float)Double.parseDouble(info.getFee())/100;
        DecimalFormat df=new DecimalFormat("0.00");
        String priceStr=df.format(price);
        hoView.shouru_money.setText(priceStr + " 元");
        //分割时间
        String[] splittime = info.getSubtime().split(" ");
        hoView.shouru_time.setText(splittime[0]);
        String billState = info.getState();
        // Comparing the constant first makes a null state behave like any other non-"0" value.
        // Only exactly "0" gets the first label and colour; every other value gets the second.
        if("0".equals(billState)){
        	 hoView.shouru_state.setText("待处理");
             hoView.shouru_state.setTextColor(0xffde9955);
        }else{
        	hoView.shouru_state.setText("已提现");
            hoView.shouru_state.setTextColor(0xff09be1c);
        }

        return convertView;
    }

    /**
     * Caches the four text views of an inflated row so that rebinding a recycled row skips the
     * lookups.
     */
    class holerView {
        TextView xiaoqu_name, shouru_money, shouru_time, shouru_state;
        public holerView(View view) {
            xiaoqu_name = (TextView) view
                    .findViewById(R.id.xiaoqu_name);
            shouru_money = (TextView) view
                    .findViewById(R.id.shouru_money);
            shouru_time = (TextView) view
                    .findViewById(R.id.shouru_time);
            shouru_state = (TextView) view
                    .findViewById(R.id.shouru_state);
        }
    }

}
