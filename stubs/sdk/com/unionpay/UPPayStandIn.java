/* TEST HOOK for the UnionPay stand-in (not part of the SDK): payNextAsPaid() makes the NEXT plugin screen
 * answer pay_result "success". Only tests call it. */
package com.unionpay;

import java.util.concurrent.atomic.AtomicBoolean;

public class UPPayStandIn {

	private static final AtomicBoolean nextPaid = new AtomicBoolean();

	/** TEST HOOK: the next payment answers pay_result=success. */
	public static void payNextAsPaid() {
		nextPaid.set(true);
	}

	public static boolean takeNextPaid() {
		return nextPaid.getAndSet(false);
	}
}
