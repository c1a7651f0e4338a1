/* Stand-in for the Baidu navigation SDK internals (served by no registry): something observers
 * listen to (the map controller). */
package com.baidu.navisdk.comapi.base;

public abstract class BNSubject {
}
