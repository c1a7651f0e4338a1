/* TEST HOOK for the Alipay stand-in (not part of the SDK): payNextAsPaid() makes the NEXT PayTask.pay()
 * answer paid (resultStatus 9000). Only tests call it. */
package com.alipay.sdk.app;

import java.util.concurrent.atomic.AtomicBoolean;

public class AlipayStandIn {

	private static final AtomicBoolean nextPaid = new AtomicBoolean();

	/** TEST HOOK: the next PayTask.pay() answers resultStatus={9000}. */
	public static void payNextAsPaid() {
		nextPaid.set(true);
	}

	static boolean takeNextPaid() {
		return nextPaid.getAndSet(false);
	}
}
