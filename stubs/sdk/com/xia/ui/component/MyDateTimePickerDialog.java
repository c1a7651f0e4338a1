/* Replacement for the date/time picker dialog of com.xia.ui.component (served by no registry): an AlertDialog
 * holding a DatePicker and a 24-hour TimePicker, built in code, with OK/Cancel. OK reports the picked values
 * with a 1-based month (January = 1), as the callers paste it into yyyy/MM/dd. */
package com.xia.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

public class MyDateTimePickerDialog extends AlertDialog {

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}

	public MyDateTimePickerDialog(Context context, final OnDateTimeSetListener listener) {
		super(context);
		final DatePicker date = new DatePicker(context);
		final TimePicker time = new TimePicker(context);
		time.setIs24HourView(true);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.addView(date);
		box.addView(time);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(box);
		setView(scroll);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
			date.clearFocus();
			time.clearFocus();
			if (listener != null) {
				listener.onDateTimeSet(date.getYear(), date.getMonth() + 1, date.getDayOfMonth(),
						time.getHour(), time.getMinute());
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> cancel());
	}
}
