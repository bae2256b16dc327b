package com.uc108.mobile.ctsharesdk;

/**
 * 
 *Decription  ASHA SDK 分享平台抽象类
 */
public abstract class CtPlatform {

	/**
	 * 字符 对应请求的Activity
	 */
	public static final String ACTIVITY = "Activity";

	/**
	 * 分享文本
	 */
	public static final int SHARE_TEXT = 0;
	/**
	 * 分享图片
	 */
	public static final int SHARE_IMAGE = 1;

	/**
	 * 分享网页
	 */
	public static final int SHARE_WEBPAGE = 2;

	/**
	 * 分享音乐
	 */
	public static final int SHARE_MUSIC = 3;

	/**
	 * 分享视频
	 */
	public static final int SHARE_VIDEO = 4;
	/**
	 * 分享应用
	 */
	public static final int SHARE_APPS = 5;

	/**
	 * 分享文件
	 */
	public static final int SHARE_FILE = 6;

	/**
	 * 分享表情
	 */
	public static final int SHARE_EMOJI = 7;

	/**
	 * 以下常量用作
	 * {@link CtShareSDK#share(int, boolean, java.util.HashMap, com.uc108.mobile.ctsharesdk.listener.CtShareListener)}
	 * 方法里的第三个参数content的键
	 */

	/**
	 * 分享分享类型
	 */
	public static final int TCY_SHARE_SHARETYPE = 0;

	/**
	 * 内容标题
	 */
	public static final int TCY_SHARE_TITLE = 1;

	/**
	 * 内容地址
	 */
	public static final int TCY_SHARE_TITLEURL = 2;

	/**
	 * 微信、新浪微博使用 必填
	 */
	public static final int TCY_SHARE_TEXT = 3;

	/**
	 * 微信使用 微信好友，朋友圈必填 QQ，QQ空间使用 选填
	 */
	public static final int TCY_SHARE_IMAGEPATH = 4;

	/**
	 * QQ和QQ空间使用 选填
	 */
	public static final int TCY_SHARE_IMAGEURL = 5;

	/**
	 * 微信使用 微信收藏必填
	 */
	public static final int TCY_SHARE_IMAGEDATA = 6;

	/**
	 * 微信使用 微信好友，朋友圈选填
	 */
	public static final int TCY_SHARE_MUSICURL = 7;

	/**
	 * QQ使用 选填
	 */
	public static final int TCY_SHARE_URL = 8;

	/**
	 * 微信、 QQ使用 选填
	 */
	public static final int TCY_SHARE_FILEPATH = 9;

	/**
	 * QQ空间 内容描述
	 */
	public static final int TCY_SHARE_SITE = 10;

	/**
	 * QQ空间
	 */
	public static final int TCY_SHARE_SITEURL = 11;

	/**
	 * QQ空间 点赞必填
	 */
	public static final int TCY_SHARE_COMMENT = 12;

	/**
	 * QQ空间 选填,json object 类型
	 */
	public static final int TCY_SHARE_EXTINFO = 14;

	/******************* 分享平台ID **********************/
	public static final int TCY_WECHAT_ID = 0;

	/**
	 * Platform IDs run 0 to 5. CtShareSDK.share rejects any other value, and isSupport returns
	 * true only for the three WeChat IDs. These share numbers with the SHARE_* types and the
	 * TCY_SHARE_* keys, so a value like 3 means different things in each group.
	 */
	public static final int TCY_WECHATMOMENTS_ID = 1;

	public static final int TCY_WECHAT_FAVORITE_ID = 2;

	public static final int TCY_QQ = 3;

	public static final int TCY_QZONE = 4;

	public static final int TCY_WEIBO = 5;

	/**
	 * Each subclass supplies these int mappings. The values 0 to 5 above are the only platform IDs
	 * the SDK accepts.
	 */
	public abstract String getShareContentType(int type);
	public abstract int getShareType(int type);
	public abstract int getPlatformId(int type);
	
}
