/*
 * Builds signed share links from JSON text and checks links that come back. The JSON is
 * Base64-encoded without line wraps, then URL-encoded, then signed with a nested MD5 over that
 * encoded text. The result is appended to a base URL as data and signkey query parameters, and
 * decoding reverses these steps after the signatures are compared. init should run first so the
 * debug or release base URL is chosen and the asset reader can use the context.
 */
package com.uc108.mobile.ctdataprocessing;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ShareDataUtil {
	//生成和校验签名用的密钥
	private static final int KEY = 123456;

	//这个字段就是分享出去的链接
	private static String url;
	public static  Context context;
	
	public static void init(Context aContext,boolean debug)
	{
		context = aContext;
		url = ShareUrlJsonReader.getInstance().getShareUrl(debug?"default_debug":"default_release");
	}
	/**
	 * 将json格式的分享数据生成最终的share链接
	 * @param data json格式的分享数据
	 * @throws java.io.UnsupportedEncodingException
	 */
	public static String getThirdPartyInvitationShareUrl(String data) throws UnsupportedEncodingException {
		String shareurl = null;
		if(data!=null&&!data.equals(""))
		{
			//url可能在init里面有值，没有进行赋值的时候是null或者是空。
			if (url == null || url.equals("")) {
				// Without init, the release entry of the share URL config is used.
				url = ShareUrlJsonReader.getInstance().getShareUrl("default_release");
			}
			String datain = Base64.encodeToString(data.getBytes(),Base64.NO_WRAP);
			datain = URLEncoder.encode(datain,"utf-8");
			// Signing the URL-encoded text matches the verifier, which checks the signature before
			// decoding.
			String signkey = getSignKey(datain);
			StringBuilder urlBuilder = new StringBuilder(url);
			urlBuilder.append("?data=").append(datain).append("&signkey=").append(signkey);
			shareurl = urlBuilder.toString();
			
		}
		return shareurl;
	}

	/**
	 * 将json格式的分享数据生成最终的share链接
	 * @param data json格式的分享数据
	 * gameCode 游戏的缩写code，用来去找游戏分享的地址
	 * @throws java.io.UnsupportedEncodingException
	 */
	public static String getThirdPartyInvitationShareUrlWithGame(String data,String gameCode) throws UnsupportedEncodingException {
		String shareurl = null;
		if(data!=null&&!data.equals("") && gameCode != null && !gameCode.equals(""))
		{
			// The base URL comes from the config entry named by gameCode instead of the default
			// entries.
			String gameShareUrl = ShareUrlJsonReader.getInstance().getShareUrl(gameCode);
			String datain = Base64.encodeToString(data.getBytes(),Base64.NO_WRAP);
			datain = URLEncoder.encode(datain,"utf-8");
			String signkey = getSignKey(datain);
			StringBuilder urlBuilder = new StringBuilder(gameShareUrl);
			urlBuilder.append("?data=").append(datain).append("&signkey=").append(signkey);
			shareurl = urlBuilder.toString();

		}
		return shareurl;
	}

	private static String getSignKey(String datain)
	{
		// KEY is an int, so both concatenations append its decimal digits as text to the data and
		// to the inner hash.
		String signkey = MD5.md5(KEY+MD5.md5(datain+KEY));	
		return signkey;
	}
	/**
	 * 校验分享数据是否合法，合法则返回解码后的json字符串，不合法返回null
	 * 验证的形式为md5(key+md5(data+key)) = signkey
	 * @param urldata 形式为data=abc&signkey=2564
	 * @return 返回json字符串或者null，null表示不合法
	 */
	public static String getDataFromThirdPartyInvitationData(String urldata) throws UnsupportedEncodingException
	{
		String code = null;
		if(urldata!=null&&!urldata.equals(""))
		{

			String [] str = urldata.split("&");
			if( str == null || str.length < 2)
			{
				Log.d("ShareDataUtil","ShareDataUtil:str == null || str.length != 2");
				return code;
			}
			// Only the first two pairs are used, in that order, and their parameter names are not
			// checked. Each must split on '=' into exactly two parts. URL encoding turns Base64
			// padding '=' into %3D, so a well-formed data value has no raw '='.
			String [] sharedata = str[0].split("=");
			String [] signdata = str[1].split("=");
			if(sharedata==null||sharedata.length!=2||signdata==null||signdata.length!=2)
			{
				Log.d("ShareDataUtil","sharedata==null||sharedata.length!=2||signdata==null||sharedata.length!=2");
				return code;
			}
			String realdata = sharedata[1];
			String realdatasingkey = getSignKey(realdata);
			if(realdatasingkey.equals(signdata[1]))		//判断数据是否合法
			{
				realdata = URLDecoder.decode(realdata,"utf-8");
				code = new String(Base64.decode(realdata,Base64.NO_WRAP));
			}
		}
		return code;
	}
	
	
	
}
