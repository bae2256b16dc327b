/*
 * Keeps saved login records and reads device identifiers, backed by a native library that loads
 * when the class initializes. init must run first. It stores the Context, records whether external
 * storage is mounted writable, and creates the tcy/temp and tcy/.usldir folders under the chosen
 * save root. It also builds the Identification helper that every identifier getter calls. Each
 * public *Ex method first runs prepareUserInfo, which copies the common .usl file to or from its
 * backup, runs the native matcher and refreshes Identification's hardware files, and only then
 * calls the matching native method.
 */
package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.uc108.mobile.mdevicebase.Identification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class UserUtils {
	
	private static final String TAG = "USER_LIB";
	
	/**
	 * Null until init runs; every identifier getter and getAccountKeyFilePath* call dereferences
	 * it, so calling one before init throws NullPointerException.
	 */
	private static Identification sIdentification = null;
	
	private static final String DIR_TCY = "tcy";
	private static final String DIR_TEMP = "temp";
	private static final String DIR_USL = ".usldir";
	private static final String COMMON_FILE = "szgq_an.usl";

	/**
	 * Context passed to init; getSavePath's fallback and getWritablePath read its files directory,
	 * so both need init to have run.
	 */
	private static Context sActivity = null;

	/**
	 * Set by checkExternalStorage during init; getSavePath uses it to choose between the standard
	 * external directory and a search of mount points.
	 */
	private static boolean mExternalStorageWriteable = false;
	
	/**
	 * Created eagerly; returnUserInfo writes credentials into its fields, and the instance getters
	 * read them back.
	 */
	private static UserUtils instance = new UserUtils();

	/**
	 * 是否初始化
	 **/
	private static boolean initd = false;

	private UserUtils() {
		// Prevent form the default constructor being called.
	}

	static {
		Log.i(TAG, "BuildConfig @1.1.20171014.0");
		// Must load before any native method of this class is called; if the library is absent,
		// class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("tcyuserlibrary");
	}

	/**
	 * 初始化，跟外部存储屏幕相关
	 * 
	 */
	private static void checkExternalStorage() {
		// Only MEDIA_MOUNTED counts as writable; read-only and every other state leave the flag
		// false.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}
	}

	/**
	 * 功能描述: 读取文件内容，返回字符串<br>
	 * 参数说明: @param path 文件路径<br>
	 * 返回值 String <br>
	 */
	private static String readFile(String path) {
		// Stays null when the file cannot be opened or read, which getDevMountList treats as
		// having no extra mount points.
		String ret = null;
		FileInputStream fileInputstream = null;
		try {
			fileInputstream = new FileInputStream(path);
			// Reads as many bytes as available() reports and decodes them with the platform
			// default charset.
			byte[] buffer = new byte[fileInputstream.available()];
			fileInputstream.read(buffer);
			ret = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInputstream != null) {
				try {
					fileInputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 功能描述: 获取系统所有的存储设备 <br>
	 * 返回值 ArrayList<String> <br>
	 */
	private static ArrayList<String> getDevMountList() {
		String fileContent = null;
		String[] toSearch = null;
		ArrayList<String> out = null;
		// Splits the file on single spaces; when a token contains dev_mount, the token two places
		// later is the mount path. For example, "dev_mount sdcard /mnt/sdcard auto" yields
		// /mnt/sdcard, which is kept only if it exists.
		fileContent = readFile("/etc/vold.fstab");
		if (fileContent == null) {
			out = new ArrayList<String>();
		} else {
			toSearch = fileContent.split(" ");
			out = new ArrayList<String>();
			for (int i = 0; i < toSearch.length; i++) {
				if (toSearch[i].contains("dev_mount") && new File(toSearch[i + 2]).exists()) {
					out.add(toSearch[i + 2]);
				}
			}
		}
		return out;
	}

	/**
	 * 功能描述:获取存储路径 <br>
	 * 返回值 String <br>
	 */
	private static String getSavePath() {
		File sdCardFile = null;
		//没有SD卡
		if (!mExternalStorageWriteable) {
			// External storage is not writable here, so the first listed mount that is a writable
			// directory wins. If none qualifies, the app's internal files directory is used
			// instead.
			ArrayList<String> devMountList = getDevMountList();
			String path = null;
			
			for (String devPath : devMountList) {
				File file = new File(devPath);
				if (file.isDirectory() && file.canWrite()) {
					path = file.getAbsolutePath();
					break;
				}
			}
			
			if (null == path) {
				// 获取/data/data/packetName/files/路径
				return sActivity.getFilesDir().getAbsolutePath();
			} else {
				sdCardFile = new File(path);
				return sdCardFile.getAbsolutePath();
			}
		} else {
			// With writable external storage, the standard external directory is the root for
			// every tcy path.
			sdCardFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
			return sdCardFile.getAbsolutePath();
		}
	}

	/**
	 * Creates tcy before its two children because mkdir does not create missing parents; the
	 * results of mkdir are not checked.
	 */
	private static void makeTempDir() {

		String savePath = getSavePath();
		String tcyDir = savePath + "/" + DIR_TCY;
		File fileTcy = new File(tcyDir);
		if (!fileTcy.exists()) {
			fileTcy.mkdir();
		}
		String tmpDir = tcyDir + "/" + DIR_TEMP;
		File fileTemp = new File(tmpDir);
		if (!fileTemp.exists()) {
			fileTemp.mkdir();
		}
		String uslDir = tcyDir + "/" + DIR_USL;
		File fileUsl = new File(uslDir);
		if (!fileUsl.exists()) {
			fileUsl.mkdir();
		}

	}
	
	/**
	 * Credentials filled only through returnUserInfo on the shared instance.
	 */
	private String sUserName = null;
	private String sPassword = null;
	private int sUserid = 0;
	private boolean sRem = false;
	
	/**
	 * Runs its body only once; a later call, even with a different Context, changes nothing. The
	 * storage check must precede makeTempDir so that getSavePath picks the right root.
	 */
	public static void init(Context activity) {
		if (!initd) {
			initd = true;
			sActivity = activity;

			//初始化外部存储器
			checkExternalStorage();
			//创建SD卡临时目录
			makeTempDir();
			sIdentification = new Identification(sActivity);
		}
	}

	/** IMEI */
	public static String getImei() {
		String imei = sIdentification.getDeviceId();
		return imei;
	}

	public static String getImeiSD() {
		// SD variants parse hardware info from the account key file at Identification's external
		// path, while the Inside variants use its internal path; each returns one field of that
		// info.
		String imei = sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePath()).deviceID;
		return imei;
	}
	
	public static String getImeiInside() {
		String imei = sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePathInside()).deviceID;
		return imei;
	}

	/** IMSI */
	public static String getImsi() {
		String imsi = sIdentification.getImsi();
		return imsi;
	}
	
	/** SIM卡序列号 */
	public static String getSimSerialNumber() {
		String simSerialNumer = sIdentification.getSimSerialNumber();
		return simSerialNumer;
	}

	/** AndroidId */
	public static String getSystemId() {
		String androidId = sIdentification.getAndroidId();
		return androidId;
	}
	
	public static String getSystemIdSD() {
		String androidId = sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePath()).androidID;
		return androidId;
	}
	
	public static String getSystemIdInside() {
		String androidId = sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePathInside()).androidID;
		return androidId;
	}

	/** 无线网卡地址 */
	public static String getWifi() {
		String macAddess = sIdentification.getMacAddess();
		return macAddess;

	}
	
	public static String getLine1Number() {
		String line1Number = sIdentification.getLine1Number();
		return line1Number;

	}
	
	public static String getHallUniqueID() {
		String hallUniqueID = sIdentification.getHallUniqueID();
		return hallUniqueID;

	}
	
	public static String getHallUniqueIDSD() {
		String hallUniqueID = sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePath()).hallUniqueID;
		return hallUniqueID;
	}
	
	public static String getHallUniqueIDInside() {
		String hallUniqueID = sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePathInside()).hallUniqueID;
		return hallUniqueID;
	}
	
	public static String getHardID() {
		String hardID = sIdentification.getHardID();
		return hardID;
	}
	
	/**
	 * Calls makeTempDir first so the folder exists before the path is handed out; the result is
	 * <save root>/tcy/temp/ followed by COMMON_FILE.
	 */
	public static String getCommonUslPath() {
		makeTempDir();//检测目录 不存在则创建
		String savePath = getSavePath();
		String commonUslPath = savePath + "/" +DIR_TCY+ "/" + DIR_TEMP + "/" + COMMON_FILE;
		
		return commonUslPath;
	}
	
	public static String getPackageUslPath() {
		// This copy sits directly in the app's files directory, not under the save root used by
		// the common and backup copies.
		String savePath = getWritablePath();
		String packageUslPath = savePath + "/" + COMMON_FILE;
		
		return packageUslPath;
	}
	
	public static String getBackupCommonUslPath() {
		makeTempDir();//检测目录 不存在则创建
		String savePath = getSavePath();
		// The backup sits in the hidden .usldir folder next to temp, under the same save root.
		String backupCommonUslPath = savePath + "/" + DIR_TCY+ "/" + DIR_USL + "/" + COMMON_FILE;
		
		return backupCommonUslPath;
	}
	
	public static String getAccountKeyFilePathSD() {
		String accountKeyFilePath = sIdentification.getAccountKeyFilePath();
		return accountKeyFilePath;
	}
	
	public static String getAccountKeyFilePathInside() {
		String accountKeyFilePath = sIdentification.getAccountKeyFilePathInside();
		return accountKeyFilePath;
	}
	
	public static String getWritablePath() {
		// Ends with a slash, so callers append a bare file name.
		return sActivity.getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * 是否存在
	 */		
	public static boolean isFileExist(final String filePath) {
		// Returns false for a null path, a missing file, or any exception thrown while checking,
		// instead of throwing.
		boolean isExist = false;
		try {
			if (null != filePath) {
				File file = new File(filePath);
				if (null != file) {
					if (file.exists()) {
						isExist = true;
					}
				}	
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}
	
	/**
	 * 设置用户信息
	 * @param name 用户名
	 * @param pwd 用户密码
	 * @param userid 用户ID
	 * @param rem 是否记住
	 */
	public static void returnUserInfo(String name, String pwd, int userid, boolean rem) {
		// Overwrites the shared instance's fields, so each call replaces the previous credentials.
		instance.sUserName = name;
		instance.sPassword = pwd;
		instance.sUserid = userid;
		instance.sRem = rem;
	}
	
	public String getUserName() {
		return sUserName;
	}
	
	public String getUserPassword() {
		return sPassword;
	}

	/**用户名加密接口****/
	public static String getEncryptedUserName(final String strToEncrypt) {
		 return encryptString(strToEncrypt);
	}
	/**密码加密接口****/
	public static String getEncryptedPassword(final String strToEncrypt) {
		return encryptString(strToEncrypt);
	}
	/**
	 * 公共的usl文件准备
	 *
	 */
	private static void prepareUserInfo() {
		// Identification's hardware files are prepared both before and after the file sync and
		// native match; both calls are skipped while sIdentification is still null.
		if (sIdentification != null) {
			sIdentification.prepareHardwareIDInfoFiles();
		}
		prepareUserInfoFiles();
		matchUserInfo();
		if (sIdentification != null) {
			sIdentification.prepareHardwareIDInfoFiles();
		}
	}
	
	private static void prepareUserInfoFiles() {
		// When the common and package files exist but the backup does not, the common file is
		// copied to the backup. When the common file is missing but the backup exists, the backup
		// is copied back to the common path. No other combination copies anything.
		if (isFileExist(UserUtils.getCommonUslPath())) {
			if (isFileExist(UserUtils.getPackageUslPath())) {
				if (isFileExist(UserUtils.getBackupCommonUslPath())) {

				} else {
					sIdentification.copyFile(UserUtils.getCommonUslPath(), UserUtils.getBackupCommonUslPath());
				}
			}
		} else {
			if (isFileExist(UserUtils.getBackupCommonUslPath())) {
				sIdentification.copyFile(UserUtils.getBackupCommonUslPath(), UserUtils.getCommonUslPath());
				if (isFileExist(UserUtils.getPackageUslPath())) {

				}
			} else if (isFileExist(UserUtils.getPackageUslPath())) {

			}
		}
	}
	
	private static void matchUserInfo() {
		nativeMatchUserInfo();
	}
	
	/**
	 * 获取用户信息列表
	 * 
	 * @return ArrayList<UserInfo> 用户列表
	 */
	public static ArrayList<UserInfo> getUserInfoListEx() {
		// The list comes from native code after the files are synced and matched, so it reflects
		// any restored backup.
		prepareUserInfo();
		long t0 = (new Date()).getTime();
		ArrayList<UserInfo> array = getUserInfoList();
		return array;
	}

	/**
	 * 获取上次登录用户信息
	 * 
	 * @return UserInfo 用户信息
	 */
	public static UserInfo getLastUserInfoEx() {
		prepareUserInfo();
		long t0 = (new Date()).getTime();
		UserInfo userinfo = getLastUserInfo();
		return userinfo;
	}
	
	/**
	 * 保存用户信息
	 * 
	 * @param userinfo
	 *            用户信息
	 */
	public static void saveUserInfoEx(UserInfo userinfo) {
		prepareUserInfo();
		long t0 = (new Date()).getTime();
		// Passes every field of UserInfo, including phone number and account type, to native
		// storage; userinfo must not be null.
		setUserNameAndPassword(userinfo.getName(), userinfo.getPassword(), userinfo.getUserId(), userinfo.getRemember(), userinfo.getPhoneNum(), userinfo.isTcyAccount());
	}
	
	/**
	 * 删除用户信息
	 * 
	 * @param userName
	 *            用户名
	 */
	public static void deleteUserEx(String userName) {
		prepareUserInfo();
		long t0 = (new Date()).getTime();
		deleteUser(userName);
	}
	
	/**
	 * 获取用户信息列表
	 * 
	 * @return ArrayList<UserInfo> 用户列表
	 */
	public static native ArrayList<UserInfo> getUserInfoList();

	/**
	 * 获取上次登录用户信息
	 * 
	 * @return UserInfo 用户信息
	 */
	public static native UserInfo getLastUserInfo();
	
	/**
	 * 保存用户信息
	 */
	public static native void setUserNameAndPassword(String userName, String password, int userId, boolean rememberPassword, String phoneNum, boolean isTcyAccount);
	
	/**
	 * 删除用户信息
	 * 
	 * @param userName
	 *            用户名
	 */
	public static native void deleteUser(String userName);
	
	/**
	 * 加密算法
	 * @param strToEncrypt
	 *            待加密字符串
	 * @return 加密后的字符串
	 */	
	public static native String encryptString(final String strToEncrypt);
	
	/**
	 * 匹配用户信息
	 */	
	public static native void nativeMatchUserInfo();
}
