/*
 * Lists endpoint paths as string constants. Each is relative, with no leading slash, and each
 * already ends in the query string _s=1. Callers that add more parameters must join them with an
 * ampersand, because a second question mark would not start a new parameter. Related paths share a
 * prefix; for example, user/ covers login, get, edit, uploadavatar, videos and collect.
 */
package com.obveren.topfit.config;

/**
 * Every field is a public static final String compile-time constant, so code that references one
 * inlines its value. Changing a path therefore means recompiling those callers, not just this
 * class. Nothing in the class changes at runtime.
 */
public class ConstURL {

	/**主页版本更新**/
	public static final String HOME_VERSION = "home/v?_s=1";
	/**主页数据刷新**/
	public static final String HOME_INDEX = "index/refresh?_s=1";
	
	
	/**注册提交**/
	public static final String PASSPORT_REGISTERDONE = "passport/registera?_s=1";
	/**发送验证码**/
	public static final String PASSPORT_SENDCODE = "code/send?_s=1";
	/**用户登录**/
	public static final String PASSPORT_LOGIN = "user/login?_s=1";
	/**用户信息**/
	public static final String PASSPORT_USER = "user/get?_s=1";
	/**用户信息修改**/
	public static final String PASSPORT_USEREDIT = "user/edit?_s=1";
	/**上传头像**/
	public static final String PASSPORT_UPLOADAVATAR = "user/uploadavatar?_s=1";
	/**合作机构列表**/
	public static final String ORGANIZATION_LIST_URL = "org/list?_s=1";
	/**合作机构标题**/
	public static final String ORGANIZATION_TITLE_URL = "org/topic?_s=1";
	/**已购课程**/
	public static final String ORDER_LIST_URL = "user/videos?_s=1";
	/**已收藏**/
	public static final String USER_COLLECT = "user/collect?_s=1";
	
	/**金币兑换**/
	public static final String COINS_COIN = "home/chargenew?_s=1";
	/**获取课程信息**/
	public static final String COURSE_GET = "course/get?_s=1";
	/**轮播图**/
	public static final String CAROUSEL_LIST = "carousel/list?_s=1";
	/**微信支付**/
	public static final String PAY_CREATE = "pay/create?_s=1";
	/**购买视频**/
	public static final String VIDEO_BUY = "video/buy?_s=1";
	/**视频收藏**/
	public static final String VIDEO_COLLECT = "video/collect?_s=1";
	/**获取视频信息**/
	public static final String VIDEO_GET = "video/get?_s=1";
	/**视频点击统计**/
	public static final String VIDEO_PLAY = "video/play?_s=1";
	/**获取机构信息**/
	public static final String ORG_GET = "org/get?_s=1";
	/**获取机构课程**/
	public static final String ORG_COURSES = "org/courses?_s=1";
	/**课程打赏**/
	public static final String DONATE_GET = "donate/get?_s=1";
	/**机构订阅**/
	public static final String ORG_SUB = "org/sub?_s=1";
	/**考试提交**/
	public static final String EXAM_COMMIT_URL = "exam/create?_s=1";

}
