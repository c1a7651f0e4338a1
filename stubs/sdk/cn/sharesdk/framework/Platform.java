/* Stand-in for ShareSDK (a share service, served by no registry): a share platform, a type only. */
package cn.sharesdk.framework;

public abstract class Platform {
}
