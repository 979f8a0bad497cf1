package com.obveren.topfit.config;

/**
 * 常量值
 * 
 */
public class ConstantValues {

	/**
	 * 微信支付拦截action
	 */
	public static final String INTENT_WXPAY_INTENT_TOPFIT = "com.obveren.WXPAY_INTENT_TOPFIT";

	/**
	 * 聊天详情信息界面互传类型标记
	 */
	public static int CHAT_DETAIL_FLAG = 0;

	/**
	 * 存用户信息的文件名
	 */
	public static final String USER_INFO = "userinfo";
	/**
	 * 项目根目录
	 */
	public static final String PROJECT_NAME= "/TOPFIT/";
	
	/**
	 * 存图片的路径
	 */
	public static final String TAKE_PICTURE_PATH= "/TOPFIT/pic/";
	/**
	 * 存放日志的文件夹
	 */
	public static final String LOGGER_FILE_PATH = "/TOPFIT/log/";
	/**
	 * 存放日志的文件名
	 */
	public static final String LOGGER_FILE_NAME = "work.txt";
	
	/**
	 * 存放登陆状态的文件名
	 */
	public static final String  LOGIN_FILE_NAME = "login_state";
	
	/**
	 * 键值对 键
	 */
	public static final String LOGIN_STATE = "is_login";
	/**
	 * 用户名称
	 */
	public static final String USER_NAME = "username";
	/**
	 * 用户头像
	 */
	public static final String USER_AVATAR = "useravatar";
	
	/**
	 * 当前版本号
	 */
	public static final String APP_VERSION_CODE = "version_code";
	/**
	 * 版本更新链接
	 */
	public static final String APP_DOWNLOAD_URL = "download_url";
	/**
	 * 版本更新标识
	 */
	public static final String APP_UPDATED = "app_updated";
	/**
	 * 版本更新
	 */
	public static final String APP_DOWNLOAD_FILE = "label";
	/**
	 * 忽略版本更新
	 */
	public static final String APP_DOWNLOAD_IGNORE = "ignore";
	
	/**
	 * app版本号
	 */
	public static final String APP_INNER_CODE = "app_inner_code";
	
	/**
	 * 用户ID
	 */
	public static final String USER_ID = "userid";
	/**
	 * Token值
	 */
	public static final String TOKEN_VALUE = "token";
	
	/**
	 * 用户等级
	 */
	public static final String USER_GRADE = "usergrade";
}
