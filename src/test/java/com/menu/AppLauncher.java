/*
 * Follows the launch as a chain of screens. start builds the activity an intent names, then next
 * polls it for a started intent and hands any it finds back to start, so the chain ends at the
 * first screen that opens nothing in time. The optional login, the text dump from print and the
 * PNG all act on whichever screen the chain ended at.
 */
package com.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatra.stopguide.view.LoginActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the host: launches the manifest's
 * LAUNCHER activity, grants the permissions the manifest asks for, runs the main looper through
 * the splash and prints the screen it comes to, writing a picture to target/screen.png.
 * With -Dstart.phone and -Dstart.password it logs in on the way, as a user would.
 * Run: mvn verify -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// requestedPermissions comes from the app's own manifest; granting them all before launch
		// means screens that check permissions find them granted.
		String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		Activity screen = start(launch);
		String phone = System.getProperty("start.phone");
		// The login runs only when a phone is given and the chain stopped at LoginSelectActivity;
		// otherwise the reached screen is printed as it is.
		if (phone != null && screen instanceof LoginSelectActivity) {
			screen.findViewById(R.id.login_iv_avatar).performClick();
			screen = next(screen);
			((EditText) screen.findViewById(R.id.et_usertel)).setText(phone);
			((EditText) screen.findViewById(R.id.et_userpwd)).setText(System.getProperty("start.password", ""));
			((LoginActivity) screen).denglu(null);
			screen = next(screen);
		}
		// Three seconds of looper time let the final screen finish its posted work before it is
		// printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("== " + screen.getClass().getName() + " ==");
		print(screen.getWindow().getDecorView());
		View root = screen.getWindow().getDecorView();
		// This needs a laid-out decor view, since Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, an existing file is overwritten, and the
		// target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	private Activity start(Intent intent) throws Exception {
		// The class the intent names must be an Activity, or asSubclass throws ClassCastException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		return next(activity);
	}

	/** Follows the screens the current one opens, waiting up to 10 s for each. */
	private Activity next(Activity activity) throws Exception {
		// Each of the 100 rounds advances the looper by 100 ms and also sleeps 100 ms of real
		// time, which gives background threads time to post their results; that is about 10 s per
		// screen.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				// start calls next again, so the activity returned is the last one in the chain.
				return start(intent);
			}
			Thread.sleep(100);
		}
		// Nothing was started in time, so the current screen is the end of the chain.
		return activity;
	}

	private void print(View view) {
		// Views that are GONE or INVISIBLE are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Non-empty texts are printed in tree order, depth first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
