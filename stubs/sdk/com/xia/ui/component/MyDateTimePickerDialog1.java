/* Replacement for the time picker dialog of com.xia.ui.component (served by no registry): an AlertDialog
 * holding a 24-hour TimePicker, built in code, with OK/Cancel. OK reports today's date (month 1-based)
 * with the picked hour and minute. */
package com.xia.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

public class MyDateTimePickerDialog1 extends AlertDialog {

	public interface OnTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
	}

	public MyDateTimePickerDialog1(Context context, final OnTimeSetListener listener) {
		super(context);
		final TimePicker time = new TimePicker(context);
		time.setIs24HourView(true);
		setView(time);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
			time.clearFocus();
			Calendar today = Calendar.getInstance();
			if (listener != null) {
				listener.onDateTimeSet(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
						today.get(Calendar.DAY_OF_MONTH), time.getHour(), time.getMinute());
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> cancel());
	}
}
