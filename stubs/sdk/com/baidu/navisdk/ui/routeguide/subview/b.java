/* Stand-in for the Baidu navigation SDK internals (served by no registry): the listener a
 * route-guide sub-view reports to. u calls nothing on it. */
package com.baidu.navisdk.ui.routeguide.subview;

public interface b {
}
