/* Stand-in for the Baidu voice recognition SDK (served by no registry): the dialog's answer.
 * results holds "results_recognition", a String list, best candidate first. */
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {
	void onResults(Bundle results);
}
