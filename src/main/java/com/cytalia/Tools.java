/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package com.cytalia;

import android.os.Environment;

public class Tools {

	public static boolean hasSdcard(){
		if((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
}
