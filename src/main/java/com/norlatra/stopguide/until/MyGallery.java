/*
 * A horizontal scroll strip that lays an Adapter's views out in one row and keeps at most one of
 * them selected. setAdapter adds each view to an inner LinearLayout, tags it with its index and
 * item, and attaches a shared click listener. Selection can come from a click, selectItem,
 * selectNext or selectPrev. It animates the old view back to normal size and grows the new one by
 * the scale factor, and it swaps their frame backgrounds. It then posts a message so the handler
 * scrolls just far enough to show the item. A registered OnItemClickListener is told after each
 * click.
 */
package com.norlatra.stopguide.until;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralvonex.stopguide.drivertest.R;

import java.util.ArrayList;
import java.util.List;

public class MyGallery extends HorizontalScrollView {
    private List<View> mViews = new ArrayList<View>();
    /**
     * -1 means no item is selected, and getCurrentView throws in that state.
     */
    private int selectedItemIndex = -1;
    private Context mContext;
    private LinearLayout mLayout;
    private OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private int defaultIndex = 0;
    private int inoutTime = 200;
    /**
     * Size factor that a selected view grows to, and that it shrinks back from when it is
     * deselected.
     */
    private float scale = 1.2f;
    private int adjust = -5;

    /**
     * Message code for a scroll by arg1 pixels horizontally and arg2 pixels vertically.
     */
    private static final int SRCOLL_BY = 1;
    private static final int SRCOLL_TO = 2;
    private Handler handler;
    private View.OnClickListener mClickListener;
    
    /**
     * Stored as each item view's tag. position is the index in mViews, which skips adapter items
     * whose view was null, so it can differ from the adapter index.
     */
    class Tag {
         Object object;
         int position;
    }
    
    public MyGallery(Context context, AttributeSet attrs) {
         super(context, attrs);
         init(context);
    }

    public MyGallery(Context context) {
         super(context);
         init(context);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
         init(context);
    }

    private void init(Context context) {
         mContext = context;
         mInflater = LayoutInflater.from(mContext);
         defaultIndex = -1;
         setVerticalScrollBarEnabled(false);
         setHorizontalScrollBarEnabled(false);
         // Built without a Looper argument, so it runs on the thread that constructs the gallery.
         // selectItem posts its scroll here instead of calling scrollBy at once.
         handler = new Handler() {
              @Override
              public void handleMessage(Message msg) {
                   switch(msg.what){
                   case SRCOLL_BY:
                       scrollBy(msg.arg1, msg.arg2);
                       break;
                   }
              }
         };

         // One instance serves every item view. Clicking the item that is already selected changes
         // nothing on screen, but it still reaches mItemClickListener.
         mClickListener = new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                   Integer position = ((Tag) v.getTag()).position;
                   selectItem(position);
                   if(mItemClickListener != null){
                       mItemClickListener.onItemClick(v, position);
                   }
              }
         };
    }
    
    public interface OnItemClickListener {
         void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
         mItemClickListener = itemClickListener;
    }
    
    /**
     * Each call appends the adapter's views after any that are already there and never clears
     * earlier ones. The first call creates the horizontal LinearLayout that becomes the scroll
     * view's child. A null adapter does only that.
     */
    public void setAdapter(Adapter adapter){
         if(mLayout == null){
              mLayout = new LinearLayout(mContext);
              mLayout.setLayoutParams(new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
              mLayout.setOrientation(LinearLayout.HORIZONTAL);
              mLayout.setGravity(Gravity.CENTER_VERTICAL);
              super.addView(mLayout);
              mLayout.bringToFront();
         }
         
         for(int i=0; adapter!=null && i<adapter.getCount(); i++){
              // convertView is null, so the adapter must build a new view for each item.
              View view = adapter.getView(i, null, mLayout);
              if(view != null){
                   Tag tag = new Tag();
                   tag.position = mViews.size();
                   tag.object = adapter.getItem(i);
                   view.setTag(tag);
                   view.setOnClickListener(mClickListener);
                   view.setBackgroundResource(R.drawable.border_photo_frame_widget_holo);
                   mViews.add(view);
                   mLayout.addView(view);
              }
         }
    }
    
    /**
     * Returns the adapter item captured when the view was added, not a fresh read from the
     * adapter.
     */
    public Object getItem(int position){
         if(position<0 || position>=mViews.size()){
              throw new IllegalArgumentException("Postion error:" + position);
         }
         
         return ((Tag) mViews.get(position).getTag()).object;
    }
    
    public int getCurrentPostion(){
         return selectedItemIndex;
    }
    
    public View getCurrentView(){
         return getViewByPostion(selectedItemIndex);
    }
    
    public int getItemsCount(){
         return mViews.size();
    }
    
    public View getViewByPostion(int position){
         if(position<0 || position>=mViews.size()){
              throw new IllegalArgumentException("Postion error:" + position);
         }
         return mViews.get(position);
    }
    
    /**
     * Throws IllegalArgumentException for a position outside 0 to size-1. A null position throws
     * NullPointerException when it is unboxed.
     */
    public void selectItem(Integer position){
         
         if(position<0 || position>=mViews.size()){
              throw new IllegalArgumentException("Postion error:" + position);
         }
         
         // Selecting the current index again does nothing. Otherwise the old view shrinks back
         // with the plain frame and the new one grows with the focused frame, and then the scroll
         // is posted.
         if(position != selectedItemIndex){
              if(selectedItemIndex != -1){
                   mViews.get(selectedItemIndex).startAnimation(scaleIn(inoutTime));
                   mViews.get(selectedItemIndex).setBackgroundResource(R.drawable.border_photo_frame_widget_holo);
              }
              mViews.get(position).startAnimation(scaleOut(inoutTime));
              mViews.get(position).setBackgroundResource(R.drawable.border_photo_frame_widget_focused_holo);
              selectedItemIndex = position;
              
              Message msg = Message.obtain(handler, SRCOLL_BY, getScrollXByPosition(position), 0);
              msg.sendToTarget();
         }
    }
    
    /**
     * Gives the smallest horizontal scroll that brings the item fully into view, or 0 if it is
     * already visible. With scrollX 100 and width 300, an item spanning 350 to 450 gives
     * 450-100-300 = 50. One starting at 80 gives 80-100 = -20.
     */
    private int getScrollXByPosition(int position){
         if(position<0 || position>=mViews.size()){
              throw new IllegalArgumentException("Postion error:" + position);
         }
         
         int left = mViews.get(position).getLeft();
         int right = mViews.get(position).getRight();
         
         int x = getScrollX();
         int srcollx = 0;
         
         if(left - x < 0){
              srcollx = left - x;
         }else if(right-x > getWidth()){
              srcollx = right - x - getWidth();
         }
         
         return srcollx;
    }
    
    
    /**
     * From -1 this selects item 0. At the last item it stays where it is. In every case it returns
     * the selected index.
     */
    public int selectNext(){
         if(selectedItemIndex+1 < mViews.size()){
              selectItem(selectedItemIndex+1);
         }
         
         return selectedItemIndex;
    }

    /**
     * Does nothing at index 0 or when nothing is selected, so it can return -1.
     */
    public int selectPrev(){
         if(selectedItemIndex > 0){
              selectItem(selectedItemIndex-1);
         }
         
         return selectedItemIndex;
    }
    
    /**
    * 指定不同控件的大小
    */
    private Animation scaleOut(long time) {
         // Grows the view from 1.0 to scale around its centre. fillAfter keeps the larger size
         // after the 200 ms animation ends.
         ScaleAnimation scale_out = new ScaleAnimation(1.0f, this.scale, 1.0f,this.scale, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
         scale_out.setDuration(time);
         scale_out.setFillAfter(true);
         return scale_out;
    }

    private Animation scaleIn(long time) {
         // Without fillAfter, the view returns to its laid-out size once the shrink ends.
         ScaleAnimation scale_in = new ScaleAnimation(this.scale, 1.0f,this.scale, 1.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
         scale_in.setDuration(time);
         return scale_in;
    }
    
}
