/*
 * Reports whether external storage is currently mounted with read-write access, by comparing
 * Environment's state to MEDIA_MOUNTED.
 */
package com.norlatra.stopguide.until;

import android.os.Environment;

 public class Tools {
	 /**
	  * 判断sd卡是否存在
	  * @return
	  */
	 public static boolean hasSdcard(){
		 String state = Environment.getExternalStorageState();
		 if(state.equals(Environment.MEDIA_MOUNTED)){
			 return true;
		 }else{
			 return false;
		 }
	 } 
}
