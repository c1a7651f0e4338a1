/* Stand-in for the WeChat open SDK (served by no registry): base of the requests the app sends. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
