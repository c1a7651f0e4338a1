/*
 * Shows a list of image URLs as a swipeable full-size pager with a thumbnail strip below it,
 * keeping both on the same index through setCurrentView. Page swipes, thumbnail clicks and a
 * delayed start message all go through that method, which also sets the action bar title to the
 * file name. The start index comes from the intent's "id" extra or from saved state and is applied
 * one second after creation through a Handler. Tapping a full-size image toggles the thumbnail
 * strip with a slide animation and toggles the action bar.
 */
package com.norlatra.stopguide.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlatra.stopguide.until.MyGallery;
import com.squareup.picasso.Picasso;
import com.ralvonex.stopguide.drivertest.R;

import java.util.ArrayList;

public class ImagePageActivity extends BaseActivity implements View.OnTouchListener,
		View.OnClickListener {
	ViewPager image_pager;
	MyGallery gallery;
	String imageUrls[];
	ArrayList<String> urlLsit;
	
	Handler handler;

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final View.OnClickListener context = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepage);
		setView();

		Bundle bundle = getIntent().getExtras();
		// The "URLs" list is shared by both adapters and by setCurrentView, so every index bound
		// is checked against it.
		urlLsit = (ArrayList<String>) bundle.getStringArrayList("URLs");
		int pagerPosition = bundle.getInt("id", 0);
		// After a recreation the saved pager position wins over the position passed in the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		image_pager.setAdapter(new ImagePagerAdapter(urlLsit));
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				setCurrentView(index);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		image_pager.setOnTouchListener(this);
		image_pager.setOnClickListener(this);

		gallery.setAdapter(new ImageGalleryAdapter(urlLsit));

		gallery.setOnItemClickListener(new MyGallery.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Log.i("touch", "onClick position:" + position);
				setCurrentView(position);
			}

		});
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// arg1 carries the start index set on the message below.
				setCurrentView(msg.arg1);
			}
		};
		
		Message msg = new Message();
		msg.arg1 = pagerPosition;
		handler.sendMessageDelayed(msg, 1000);//1s后再加载

	}

	private void setView() {
		image_pager = (ViewPager) findViewById(R.id.image_pager);
		gallery = (MyGallery) findViewById(R.id.image_gallery);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void setCurrentView(int index) {
		if(image_pager != null && gallery != null){
			// Each widget is moved only when its index differs, so the pager's onPageSelected
			// callback, fired by setCurrentItem, finds the pager already in place and does not
			// move it again.
			if (index >= 0 && index < urlLsit.size()) {
				if (index != image_pager.getCurrentItem()) {
					image_pager.setCurrentItem(index);
				}
				if (index != gallery.getCurrentPostion()) {
					gallery.selectItem(index);
				}
				if(this.getActionBar() != null){
					String path = urlLsit.get(index);
					// The title is the text after the last slash, so "img/2/photo.jpg" gives
					// "photo.jpg"; with no slash lastIndexOf returns -1 and the whole string is
					// used.
					String name = path.substring(path.lastIndexOf("/")+1);
					this.getActionBar().setTitle(name);
				}
			} else {
				// An out-of-range index, such as 5 for a list of five URLs, only shows a toast
				// reading "positon5 error".
				showToast("positon" + index + " error");
			}
		}

	}

	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> urlLsit;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> urlLsit) {
			this.urlLsit = urlLsit;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public int getCount() {
			return urlLsit.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added at index 0 below; the returned layout itself
			// is the page key, which is why isViewFromObject compares the view with the object and
			// destroyItem removes it directly.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			// Each image forwards clicks to the activity, where onOneClick toggles the thumbnail
			// strip and the action bar.
			imageView.setOnClickListener(ImagePageActivity.this);
			// Null or empty URLs get the placeholder as background without a Picasso request; a
			// failed load puts the same placeholder into the image.
			if (urlLsit.get(position) != null && !urlLsit.get(position).equals("")) {
				Picasso.with(ImagePageActivity.this).load(urlLsit.get(position)).error(R.drawable.no_image).into(imageView);
			} else {
				imageView.setBackgroundResource(R.drawable.no_image);
			}
			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no adapter state; the activity saves the current position itself in
			// onSaveInstanceState.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

	private class ImageGalleryAdapter extends BaseAdapter {
		private ArrayList<String> urlLsit;
		private LayoutInflater inflater;

		ImageGalleryAdapter(ArrayList<String> urlLsit) {
			this.urlLsit = urlLsit;
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return urlLsit.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the URL at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled thumbnail views are reused, and the Picasso or background call below
			// refills the image for the new position.
			if (view == null) {
				view = inflater.inflate(R.layout.item_gallery,
						parent, false);
			}

			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			if (urlLsit.get(position) != null && !urlLsit.get(position).equals("")) {
				Picasso.with(ImagePageActivity.this).load(urlLsit.get(position)).error(R.drawable.no_image).into(imageView);
			} else {
				imageView.setBackgroundResource(R.drawable.no_image);
			}
			return view;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate under the same key to restore the shown page after recreation.
		outState.putInt(STATE_POSITION, image_pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		onOneClick(v);
	}

	public void onOneClick(View v) {
		// Hiding starts the slide-out before setting INVISIBLE, and showing sets VISIBLE before
		// sliding in; INVISIBLE keeps the strip's layout space, so the pager does not resize.
		if (gallery.getVisibility() == View.VISIBLE) {
			gallery.startAnimation(getAnimation(false));
			gallery.setVisibility(View.INVISIBLE);
		} else {
			gallery.setVisibility(View.VISIBLE);
			gallery.startAnimation(getAnimation(true));
		}
		
		if(getActionBar() != null){
			if(getActionBar().isShowing()){
				getActionBar().hide();
			}else{
				getActionBar().show();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("touch", "onTouch:"+""+event.toString());
		event.getPointerCount();
		// Returning false leaves the event unconsumed, so the pager still handles swipes and
		// clicks.
		return false;
	}

	private Animation getAnimation(boolean show) {
		Animation animation ;
		if(show){
			// show true slides in from one own height below. false slides down by one own height.
			// Both run for 500 ms.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		}else {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		}
		
		animation.setDuration(500);
		
		return animation;
	}

}
