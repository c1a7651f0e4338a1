/*
 * Robolectric tests of the screens that follow a payment or a registration. Each payment test
 * signs a fresh phone in and pays a new bill from the bill screen. It then builds the bonus screen
 * by hand from the intent the app started, because Robolectric only records started activities.
 * The shake test adds an accelerometer to the shadow sensor manager before setup, feeds it one
 * reading and moves the main looper on. It then reads the balance on the server replacement in
 * fen.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.PaySupport.balance;
import static com.norlatra.stopguide.view.PaySupport.newBill;
import static com.norlatra.stopguide.view.PaySupport.newPlate;
import static com.norlatra.stopguide.view.PaySupport.openMyBill;
import static com.norlatra.stopguide.view.PaySupport.signIn;
import static com.norlatra.stopguide.view.PaySupport.waitForStart;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.cytalia.AgreementActivity;
import com.norlatra.stopguide.widget.PayDoneSendBalanceActivity;
import com.norlatra.stopguide.widget.RegisteredSendBalanceDialog;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Shake for a red bag after paying; the bonus notices. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

	@Before
	public void device() {
		// the phone plays its sounds (R.raw) for as long as they last
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Pays a bill of the given minutes password-free; answers the started bonus screen. */
	private static Intent payAndGetBonus(String phone, int minutes, Class<?> bonusScreen) {
		String plate = newPlate();
		signIn(phone, 5000, "123456", 5000, plate);
		OrderPayActivity pay = openMyBill(newBill(plate, minutes, "1.0"));
		// Pays the bill; the screen the app starts next is found by waitForStart and its intent
		// returned.
		pay.findViewById(R.id.user_pay_layout).performClick();
		return waitForStart(bonusScreen);
	}

	@Test
	public void shakingAfterPayingWinsARedBagIntoTheBalance() {
		String phone = newPhone();
		Intent shake = payAndGetBonus(phone, 60, ShakeActivity.class); // 5 yuan: a shake
		// Read only after paying, so that the red bag is the only thing that can change the
		// balance from here on.
		int before = balance(phone);
		ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class, shake);
		// The sensor must be added before setup(), so the activity finds an accelerometer while it
		// is being created.
		ShadowSensorManager sensors = shadowOf((SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		c.setup();

		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 25f, 12f, 9.8f }).build()); // a hard shake
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the app waits 2 s before asking
		// Waits for a dialog that holds the red-bag text, not just any latest dialog.
		waitFor("the red bag", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.red_bag_tv) != null);
		Dialog redBag = ShadowDialog.getLatestDialog();
		String won = ((TextView) redBag.findViewById(R.id.red_bag_tv)).getText().toString(); // e.g. 1.88元
		// The won text becomes fen: strip 元, parse, times 100; for 1.88元 that is 188. Math.round
		// keeps float error in the parsed value from losing a fen.
		assertEquals(before + Math.round(Float.parseFloat(won.replace("元", "")) * 100), balance(phone));
		redBag.findViewById(R.id.red_bag_dialog_dismiss).performClick();
		// Dismissing the red bag also finishes the shake screen.
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void payingTwentyYuanOrMoreShowsTheBalanceGiftAndItsRules() {
		String phone = newPhone();
		Intent gift = payAndGetBonus(phone, 300, PayDoneSendBalanceActivity.class); // 25 yuan
		// 5000 fen at the start, minus the 2500-fen bill for 300 minutes, plus a 200-fen gift for
		// paying at least 20 yuan.
		assertEquals(5000 - 2500 + 200, balance(phone));
		Activity notice = Robolectric.buildActivity(PayDoneSendBalanceActivity.class, gift).setup().get();
		// The 200-fen gift is shown as 2.00元.
		assertEquals("2.00元", ((TextView) notice.findViewById(R.id.dialog_text)).getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.dialog_title_text)).getText().toString().contains("满20元"));
		notice.findViewById(R.id.dialog_close).performClick();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void registrationBonusNoticeLeadsToTheAgreement() {
		Intent intent = new Intent().putExtra("bonus", "5.00元");
		Activity notice = Robolectric.buildActivity(RegisteredSendBalanceDialog.class, intent).setup().get();
		// The amount shown is the "bonus" extra passed in; no server is asked.
		assertEquals("5.00元", ((TextView) notice.findViewById(R.id.dialog_text)).getText().toString());
		notice.findViewById(R.id.dialog_close).performClick();
		// Closing shows the 注册成功 toast and starts AgreementActivity before the notice finishes.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AgreementActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		assertTrue(notice.isFinishing());
	}
}
