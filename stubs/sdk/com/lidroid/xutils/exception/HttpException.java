/* Replacement for xUtils' HttpException (not served by any registry): a non-2xx answer or an I/O error. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	/**
	 * xUtils' getExceptionCode is absent; a status code appears only in the message.
	 */
	public HttpException(Throwable cause) {
		super(String.valueOf(cause), cause);
	}
}
