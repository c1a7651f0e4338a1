/*
 * Gives the pay tests their setup and waiting steps. Users, plates and bills are created through
 * GET calls to the server's stub paths. The sign-in state is written both into the USER
 * preferences and into the WeiboConstants fields. Screens are opened from, or found in,
 * Robolectric's started-activity queues. Every wait goes through ServerSupport.waitFor, so each
 * helper returns only once the app has reached the expected state.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;
import com.unionpay.uppay.PayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Random;

/** Users, cars and bills for the paying tests, set up through the server replacement's /stub/ hooks. */
public class PaySupport {
	/**
	 * A single unseeded generator is shared by all callers, so each run draws fresh plate numbers.
	 */
	private static final Random RANDOM = new Random();

	/** A plate no test has used yet, e.g. 陕K12345. */
	public static String newPlate() {
		// The number is zero-padded to five digits, so nextInt returning 42 gives 陕K00042.
		// PaymentActivityTest's typePlate relies on the first two characters always being 陕K.
		return "陕K" + String.format("%05d", RANDOM.nextInt(100000));
	}

	/** Creates a user on the server (login password 123456) and signs it in on the phone as LoginActivity does. */
	public static void signIn(String phone, int money, String payPwd, int moneymin, String car) {
		get("stub/user?phone=" + phone + "&money=" + money + "&moneymin=" + moneymin
				+ (payPwd == null ? "" : "&paypwd=" + payPwd) + (car == null ? "" : "&car=" + enc(car)));
		// A null payPwd both leaves paypwd out of the server call and stores pwdstate "0". A null
		// car leaves car out and stores an empty carno. This way the phone and the server agree on
		// what the user has.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("phone", phone).putString("PASSWORD", "123456").putBoolean("login_state", true)
				.putString("carno", car == null ? "" : car).putString("pwdstate", payPwd == null ? "0" : "1")
				.putString("moneymin", String.valueOf(moneymin)).putInt("money", money).commit();
		// The static fields get the same phone and balance as the preferences.
		WeiboConstants.usertel = phone;
		WeiboConstants.user_money = money;
	}

	/** A car leaves a car park: a new unpaid bill; its number. */
	public static String newBill(String plate, int minutes, String discount) {
		// Uses "1" as the bill's source.
		return newBill(plate, minutes, discount, "1");
	}

	/** from "1": a bill of the government server, "2": of the Laiji server. */
	public static String newBill(String plate, int minutes, String discount, String from) {
		// The plate is URL-encoded because it contains non-ASCII characters; the server's reply
		// body is the bill number.
		return get("stub/bill?carno=" + enc(plate) + "&minutes=" + minutes + "&discount=" + discount + "&from=" + from);
	}

	/** Opens my car's current bill (PaymentAutoActivity) and taps pay: the payment screen, its accounts loaded. */
	public static OrderPayActivity openMyBill(String bill) {
		// The screen finds the signed-in user's bill on its own, so signIn must have been given
		// the plate as car.
		PaymentAutoActivity auto = Robolectric.buildActivity(PaymentAutoActivity.class).setup().get();
		waitFor("my bill", () -> ((TextView) auto.findViewById(R.id.order_id)).getText().toString().equals(bill));
		auto.findViewById(R.id.payorder_btn).performClick();
		// The intent started by the bill screen is used to build OrderPayActivity, as the system
		// would do.
		Intent pay = shadowOf(auto).getNextStartedActivity();
		OrderPayActivity a = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
		// The loading dialog closing marks the accounts as loaded.
		waitFor("the pay accounts", () -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** Types the digits on the pay password pad and confirms. */
	public static void typePayPassword(Dialog pad, String digits) {
		// The keys are listed in digit order, so each digit's value is its index.
		int[] keys = { R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
				R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
				R.id.pay_keyboard_eight, R.id.pay_keyboard_nine };
		for (char c : digits.toCharArray()) {
			// c - '0' turns '7' into 7. Any character outside 0 to 9 gives an index outside the
			// array and throws.
			pad.findViewById(keys[c - '0']).performClick();
		}
		// Confirms only after all the digits have been typed.
		pad.findViewById(R.id.pay_sure).performClick();
	}

	/** Waits for the pay password pad (DialogWidget). */
	public static Dialog waitForPasswordPad() {
		// The pad is told apart from other dialogs by its pay_sure button.
		waitFor("the pay password pad", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.pay_sure) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** "unpaid <due>" or "paid <how> <fen> <payer>". */
	public static String billState(String no) {
		// Returns the server's reply text as it stands.
		return get("stub/bill?no=" + no);
	}

	public static int balance(String phone) {
		// Parses the server's reply as the balance; a non-numeric reply throws
		// NumberFormatException.
		return Integer.parseInt(get("stub/user?phone=" + phone));
	}

	/** Waits for the app to start an activity of the class; earlier started ones are skipped. */
	public static Intent waitForStart(Class<?> cls) {
		Application app = RuntimeEnvironment.getApplication();
		// A one-slot array lets the lambda hand back the intent it found.
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			Intent i;
			// Each poll drains the app's queue, and intents of other classes are taken off and
			// dropped, so a later call cannot find them.
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Waits for the activity to open the UnionPay / CCB plugin screen for a result. */
	public static ShadowActivity.IntentForResult waitForPlugin(Activity activity) {
		// Same draining scheme as waitForStart, but over the given activity's started-for-result
		// queue.
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		waitFor("the pay plugin", () -> {
			ShadowActivity.IntentForResult i;
			while ((i = shadowOf(activity).getNextStartedActivityForResult()) != null) {
				// Only PayActivity counts; any other started-for-result intent is dropped as the
				// queue drains.
				if (PayActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Encodes as UTF-8 form data, wrapping the checked exception so callers need no try block.
	 */
	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
