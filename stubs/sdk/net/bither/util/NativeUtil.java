/* Replacement for Bither's libjpeg wrapper NativeUtil (served by no registry): writes the bitmap as a JPEG
 * with Bitmap.compress; "optimize" (libjpeg's Huffman optimisation) has no counterpart and is ignored. */
package net.bither.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

	public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Log.e("NativeUtil", "cannot write " + fileName, e);
		}
	}
}
