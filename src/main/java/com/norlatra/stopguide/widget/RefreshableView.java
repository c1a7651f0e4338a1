/*
 * A vertical LinearLayout that inserts its own header as child 0 and expects the ListView as child
 * 1. The header is hidden by a negative top margin. While the list is at its top, touches on the
 * list are intercepted and pulling changes that margin through four states. On a release past the
 * threshold the listener is called. finishRefreshing stores the time per id in the default
 * preferences and hides the header again.
 */
package com.norlatra.stopguide.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 下拉刷新: 包住一个 ListView (布局里的第一个子控件)。列表在顶部时往下拉出头部,
 * 拉过头部高度后松手即刷新, 调用 PullToRefreshListener.onRefresh (主线程);
 * 调用者在数据回来后调用 finishRefreshing 收起头部。
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	/**
	 * Header states: 0 while dragging short of the threshold, 1 when releasing would refresh, 2
	 * while the listener's work runs, and 3 when idle.
	 */
	static final int STATUS_PULL_TO_REFRESH = 0;
	static final int STATUS_RELEASE_TO_REFRESH = 1;
	static final int STATUS_REFRESHING = 2;
	static final int STATUS_REFRESH_FINISHED = 3;
	/**
	 * Preference key prefix with mId appended, for example updated_at5 for id 5.
	 */
	static final String UPDATED_AT = "updated_at";

	private final View header;
	private final ImageView arrow;
	private final ProgressBar progressBar;
	private final TextView description, updateAt;
	private final SharedPreferences preferences;
	private PullToRefreshListener mListener;
	private ListView listView;
	private LinearLayout.LayoutParams headerLayoutParams;
	private int hideHeaderHeight;
	/**
	 * Until setOnRefreshListener is called, times are read and stored under updated_at-1.
	 */
	private int mId = -1;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	/**
	 * Raw screen y of the last ACTION_DOWN. Raw coordinates stay steady while the header shifts
	 * the list.
	 */
	private float yDown;
	/**
	 * Guards the one-time setup in onLayout, so later layout passes do not reset the margin
	 * mid-pull.
	 */
	private boolean loadOnce;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Inflated without a parent, so addView supplies LinearLayout params, which the cast in
		// onLayout relies on.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		description = (TextView) header.findViewById(R.id.description);
		updateAt = (TextView) header.findViewById(R.id.updated_at);
		addView(header, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once after the first layout that has both children, because the header's height is
		// only known after measuring. getChildAt(1) must be a ListView or the cast throws.
		if (changed && !loadOnce && getChildCount() > 1) {
			// 头部藏在控件上方
			hideHeaderHeight = -header.getHeight();
			headerLayoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			loadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the list is not at its top, the list scrolls normally and no pull begins.
		if (!atTop()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			// 向上滑或头部已收起时交给列表
			if (distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) {
				return false;
			}
			if (currentStatus != STATUS_REFRESHING) {
				// 拉动距离减半, 手感更重; 头部全部露出后松手即刷新
				headerLayoutParams.topMargin = distance / 2 + hideHeaderHeight;
				header.setLayoutParams(headerLayoutParams);
				currentStatus = headerLayoutParams.topMargin > 0 ? STATUS_RELEASE_TO_REFRESH
						: STATUS_PULL_TO_REFRESH;
				updateHeaderView();
			}
			// Consuming the move stops the list from scrolling while the header follows the
			// finger, even during a refresh.
			return true;
		case MotionEvent.ACTION_UP:
		// default also catches CANCEL and other actions, so they end a pull the same way UP does.
		default:
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				currentStatus = STATUS_REFRESHING;
				// Margin 0 shows the header at exactly its full height while refreshing.
				headerLayoutParams.topMargin = 0;
				header.setLayoutParams(headerLayoutParams);
				updateHeaderView();
				if (mListener != null) {
					mListener.onRefresh();
				}
				return true;
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				hideHeader();
				return true;
			}
			// In the refreshing or finished state the up event passes to the list unchanged.
			break;
		}
		return false;
	}

	/** id 区分不同界面的上次刷新时间 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
	}

	public void finishRefreshing() {
		// The time is stored first so the text refreshed inside hideHeader already shows it.
		preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		hideHeader();
	}

	private void hideHeader() {
		currentStatus = STATUS_REFRESH_FINISHED;
		// Null before the first layout; in that case only the state and texts are updated.
		if (headerLayoutParams != null) {
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
		}
		updateHeaderView();
	}

	/** 列表为空, 或第一行完全可见 */
	private boolean atTop() {
		if (listView == null) {
			return false;
		}
		View first = listView.getChildAt(0);
		// An empty list counts as at the top. Otherwise row 0 must be the first visible row with
		// its top at 0.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() == 0);
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_REFRESHING) {
			description.setText(R.string.refreshing);
			progressBar.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
		} else {
			description.setText(currentStatus == STATUS_RELEASE_TO_REFRESH ? R.string.release_to_refresh
					: R.string.pull_to_refresh);
			progressBar.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			// The arrow flips by 180 degrees once releasing would refresh.
			arrow.setRotation(currentStatus == STATUS_RELEASE_TO_REFRESH ? 180 : 0);
		}
		updateAt.setText(updatedText());
	}

	private String updatedText() {
		long last = preferences.getLong(UPDATED_AT + mId, -1);
		long passed = System.currentTimeMillis() - last;
		// last is -1 when no time has been stored yet. A negative difference means the clock went
		// backwards.
		if (last == -1) {
			return getResources().getString(R.string.not_updated_yet);
		} else if (passed < 0) {
			return getResources().getString(R.string.time_error);
		} else if (passed < 60 * 1000) {
			return getResources().getString(R.string.updated_just_now);
		}
		long minutes = passed / (60 * 1000);
		// Values are whole units, truncated: 59 min shows 59分钟, 150 min shows 2小时, and 3000 min
		// shows 2天.
		String value = minutes < 60 ? minutes + "分钟" : minutes < 24 * 60 ? minutes / 60 + "小时" : minutes / (24 * 60) + "天";
		return getResources().getString(R.string.updated_at, value);
	}
}
