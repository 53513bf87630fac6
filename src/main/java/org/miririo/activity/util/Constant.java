package org.miririo.activity.util;

/**
 * 功能描述:系统常量信息
 *
 * 类型名称:Constant
 */
public final class Constant {

	// 网络成功标识
	public static final int NETOK = 200;
	// 网络被中止
	public static final int NETABORT = 201;
	// 网络失败
	public static final int NETFAIL = 202;
	// 网络超时
	public static final int NETTIMEOUT = 203;
	// 读取文件IO异常
	public static final int NETIOFAIL = 204;
}
