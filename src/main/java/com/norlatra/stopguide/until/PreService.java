/*
 * Polls for a reservation result in the background once the service is created. onCreate starts a
 * thread that, each second, asks AbsClient for the result for Telnumber.tel and Telnumber.num. The
 * thread broadcasts the result once it is no longer RESULT_WAIT, or after 60 polls, and then
 * stops.
 */
package com.norlatra.stopguide.until;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norlatra.stopguide.entity.Telnumber;

public class PreService extends Service {
	
	private int count = 0;
	private boolean threadDisable=false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 每秒查询一次预约结果，不再等待或满60次时广播结果
		 new Thread (new Runnable()
		    {
			int	num=0;
			@Override
			public void run() {
				while (true)
				{
			   try{
				    Thread.sleep(1000);
				    
				    // count rises before the query, so a poll that throws still counts toward the
				    // limit of 60. The exception is printed and the loop carries on.
				    count++;
				     
				    System.out.println("a的值------->"+count);
					AbsClient absClient = new AbsClient();
					String result = absClient.getPreCarPlaceResult(
							Telnumber.tel, Telnumber.num);	
					Log.i("service后台编号", Telnumber.num);
					// Receivers must register for this action string. The result text travels in
					// the extra named count.
					Intent intent = new Intent();
					intent.putExtra("count", result);
					intent.setAction("com.norlatra.stopguide.until.PreService");
					if (count>=60)
					{
						sendBroadcast(intent);
						break;
					}
					if (!result.equals("RESULT_WAIT")) {
						
						sendBroadcast(intent);
						break;
					}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("秒数+======"+num);
			}
				}
			
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
