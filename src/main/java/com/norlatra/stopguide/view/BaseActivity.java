/*
 * Base activity that opens a private preferences file named after the app's package in onCreate,
 * inflates the shared main menu, and offers subclasses a short-toast helper.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.ralvonex.stopguide.drivertest.R;

public abstract class BaseActivity extends Activity {

    public static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    public static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
    public static final String STATE_HORIZONTAL_SCROLL = "STATE_HORIZONTAL_SCROLL";

    /**
     * Null until onCreate here has run, so subclasses must call super.onCreate before reading it.
     */
    protected SharedPreferences mSharedPreferences;

    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    protected boolean hscroll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getSharedPreferences(this.getPackageName(),
                MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two cache-clearing items are reported as handled by returning true; every other item
        // returns false, letting the framework pass it on to other handlers.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.item_clear_memory_cache:
            case R.id.item_clear_disc_cache:
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
