/*
 * Application subclass that keeps process-wide static state: in onCreate it records the screen
 * size in pixels, the main thread's handler, thread, thread id and looper, and creates a 20-entry
 * bitmap LruCache, all later read through static getters. Each instance also holds one reusable
 * Toast and a lazily created string map. A private helper installs a crash handler that appends
 * device build fields and the stack trace to log.txt on external storage and then kills the
 * process. Another helper finds a running process's name by pid.
 */
package application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BaseApplication extends Application {

	private final static String TAG = BaseApplication.class.getSimpleName();
	private static BaseApplication mMainContext = null;
	private static Handler mMainThreadHandler = null;
	private static Looper mMainLooper = null;
	private static Thread mMainThread = null;
	private static int mMainThreadId;

	/**
	 * Pixel sizes, set once in onCreate and not refreshed afterwards, for example after a
	 * rotation.
	 */
	public static int height;
	public static int width;
	private static LruCache<String, Bitmap> lruCache;

	public static List<Activity> arraylist = new ArrayList<Activity>();

	private Toast mToast = null;

	/**
	 * One Toast is kept and reused, so calling this again replaces the visible text instead of
	 * queueing another toast. The ctx from the first call stays with the toast.
	 */
	public void showToast(Context ctx, String info) {
		if (mToast == null) {
			mToast = Toast.makeText(ctx, info, Toast.LENGTH_LONG);
		} else {
			mToast.setText(info);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	private HashMap<String, String> mKeyMaps;

	/**
	 * Synchronized so that two threads making the first call still end up with the same map.
	 */
	public synchronized HashMap<String, String> getMapInstances() {
		if (mKeyMaps == null) {
			mKeyMaps = new HashMap<String, String>();
		}
		return mKeyMaps;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getScreenSize();
		mMainContext = this;
		// A Handler built without a looper binds to the calling thread's looper. Here that is the
		// main thread.
		mMainThreadHandler = new Handler();
		mMainThread = Thread.currentThread();
		mMainThreadId = android.os.Process.myTid();
		mMainLooper = getMainLooper();

		// LruCache's default sizeOf counts each entry as 1, so this holds 20 bitmaps whatever
		// their byte size.
		lruCache = new LruCache<String, Bitmap>(20); //设置图片缓存的程度
	}

	/**
	 * Returns the processName of the running process whose pid matches, or null if none does. If
	 * the label lookup throws for that entry, for example because the name is not a package, the
	 * loop moves on.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					CharSequence c = pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {

			}
		}
		return processName;
	}

	private void CatchGloableException() {
		// Covers only the thread that calls this method.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
				StringWriter sw;

				try {
					sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					System.out.println("产生了异常，但是被哥给捕获了！");

					// Build's fields are static, so get(null) reads them, and each is written as
					// "name---value".
					Field[] fields = Build.class.getDeclaredFields();
					for (Field field : fields) {
						sw.write(field.getName() + "---" + field.get(null)
								+ "\n");
					}

					ex.printStackTrace(pw);

					File file = new File(Environment
							.getExternalStorageDirectory(), "log.txt");
					// Opened in append mode, so logs from earlier crashes are kept.
					FileOutputStream fos = new FileOutputStream(file, true);
					fos.write(sw.toString().getBytes());
					fos.close();

					pw.close();
					sw.close();

					// If writing the log throws, the catch only prints the error and the process
					// is not killed here.
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static BaseApplication getApplication() {
		return mMainContext;
	}

	public static Handler getMainHandler() {
		// If this is called before onCreate, it binds to the caller's looper, and Handler's
		// constructor throws on a thread with no looper.
		if (mMainThreadHandler == null) {
			mMainThreadHandler = new Handler();
		}
		return mMainThreadHandler;
	}

	public static Thread getMainThread() {
		return mMainThread;
	}

	public static int getMainThreadId() {
		return mMainThreadId;
	}

	private void getScreenSize() {
		DisplayMetrics dm = this.getApplicationContext().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public static LruCache<String, Bitmap> getLrucache(){
		// Covers access before onCreate, using the same 20-entry limit.
		if (lruCache == null){
			lruCache = new LruCache<String, Bitmap>(20); //最多缓存20张图片
		}
		return lruCache;
	}

}
