/* Stand-in for the WeChat open SDK (served by no registry): base of the answers WeChat gives. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[type=" + getType() + ", errCode=" + errCode + "]";
	}
}
