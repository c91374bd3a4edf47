/*
 * Result codes sent as the first argument of FCCallback.onFinish, grouped by hundreds per
 * operation: 1xx init, 2xx login, 3xx logout, 4xx exit, 5xx pay, 6xx bind, 7xx share. Within a
 * group x00 means success and the following values mean cancel or error. Init, logout and share
 * have no cancel code, and bind has only a success code, which FCManager sends with the bound
 * userId.
 */
package com.galtalix.platform.core;

//各种状态和错误类型
public class ErrorCode {
	public static final int FC_INIT_SUCCESS = 100;		//初始化成功
	public static final int FC_INIT_ERROR = 101;			//初始化失败
	
	public static final int FC_LOGIN_SUCCESS = 200;		//登录成功
	public static final int FC_LOGIN_CANCEL = 201;		//登录取消
	public static final int FC_LOGIN_ERROR = 202;		//登录失败
	
	public static final int FC_LOGOUT_SUCCESS = 300;	//注销成功
	public static final int FC_LOGOUT_ERROR = 301;		//注销失败
	
	public static final int FC_EXIT_SUCCESS = 400;			//退出
	public static final int FC_EXIT_CANCEL = 401;			//未退出，取消退出
	public static final int FC_EXIT_ERROR = 402;			//退出失败
	
	public static final int FC_PAY_SUCCESS = 500;		//充值努力游戏成功
	public static final int FC_PAY_CANCEL = 501;		//充值努力游戏取消
	public static final int FC_PAY_ERROR = 502;			//充值努力游戏失败
	
	public static final int FC_SHARE_SUCCESS = 700;		//分享成功
	public static final int FC_SHARE_ERROR = 701;		//分享失败
	
	public static final int FC_BIND_SUCCESS = 600;		//绑定成功
}
