/*
 * Collects a six-digit PIN from the view's own keypad into a StringBuilder and shows its length as
 * dots in six boxes. Every click goes through onClick: digit keys append a digit, delete trims the
 * last one, sure hands the text over only once six digits exist, and cancel reports at once. The
 * typed digits stay in the builder after sure or cancel, so a reused instance keeps them.
 */
package com.norlatra.password.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 六位数字支付密码输入框：自带数字键盘（item_paypassword），
 * 按“确定”把输入的明文密码交给 OnPayListener（调用方自己做 MD5），按“取消”回调 onCancelPay。
 */
public class PayPasswordView implements OnClickListener {

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}

	private static final int[] BOXES = { R.id.pay_box1, R.id.pay_box2, R.id.pay_box3,
			R.id.pay_box4, R.id.pay_box5, R.id.pay_box6 };
	/**
	 * Ordered by digit: a key's index in this array is the digit appended, so KEYS[7] adds 7.
	 */
	private static final int[] KEYS = { R.id.pay_keyboard_zero, R.id.pay_keyboard_one,
			R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four,
			R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
			R.id.pay_keyboard_eight, R.id.pay_keyboard_nine };

	private Context mContext;
	private OnPayListener listener;
	private View mView;
	private StringBuilder password = new StringBuilder();

	public static PayPasswordView getInstance(String money, Context context, OnPayListener listener, String title) {
		return new PayPasswordView(money, context, listener, title);
	}

	public PayPasswordView(String money, Context context, OnPayListener listener, String title) {
		this.mContext = context;
		this.listener = listener;
		// Inflated without a parent, so the caller places getView() into a container such as
		// DialogWidget.
		mView = LayoutInflater.from(context).inflate(R.layout.item_paypassword, null);
		((TextView) mView.findViewById(R.id.pay_title)).setText(title);
		((TextView) mView.findViewById(R.id.pay_content)).setText("￥" + money);
		for (int id : KEYS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		mView.findViewById(R.id.pay_keyboard_del).setOnClickListener(this);
		mView.findViewById(R.id.pay_sure).setOnClickListener(this);
		mView.findViewById(R.id.pay_cancel).setOnClickListener(this);
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pay_sure) {
			// With fewer than six digits, this shows a toast and returns before the dots are
			// redrawn; nothing changed, so no redraw is needed.
			if (password.length() < BOXES.length) {
				Toast.makeText(mContext, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
				return;
			}
			listener.onSurePay(password.toString());
		} else if (id == R.id.pay_cancel) {
			listener.onCancelPay();
		} else if (id == R.id.pay_keyboard_del) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
			}
		} else {
			for (int i = 0; i < KEYS.length; i++) {
				// The length check drops a seventh digit: with "123456" typed, pressing another
				// key leaves the text as it is.
				if (KEYS[i] == id && password.length() < BOXES.length) {
					password.append(i);
				}
			}
		}
		// 每位已输入的数字显示为圆点
		for (int i = 0; i < BOXES.length; i++) {
			((TextView) mView.findViewById(BOXES[i])).setText(i < password.length() ? "●" : "");
		}
	}
}
