/*
 * Works out four values for the running app (channel, promoter, umeng channel and pay channel) and
 * keeps the promoter in a file on the SD card and one in the app's files directory. init runs
 * once, taking a promoter saved in either file, then filling the rest from an older preferences
 * entry and the APK comment or, when the comment fails, from a channel config reader, META-INF
 * entry names and manifest meta-data. Getters return the value found, or a fixed default chosen by
 * the debug flag. A known or reset promoter is written back to both files.
 */
package com.uc108.mobile.channelsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.uc108.mobile.channelsdk.utils.ChannelInfoConfigReader;
import com.uc108.mobile.channelsdk.utils.FileUtils;
import com.uc108.mobile.commentsdk.CtCommentTool;
import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广员ID，渠道号获取方法
 * 
 * 　　本地记录保存在两个地方：
 * 　　data/data/包名/files/包名.txt
 * 　　SD卡中TCY目录下以包名为文件名的记录
 * 　　渠道信息先尝试从安装包comment中获取，在没有时，尝试从渠道配置、META-INF、AndroidManifest中获取
 *
 */
public class CtChannelInfoSDK {

	/**
	 * comment中渠道信息对应的key
	 */
	private final String TCY_PACKAGE = "tcy_package";
	
	/**
	 * 对应渠道SDK的渠道key
	 */
	private final String TCY_CHANNEL = "tcy_channel";
	
	/**
	 * 对应渠道SDK的推广ID的key
	 */
	private final String TCY_PROMOTER  = "tcy_promoter";
	
	/**
	 * 对应渠道SDK的Umeng渠道key
	 */
	private final String TCY_UMENG_CHANNEL = "tcy_umeng_channel";
	
	/**
	 * 对应渠道SDK的支付渠道key
	 */
	private final String TCY_PAY_CHANNEL  = "tcy_pay_channel";
	/**
	 * 旧版本SharedPreferences中推广员的key
	 */
	private final String TCY_NEW_RECOMMENDER = "new_recommender";
	/**
	 * 对于没有渠道SDK的默认值
	 */
	private final String tcychanneldefault = "123665370";
	private final String tcypromoterdefault = "123665370";
	private final String tcyumengchanneldefault = "谁漏的";
	private final String tcypaychanneldefault = "100003";
	
	
	/**
	 * 对于没有渠道SDK的默认值(debug)
	 */
	private final String tcychanneldefault_debug = "310200";
	private final String tcypromoterdefault_debug = "310198";
	private final String tcyumengchanneldefault_debug = "谁漏的";
	private final String tcypaychanneldefault_debug = "10003";

	/**
	 * 在无法从comment中取数据的情况下，从META-INF条目名计算
	 * 条目名形如 前缀_x，x为对应的值
	 */
	private final String[] start_flag = {"META-INF/tcyrecommender_","META-INF/tcychannel_",
			"META-INF/umengchannel_","META-INF/tcypromote_",};
	/**
	 * Paired by index with start_flag: an entry matching start_flag[j] sets info[j], so
	 * tcyrecommender_ feeds the channel and tcychannel_ feeds the pay channel.
	 */
	private final String[] info = {TCY_CHANNEL,TCY_PAY_CHANNEL,TCY_UMENG_CHANNEL,TCY_PROMOTER}; 

	private static CtChannelInfoSDK channelSDK;
	
	private CtChannelInfoSDK(){
		
	}
	
	/**
	 * 获取单例
	 */
	public static CtChannelInfoSDK getInstance(){
		// Creates the one instance lazily on the first call.
		if(channelSDK==null){
			channelSDK = new CtChannelInfoSDK();
		}
		return channelSDK;
	}
	
	private boolean isInit = false;
	private Context applicationContext;
	private String filename; // 本地文件名
	
	/**
	 * 渠道号
	 */
	private String tcyChannel ;
	
	/**
	 * 推广号
	 */
	private String tcyPromoter ;
	
	/**
	 * Umeng渠道
	 */
	private String tcyUmengChannel ;
	
	/**
	 * 支付渠道
	 */
	private String tcyPayChannel ;

	private boolean isDebug = false;
	
	public boolean isInit(){
		return isInit;
	}
	
	/**
	 * 在游戏使用前的初始化处
	 * 
	 * @param context
	 *            上下文
	 * */
	public void init(Context context,boolean debug) {
		// Runs at most once with a non-null context; a null context leaves isInit false, so a
		// later call can still initialise.
		if (isInit || context == null) {
			return;
		}
		filename = context.getPackageName() + ".txt";
		isDebug = debug;
		this.applicationContext = context;
		// A promoter stored on the SD card wins; the comment then only fills the other fields, and
		// the app-data copy is rewritten if it is missing.
		if (findDataFromSDCard()) {
			isInit = true;
			return;
		}
		// findDataFromAppData always returns false, so this branch never returns early and the
		// flag below is set in every case.
		if (findDataFromAppData()) {
			isInit = true;
			return;
		}
		isInit = true;
	}
	
	/**
	 * 获取渠道号
	 * @return
	 */
	public String getTcyChannel() {
		if(tcyChannel != null){
			return tcyChannel;
		}
		// Until init has been given a context, applicationContext is null, so this init call
		// returns at once and the default below is used.
		if(!isInit){
			init(applicationContext,isDebug);
			if(tcyChannel != null){
				return tcyChannel;
			}
		}
		return isDebug ? tcychanneldefault_debug : tcychanneldefault;
	}
	
	/**
	 * 获取推广号
	 * @return
	 */
	public String getTcyPromoter() {
		if(tcyPromoter != null){
			return tcyPromoter;
		}
		if(!isInit){
			init(applicationContext,isDebug);
			if(tcyPromoter != null){
				return tcyPromoter;
			}
		}
		// With no promoter found, the channel stands in for it before the fixed defaults.
		return tcyChannel != null ? tcyChannel : isDebug ? tcypromoterdefault_debug : tcypromoterdefault;
	}
	
	/**
	 * 获取Umeng对应的渠道
	 * @return
	 */
	public String getTcyUmengChannel() {
		if(tcyUmengChannel != null){
			return tcyUmengChannel;
		}
		if(!isInit){
			init(applicationContext,isDebug);
			if(tcyUmengChannel != null){
				return tcyUmengChannel;
			}
		}
		return isDebug ? tcyumengchanneldefault_debug : tcyumengchanneldefault;
	}
	
	/**
	 * 获取支付渠道
	 * @return
	 */
	public String getTcyPayChannel() {
		if(tcyPayChannel != null){
			return tcyPayChannel;
		}
		if(!isInit){
			init(applicationContext,isDebug);
			if(tcyPayChannel != null){
				return tcyPayChannel;
			}
		}
		return isDebug ? tcypaychanneldefault_debug : tcypaychanneldefault;
	}
	
	/**
	 * 重设推广号，并写入文件
	 */
	public void resetTcyPromoter(String promoterID,WriteCallback callback){
		// Replaces any promoter found at init and writes it to both the SD card file and the app
		// file.
		tcyPromoter = promoterID;
		writeLocalData(callback);
	}
	
	/**
	 * 如果SD卡中已经写了Promoter，说明本地存在，则返回真
	 * @return
	 */
	private boolean findDataFromSDCard() {
		// parseLocalJSONString sets tcyPromoter as a side effect, so the comment read afterwards
		// cannot replace it.
		String localJson = FileUtils.readFile(getFilePath());
		if(!parseLocalJSONString(localJson)){
			return false;
		}
		readDataFromComment();
		checkAppdataProcess();
		return true;
	}
	
	/**
	 * 检测数据区文件是否删除了，删除了则重新写入
	 */
	private void checkAppdataProcess(){
		FileInputStream fins = null;
		try{
			// openFileInput throws FileNotFoundException when the file is absent; only then does
			// control reach the rewrite below, while an existing file is just closed.
			fins = applicationContext.openFileInput(filename);
			if(fins!=null){
				return;
			}
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}finally{
			if (fins != null){
				try {
					fins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		writeAppData(writeCallback);
	}

    /**
     * No-op callback for writes whose outcome is ignored.
     */
    private WriteCallback writeCallback = new WriteCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errno, String message) {
        }
    };
	/**
	 * 尝试从数据区读取信息，再从comment中补充数据
	 * @return 始终为假
	 */
	private boolean findDataFromAppData() {
		String localJson = FileUtils.readApplicationData(applicationContext,filename);
		// The result is ignored: the comment and other sources are read whether or not a promoter
		// was stored here.
		parseLocalJSONString(localJson);
	    readDataFromComment();
		return false;
	}
	
	/**
	 * 从comment中读取数据
	 */
	private boolean readDataFromComment(){
		String comment = null;
		try {
			comment = CtCommentTool.getApkComment(applicationContext.getPackageCodePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs before the comment is parsed, so a promoter left in the older preferences beats the
		// comment's, which only fills null fields.
		readoldTcyAppPromoter();
		if(!dealData(comment)){
			// Comment missing or unparsable: the config reader overwrites the channel, pay and
			// umeng fields, then META-INF and the manifest fill whatever it left null.
			readJsonChannelInfo();
			ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
			findDataFromMetaInfo(applicationInfo.sourceDir);
			findDataFromAndroidManifest();
		}
		// Any promoter found is persisted to both stores, even one just read from them.
		if(tcyPromoter!=null){
			writeLocalData(writeCallback);
		}
		return true;
	}
	
	/**
	 * 从旧版本读取数据
	 */
	private void readoldTcyAppPromoter(){
		SharedPreferences sp = applicationContext
				.getSharedPreferences("com.uc108.mobile.gamecenter", Context.MODE_PRIVATE);
		String promoter = sp.getString(TCY_NEW_RECOMMENDER, null);
		if (promoter != null && !promoter.equals("")) {
			tcyPromoter = promoter;
		    SharedPreferences.Editor edit = sp.edit();
		    // Blanking the key means the old value is taken over only once; later launches see an
		    // empty string and skip it.
		    edit.putString(TCY_NEW_RECOMMENDER, "");
		    edit.commit();
		}
	}

	/**
	 * 解析comment数据，解析成功则返回真
	 * @param comment
	 * @return 
	 */
	private boolean dealData(String comment){
		if(comment==null || !parseCommentJSONString(comment)){
			return false;
		}
		return true;
	}
	
	/**
	 * 写本地数据，包括app文件，和SD卡文件
	 */
	private void writeLocalData(WriteCallback writeCallback){
		writeSDCardData(writeCallback);
		writeAppData(new WriteCallback(){
			public void onError(int errno, String message) {
				// A failed app-file write deletes that file, so later reads find no file rather
				// than a failed one; the caller's callback only hears about the SD card write.
				applicationContext.deleteFile(filename);
			}

			public void onSuccess() {
			}});
	}
	
	/**
	 * 写SD卡数据，将推广Id写入到sd卡的TCY/文件中
	 */
	private void writeSDCardData(WriteCallback writeCallback){
		FileUtils.writeFile(getFilePath(), getContent(),writeCallback);
	}
	
	/**
	 * 获取协议内容
	 * @return
	 */
	private String getContent(){
		Map<String,String> map = new HashMap<String,String>();
		// Only the promoter is stored; the channel fields are derived again at every init.
		map.put(TCY_PROMOTER, tcyPromoter);
		return map.toString();
	}
	
	/**
	 * 写应用数据区，将推广Id写入到包名.txt中
	 */
	private void writeAppData(WriteCallback writeCallback){
		FileUtils.writeApplicationData(applicationContext,filename,getContent(),writeCallback);
	}

	/**
	 * SD卡中的目录名
	 */
	private static final String DIR = "TCY";
	
	/**
	 * sd卡中的地址
	 * @return
	 */
	private String getFilePath(){
		StringBuffer buffer = new StringBuffer();
		// Gives <sd path>/TCY/.<package>.txt; the leading dot hides the file from normal directory
		// listings.
		buffer.append(FileUtils.getSDPath()).append("/")
		.append(DIR).append("/.").append(filename);
		return buffer.toString();
	}
	

	/**
	 * 解析comment的json字符串，解析成功则返回真
	 * @param localJson
	 */
	private boolean parseCommentJSONString(String localJson) {
		try {
			JSONObject json = new JSONObject(localJson);
			// The tcy_package value is itself JSON text, parsed a second time; each field is taken
			// only if still null, and a missing key throws, returning false while keeping the
			// fields already set.
			JSONObject jobDetail = new JSONObject(json.getString(TCY_PACKAGE));
			if(tcyChannel==null){
				tcyChannel = jobDetail.getString(TCY_CHANNEL);
			}
			if(tcyPromoter==null){
				tcyPromoter = jobDetail.getString(TCY_PROMOTER);
			}
			if(tcyPayChannel==null){
				tcyPayChannel = jobDetail.getString(TCY_PAY_CHANNEL);
			}
			if(tcyUmengChannel==null){
				tcyUmengChannel = jobDetail.getString(TCY_UMENG_CHANNEL);
			}
			return true ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * 解析本地的json字符串，如果推广ID有正确取到，则返回真
	 * @param localJson
	 */
	private boolean parseLocalJSONString(String localJson) {
		if (localJson != null) {
			try {
				JSONObject json = new JSONObject(localJson);
				// Overwrites tcyPromoter unconditionally; getString throws when the key is absent,
				// so a file without tcy_promoter counts as not found.
				tcyPromoter = json.getString(TCY_PROMOTER);
				if(tcyPromoter != null){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	
	/**
	 * 从安装包的META-INF条目名中读取渠道信息
	 * 如 META-INF/tcychannel_x，第一个下划线后的x为对应的值
	 * @param apkpath
	 * 			安装包路径
	 */
	private void findDataFromMetaInfo(String apkpath){
		Map<String,String> metaInfo = new HashMap<String,String>();
		ZipFile zip = null;
		try {
			zip = new ZipFile(apkpath);
			Enumeration<?> enume = zip.entries();
			while(enume.hasMoreElements()){
				ZipEntry entry = (ZipEntry)enume.nextElement();
				String zipraf = entry.getName();
				for(int j=0;j<start_flag.length;j++){
					// Matches anywhere in the name and stops at the first prefix that fits; a
					// later entry for the same key replaces an earlier one in the map.
					if(zipraf.contains(start_flag[j])) {
						// The value is everything after the first underscore, e.g.
						// META-INF/tcypromote_12_3 gives 12_3, stored under tcy_promoter.
						String name = zipraf.substring(zipraf.indexOf("_")+1);
						metaInfo.put(info[j], name);
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(zip!=null)
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// Applied after the archive is closed and only to fields still null, so earlier sources
		// keep priority; an unreadable archive leaves the map empty.
		if(tcyChannel==null)tcyChannel = metaInfo.get(TCY_CHANNEL);
		if(tcyPromoter==null)tcyPromoter = metaInfo.get(TCY_PROMOTER);
		if(tcyPayChannel==null)tcyPayChannel = metaInfo.get(TCY_PAY_CHANNEL);
		if(tcyUmengChannel==null)tcyUmengChannel = metaInfo.get(TCY_UMENG_CHANNEL);
	}

	
	/**
	 *  通过<meta-data></meta-data>静态记录推广信息
	 */
	private void findDataFromAndroidManifest(){
		try {
			ApplicationInfo appInfo = applicationContext.getPackageManager()
					.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo.metaData != null)
			{
				if(tcyChannel==null){
					// Channel and promoter both come from the same Self_RecommenderID int; the -1
					// default marks it absent and is turned back into null.
					tcyChannel = "" + appInfo.metaData.getInt("Self_RecommenderID",-1);
					if(tcyChannel.equals("-1")){
						tcyChannel = null;
					}
				}
				if(tcyPromoter==null){
					tcyPromoter = "" + appInfo.metaData.getInt("Self_RecommenderID",-1);
					if(tcyPromoter.equals("-1")){
						tcyPromoter = null;
					}
				}
				if(tcyPayChannel==null){
					tcyPayChannel = "" + appInfo.metaData.getInt("client_channel_id",-1);
					if(tcyPayChannel.equals("-1")){
						tcyPayChannel = null;
					}
				}
				if(tcyUmengChannel==null){
					tcyUmengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
				}
				
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void readJsonChannelInfo(){
		ChannelInfoConfigReader channelInfoConfigReader = new ChannelInfoConfigReader();
    	// Unlike the other sources, these assignments overwrite the fields whatever they held; the
    	// promoter is left untouched.
    	tcyUmengChannel = channelInfoConfigReader.getUmengChannel(
    			applicationContext);
    	tcyChannel = channelInfoConfigReader.getRecommanderId(
    			applicationContext);
    	tcyPayChannel = channelInfoConfigReader.getPayChannelId(
    			applicationContext);
	}
}
