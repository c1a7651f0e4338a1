/* Stand-in for the Baidu voice recognition dialog (a speech engine, served by no registry). It
 * cannot hear: the user types the phrase into its field, and OK delivers it as the only
 * recognition result ("results_recognition" = [text]). An empty field delivers nothing. */
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BaiduASRDigitalDialog extends Dialog {
	private final Bundle mParams;
	private DialogRecognitionListener mListener;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		super(context);
		mParams = params != null ? params : new Bundle();
	}

	/** The dialog's own settings; changes made before show() count. */
	public Bundle getParams() {
		return mParams;
	}

	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("请说话");
		final EditText field = new EditText(getContext());
		field.setHint("输入要说的话");
		field.setSingleLine(true);
		Button ok = new Button(getContext());
		ok.setText("说完了");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = field.getText().toString().trim();
				dismiss();
				if (text.length() > 0 && mListener != null) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(text);
					Bundle results = new Bundle();
					results.putStringArrayList("results_recognition", list);
					mListener.onResults(results);
				}
			}
		});
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(field);
		layout.addView(ok);
		setContentView(layout);
	}
}
