/*
 * Shows and hides one shared loading dialog. showWaitProgress must run before exitWaitProgress,
 * and each show replaces the stored dialog reference.
 */
package com.norlatra.stopguide.until;

import android.app.AlertDialog;
import android.content.Context;

import com.ralvonex.stopguide.drivertest.R;

public class DiaLog {
	private static AlertDialog dlog;

	public static void showWaitProgress(Context context) {
		dlog = new AlertDialog.Builder(context).create();
		dlog.show();
		dlog.getWindow().setContentView(R.layout.service_load);
	}

	public static void exitWaitProgress() {
		dlog.dismiss();
	}
}
