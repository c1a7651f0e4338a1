/* Stand-in for the Baidu LBS key check (served by no registry): the key check's answer; status 0
 * means the key is valid. */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
