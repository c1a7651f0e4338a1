/* Replacement for xUtils' ResponseInfo (not served by any registry): carries the decoded body. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
