/*
 * Connects a game plugin interface to a friend, chat, voice and file SDK. Most calls are posted to
 * the main thread through PluginWrapper.runOnMainThread and passed to the Tcysdk singleton.
 * Asynchronous results come back through TcyFriendWrapper as numeric codes or as anonymous objects
 * whose fields carry the data. The static sInstance is set by the constructor and cleared when the
 * host is destroyed, and every static callback and portrait handler checks it before reporting.
 * The constructor must run first, because its main-thread runnable initialises the SDK, registers
 * the SDK listener and creates the voice recorder that speak and speakDone use.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionAddFriend;
import com.ct108.tcysdk.action.ActionDeleteFriend;
import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.gamehepler.GameFileDownloader;
import com.ct108.tcysdk.gamehepler.GameVoiceHelper;
import com.ct108.tcysdk.gamehepler.GameVoiceRecorder;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.listener.ChatRoomListener;
import com.beldaro.chat.model.ChatFileMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.file.FileListener;
import com.beldaro.file.FileUploader;
import com.uc108.mobile.lbs.PositionData;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.cocos2dx.plugin.struct.PositionInfo;

public class TcyFriendSDK implements InterfaceTcyFriend {
	
	/**
	 * Holds the most recently built instance. The plugin onDestroy hook sets it back to null, and
	 * the static sdk* entry points and portrait callbacks then skip reporting.
	 */
	private static TcyFriendSDK sInstance = null;  
	private Context mContext = null;
	/**
	 * Written only by setDebugMode.
	 */
	private static boolean isDebug=false;
	protected static String TAG = "TcyFriendSDK";
	/**
	 * Added to the game ID in loginFriend; for example, game ID 5 gives 1880005.
	 */
	private static int sAppIDPre=1880000;
	
	/**
	 * Stays null until the constructor's main-thread runnable has run. speak, speakDone and the
	 * recording calls all depend on it.
	 */
	private GameVoiceRecorder mVoiceRecorder=null;
    
	/**
	 * The lifecycle listener is registered at once, but SDK setup is posted to the main thread.
	 * Until that runnable runs, the SDK listener is not attached and the recorder does not exist.
	 */
	public TcyFriendSDK(Context context) {
        mContext = context;
        // Set before the posted init, so the static sdk* callbacks can reach this object even
        // before the SDK is ready.
        sInstance = this;
        PluginWrapper.addListener(mPluginListener);
        PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
		        // The SDK must be initialised before the listener is added and before
		        // FriendWrapper.initSDK, which both follow it inside this runnable.
		        Tcysdk.getInstance().init(mContext, null);

		        TcysdkListenerWrapper.getInstance().addListener(mTcyFriendListener);
		        
		        FriendWrapper.getInstance().initSDK();
		        // Resumes the SDK once during setup, on top of the resumes that the lifecycle
		        // listener forwards later.
		        onResume(mContext);
		        // Handler() with no arguments binds to the current thread's looper, which here is
		        // the main looper because this runs inside the main-thread runnable.
		        mVoiceRecorder=new GameVoiceRecorder(new Handler());
			}
        });
    }
	
    /**
     * Receives host lifecycle events from PluginWrapper and forwards them to the SDK through the
     * static helpers near the end of the class.
     */
    private PluginListener mPluginListener = new PluginListener() {
        @Override
        public void onResume() {
        	TcyFriendSDK.onResume(mContext);
        }
        @Override
    	public void onPause(){    		
    		// On pause, result code 255 with an empty message goes to the wrapper; the SDK itself
    		// receives no pause call.
    		TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 255, "");	
    	}

        // Teardown runs in this order: FriendWrapper, SDK listener removal, SDK destroy, clearing
        // the listener field and sInstance, and finally unregistering from PluginWrapper. The
        // listener has to be removed before its field is nulled, or the removal call would receive
        // null.
        @Override
        public void onDestroy() {
        	// remove tcy plugin listener
        	FriendWrapper.getInstance().onDestroy();
            TcysdkListenerWrapper.getInstance().removeListener(mTcyFriendListener);
            TcyFriendSDK.onDestroy(mContext);
            mTcyFriendListener = null;
            sInstance = null;
            PluginWrapper.removeListener(this);
        }
        
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        	TcyFriendSDK.onActivityResult(requestCode, resultCode, data);
            // Returns true for every requestCode after forwarding it to the SDK.
            return true;
        }
    };
    
    @Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    	
    }

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}
	
	@Override
	public String getSDKVersion() {
	    return "0.1.0";
	}
	
	@Override
	public String getPluginVersion() {
	    return "1.3.20171014.0";
	}
	
	@Override
	public void initTcysdkinGame(final Hashtable<String, String> paramMap) {
		final Hashtable<String, String> curParamMap=paramMap;
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {	    
				// Builds the init map from two keys: RecommendInfoPath keeps its name, and
				// TcySDKConfig is stored as configTcysdkinGame. A key missing from paramMap is
				// stored as null.
				HashMap<String, Object> data = new HashMap<String, Object>();
			    data.put("RecommendInfoPath", curParamMap.get("RecommendInfoPath"));
			    data.put("configTcysdkinGame", curParamMap.get("TcySDKConfig"));
			    
			    Tcysdk.getInstance().initTcysdkinGame(data);
		    }}
		);
	}
	
	@Override
	public void loginFriend(int nUserID,String strUserName, int nGameID, String strAccessToken,int nSex) {
		// Delegates to the six-argument overload with the floating window turned on.
		loginFriend(nUserID, strUserName, nGameID, strAccessToken, nSex,true);
	}

	@Override
	public void loginFriend (int nUserID, String strUserName, int nGameID,String strAccessToken, int nSex, boolean isNeedFloatingWindows) {
		Log.d(TAG, "loginFriend");
		int appId=sAppIDPre+nGameID;
		final boolean needfloating=isNeedFloatingWindows;
		// The SDK login receives only the context, null and the floating-window flag.
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {	    
			    Tcysdk.getInstance().login(mContext, null,needfloating);
		    }}
		);
	}

	/**
	 * Overload outside the interface; it calls the SDK's two-argument login.
	 */
	public void loginFriend () {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {   
			    Tcysdk.getInstance().login(mContext, null);
		    }}
		);
	}
	@Override
	public void showChatDialogMain() {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {	    
				Tcysdk.getInstance().showChatDialogMain();
		    }});
	}
	
	@Override
	public void addFriend(final int nUserID, final String strFriendSource) {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {	    
				Tcysdk.getInstance().addFriend(nUserID,strFriendSource);
		    }}
		);
	}
	
	
	/**
	 * Adds a friend through an action object rather than the Tcysdk singleton and runs on the
	 * caller's thread. Failures are logged, and every outcome is sent to the func handle through
	 * onFriendActionResult.
	 */
	public void addFriend(final int nUserID,final Hashtable<String, String> paramMap,final int func) {
			new ActionAddFriend(new OnActionListener() {
				@Override
				public void onActionCompleted(boolean result, String msg) {
					if(!result){
						Log.d(TAG, "addFriend("+nUserID+")# "+msg);
					}
					TcyFriendWrapper.onFriendActionResult(func, result, msg);
				}})
			.addFriend(nUserID, new HashMap<String, Object>() {{
				init();
			}
			void init(){ 
				put("inviteinfo", paramMap.get("inviteinfo"));
				put("Source", paramMap.get("source"));
			}});
	}
	
	@Override
	public boolean isFriend(final int nUserID) {
		// Synchronous and on the caller's thread, unlike the posted calls around it.
		return Tcysdk.getInstance().isFriend(nUserID);	
	}
	
	@Override
	public void getSelfPortraitInfo(final String strSession) {
		final String session=strSession;
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {	    
				Tcysdk.getInstance().getPortraitInfo(new MCallBack() {
					@Override
					public void onCompleted(int result, String msg, HashMap<String, Object> data) {
						// Maps the SDK result to a plugin code: 0 gives 0, -1 gives 1, -2 gives 2
						// and -3 gives 3. Any other value keeps the default 1, so result -7 gives
						// code 1.
						int code = 1;
						switch (result) {
						case -3:
							code = 3; break;
						case -2:
							code = 2; break;
						case -1:
							code = 1; break;
						case 0:
							code = 0; break;
						}
						// A fresh PortraitData is sent even when data or its entry is missing, so
						// the wrapper receives an object with default fields instead of null.
						PortraitData portraitData = new PortraitData();
						int pendingauditshow = 0;
						if(data != null)
						{	
							// Six fields are copied into the new object instead of passing the
							// SDK's object through.
							PortraitData curPortraitData = (PortraitData) data.get("UserPortraitInfo");
							if (curPortraitData != null) {
								portraitData.userid = curPortraitData.userid;
								portraitData.portraitkey = curPortraitData.portraitkey;
								portraitData.status = curPortraitData.status;
								portraitData.updatetimestamp = curPortraitData.updatetimestamp;
								portraitData.fromappid = curPortraitData.fromappid;
								portraitData.portraiturl = curPortraitData.portraiturl;
							}
							// PendingAuditShow falls back to 0 when the key is absent.
							Integer showInteger=(Integer) data.get("PendingAuditShow");
							if(showInteger!=null){
								pendingauditshow = showInteger;
							}
						}

						// Nothing is reported if the host was destroyed before the SDK answered.
						if (sInstance != null) {
							TcyFriendWrapper.onGetSelfPortraitResult(sInstance, session, code, msg, pendingauditshow, portraitData);
						}
					}
				});
				
		    }}
		);
	}

	@Override
	public void getPortraitInfoByUserIDs(final int[] nUserIDs, final String strSession) {
		final int[] userids=nUserIDs;
		final String session=strSession;
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {	    
				Tcysdk.getInstance().getPortraitInfoByUserID(userids, new MCallBack() {
					@Override
					public void onCompleted(int result, String msg, HashMap<String, Object> data) {
						// Uses a separate code range from getSelfPortraitInfo: 0 gives 4, -1 gives
						// 5, -2 gives 6 and -3 gives 7, and any other value keeps the default 5.
						// For example, result -2 gives code 6.
						int code = 5;
						switch (result) {
						case 0:
							code = 4; break;
						case -1:
							code = 5; break;
						case -2:
							code = 6; break;
						case -3:
							code = 7; break;
						}
						SparseArray<PortraitData> portraitdataArray = new SparseArray<PortraitData>();
						int pendingauditshow = 0;
						if(data != null)
						{
							// When data is present, the empty array is replaced by whatever is
							// stored under the key, which is null if the key is absent. When data
							// is null, the empty array is passed.
							portraitdataArray = (SparseArray<PortraitData>) data.get("UserPortraitInfos");
							Integer showInteger=(Integer) data.get("PendingAuditShow");
							if(showInteger!=null){
								pendingauditshow = showInteger;
							}	
						}			
						if (sInstance != null) {
							// The requested userids are passed back alongside the array so the
							// receiver can match the entries.
							TcyFriendWrapper.onGetfPortraitByIDsResult(sInstance, session, code, msg, pendingauditshow, userids, portraitdataArray);
						}
						
					}
				});
		    }}
		);
	}

	@Override
	public Object getPositionInfo() {
		PositionInfo positionInfo = null;
        PositionData positionData = Tcysdk.getInstance().getPositionInfo();
        if (positionData != null) {
        	Log.d(TAG, "positionData: Latitude=" + positionData.Latitude +", Longitude=" + positionData.Longitude + ", ProvinceName=" + positionData.ProvinceName +
        			", CityName=" + positionData.CityName + ", townShip=" + positionData.Township + ", DistrictName=" + positionData.DistrictName + 
        			", Street=" + positionData.Street + ", Building=" + positionData.Building);
        	
        	positionInfo = new PositionInfo();
   
        	positionInfo.latitude = positionData.Latitude;
            positionInfo.longitude = positionData.Longitude;
            positionInfo.provinceName = positionData.ProvinceName;
            positionInfo.cityName = positionData.CityName;
            positionInfo.townShip = positionData.Township;
            positionInfo.districtName = positionData.DistrictName;
            positionInfo.streetName = positionData.Street;
            positionInfo.buidingName = positionData.Building;
        }
		
        return positionInfo;
	}


    @Override  
    public void onInviteFriendBack(final String session, final int nErrorCode, final String strMsg, final int nRoomID, final int nTableNO, final int nUserID, final String strHostName, final String strExtraInfo, final int nRoomType) {
        Log.d(TAG, "onInviteFriendBack:session="+session+",errorcode="+nErrorCode+",msg="+strMsg+",roomid="+nRoomID+",tableno="+nTableNO+",userid="+nUserID+",hostname="+strHostName+",extrainfo="+strExtraInfo+",roomtype="+nRoomType);
        final String curSessionString = session;
        // The PlayerInfo is filled on the caller's thread before posting, so the runnable only
        // forwards a finished object.
        final PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.errorcode = nErrorCode;
        playerInfo.msg = strMsg;
        playerInfo.roomid = nRoomID;
        playerInfo.tableno = nTableNO;
        playerInfo.userid = nUserID;
        playerInfo.hostname = strHostName;
        playerInfo.extrainfo = strExtraInfo;
        playerInfo.roomtype = nRoomType;

        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                FriendWrapper.getInstance().onInviteFriendBack(curSessionString, playerInfo);
            }
        }); 
    }
     
    /**
     * Same pattern as onInviteFriendBack: log, capture the values, then forward to FriendWrapper
     * on the main thread.
     */
    @Override  
    public void onAgreeToBeInvitedBack(final String session, final int errorcode, final String msg) {
        Log.d(TAG, "onAgreeToBeInvitedBack:session="+session+",errorcode="+errorcode+",msg="+msg);
        final String curSessionString = session;
        final int curErrorCode = errorcode;
        final String curMsg = msg;

        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                FriendWrapper.getInstance().onAgreeToBeInvitedBack(curSessionString, curErrorCode, curMsg);
            }
        }); 
        
    }
    
    /**
     * Same pattern again, forwarding the invitation result to FriendWrapper on the main thread.
     */
    @Override  
    public void onReceiveInvitationBack(final String session, final int errorcode, final String msg) {  
        Log.d(TAG, "onReceiveInvitationBack="+session+",errorcode="+errorcode+",msg="+msg);
        final String curSessionString = session;
        final int curErrorCode = errorcode;
        final String curMsg = msg;

        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                FriendWrapper.getInstance().onReceiveInvitationBack(curSessionString, curErrorCode, curMsg);
            }
        }); 
    }

    @Override  
    public double getDistance(double Latitude1, double Longitude1, double Latitude2, double Longitude2) {
    	// Synchronous pass-through to the SDK's distance helper, with the arguments in the same
    	// order.
    	return Tools.GetDistance(Latitude1, Longitude1, Latitude2, Longitude2);
    }
	
	@Override
	public void showFriendListDialog() {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {	    
				Tcysdk.getInstance().showFriendListDialog();
		    }});
	}

	@Override
	public void setUserName(String username) {
		// Captured into a final local so the runnable can read it after this method returns.
		final String curUserNameString = username;
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				Tcysdk.getInstance().setUserName(curUserNameString);
			}
		});
	}

	@Override
	public void setUserSex(int usersex) {
		// Captured for the posted runnable in the same way as setUserName.
		final int curUserSex = usersex;
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				Tcysdk.getInstance().setUserSex(curUserSex);
			}
		});
	}


	@Override
	public String getRemarkName(final int userid) {
		// A null remark from the SDK becomes an empty string, so this method returns null for no
		// user.
		String remark = Tcysdk.getInstance().getRemark(userid);
		if (remark == null) {
			remark = "";
		}
		return remark;
	}
	
	@Override
	public void destoryFriendSDK() {
		// Posts the SDK destroy only when a context exists. Unlike the lifecycle onDestroy, it
		// does not remove listeners or clear sInstance.
		if (mContext != null) {
	        PluginWrapper.runOnMainThread(new Runnable() {
	                public void run() {
	                	Tcysdk.getInstance().onDestroy(mContext);
	                }
	            }
	        );
		}
	}
	
	@Override
	public String getAllUnreadMsgInfo() {
		
		// Synchronous; returns whatever string the SDK produces.
		return Tcysdk.getInstance().getAllUnreadMsgInfo();
	}
	
	/**
	 * Streams each pending invite to the native function pointer, one valueCallback per entry. A
	 * null or empty list produces no callbacks, and no end marker is sent.
	 */
	public void getFriendAppliedList(long function_ptr) {
		ArrayList<InviteFriendData> list = GlobalData.getInstance().getInviteList();
		if (list != null) {
			for(InviteFriendData data : list) {
				PluginWrapper.valueCallback(produce(data), function_ptr);
			}
		}
	}
	
	/**
	 * Accepts an applicant by sending "1" to excuteAddFriend, with the remark or null when it is
	 * empty. remark must not be null, because isEmpty is called on it.
	 */
	public void agreenApplicant(final int receviceid, String remark, final int hanlder) {
		new ActionExcuteAddFriend(new OnActionGetListener(){
			@Override
			public void onActionGetCompleted(boolean result, String msg, HashMap<String, Object> data) {
				if(!result){
					Log.d(TAG, "agreenApplicant("+receviceid+")# "+msg);
				}
				TcyFriendWrapper.onFriendActionResult(hanlder, result, msg);
				
			}}).excuteAddFriend(receviceid, "1", remark.isEmpty()?null:remark);
	}
	
	/**
	 * Refuses an applicant with "2" and no remark, reporting to the same handle path as
	 * agreenApplicant.
	 */
	public void refuseApplicant(final int receviceid, final int hanlder) {
		new ActionExcuteAddFriend(new OnActionGetListener(){
			@Override
			public void onActionGetCompleted(boolean result, String msg, HashMap<String, Object> data) {
				if(!result){
					Log.d(TAG, "refuseApplicant("+receviceid+")# "+msg);
				}
				TcyFriendWrapper.onFriendActionResult(hanlder, result, msg);
				
			}}).excuteAddFriend(receviceid, "2", null);
	}

	/**
	 * On success the wrapper receives an object whose fillData(function_ptr) streams each result
	 * later, so the list is read when the wrapper calls fillData rather than now. On failure the
	 * payload is null.
	 */
	public void searchFriend(final String key, final int hanlder) {
		new ActionSearchFriend(new OnActionGetListener() {
			@Override
			public void onActionGetCompleted(boolean result, String msg, HashMap<String, Object> data) {				
				if (result) {
					// Assumes data is non-null and holds the list under this key whenever result
					// is true.
					final ArrayList<SearchUserData> list = (ArrayList<SearchUserData>) data.get("UserDataBySearch");
					TcyFriendWrapper.onSearchFriend(hanlder, result, msg, new Object() {
						void fillData(long function_ptr) {
							for(SearchUserData it : list) {
								PluginWrapper.valueCallback(produce(it), function_ptr);
							}
						}
					});
				}
				else {
					TcyFriendWrapper.onSearchFriend(hanlder, result, msg, null);
				}
			}
		}).searchFriend(key);
	}
	
	public void deleteFriend(final int friendid, final int hanlder) {
		new ActionDeleteFriend(new OnActionListener() {
			@Override
			public void onActionCompleted(boolean result, String msg) {
				if(!result){
					Log.d(TAG, "deleteFriend("+friendid+")# "+msg);
				}
				TcyFriendWrapper.onFriendActionResult(hanlder, result, msg);
			}}).deleteFriend(friendid);
	}
	
	/**
	 * Iterates GlobalData's friend list directly and sends one callback per friend.
	 */
	public void getFriendList(long function_ptr) {
		for(FriendData data : GlobalData.getInstance().friendlist) {
			PluginWrapper.valueCallback(produce(data), function_ptr);
		}
	}
	
	/**
	 * Linear search that compares the decimal string of friendid with FriendId. The first match is
	 * sent once and returned; no match gives null and no callback. For example, 42 matches "42"
	 * but not "042".
	 */
	public Object getFriendInfoById(int friendid, long function_ptr) {
		String id = String.valueOf(friendid);
		FriendData data = null;
		for(FriendData it : GlobalData.getInstance().friendlist) {
			if (id.equals(it.FriendId)) {
				data = it;
				PluginWrapper.valueCallback(produce(data), function_ptr);
				break;
			}
		}
		return data;
	}
	
	public void joinChatRoom(final String roomid, final long SessionID) {
		// The cast works because requireChatCallBack builds a ChatRoomListener. The userdata
		// object records the join time at the moment of the call and comes back unchanged on
		// success.
		SnsBase.getInstance().joinChatRoom(roomid, (ChatRoomListener)this.requireChatCallBack(SessionID, roomid, new Object() {
			long time = com.beldaro.tools.Tools.getJoinChatRoomTime();
		}));
	}
	
	public void leaveChatRoom(final String roomid) {
		SnsBase.getInstance().leaveChatRoom(roomid);
	}

	public void sendTextMessage(final String msg, final String sendto, final String chattype, final long SessionID) {
		try {
			// ChatType.valueOf needs the exact constant name. It runs before the callback is
			// built, so an unknown name is only logged and nothing is reported for SessionID.
			SnsBase.getInstance().sendTextMessage(msg, sendto, ChatType.valueOf(chattype), 
					this.requireChatCallBack(SessionID, sendto, new Object() {
						String text = msg;
				}));
		} 
		catch (IllegalArgumentException e) {
			Log.d(TAG, "Invalid ChatType:" + chattype);
		}
	}
	
	public void sendImageMessage(final String picpath, final String sendto, final String chattype, final long SessionID) {
		try {
			// Same flow as sendTextMessage, with the image path as the success userdata.
			SnsBase.getInstance().sendImageMessage(picpath, sendto, ChatType.valueOf(chattype), 
				this.requireChatCallBack(SessionID, sendto, new Object() {
					String path = picpath;
			}));
		}
		catch (IllegalArgumentException e) {
			Log.d(TAG, "Invalid ChatType:" + chattype);
		}
	}

	@Override
	public int speak() {
		Log.d(TAG, "speak()");
        try {
            mVoiceRecorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return 0;
	}

	@Override
	public Object speakDone(boolean produce) {
        if (produce) {
            try {
            	mVoiceRecorder.stopRecoding();
                return new Object() {
                    String path = mVoiceRecorder.getVoicePath();
                    long duration = mVoiceRecorder.getVoiceLength();
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mVoiceRecorder.discardRecording();
        return null;
	}
	
	@Override
	public boolean playVoice(final String filePath) {
        final GameVoiceHelper helper = GameVoiceHelper.getInstance();
        
        // The play is rejected on the caller's thread when a voice is already playing.
        if (helper.isPlaying()) {
        	return false;
        }
        
        // The runtime class name labels both voice events sent to the wrapper.
        final String classname = this.getClass().getName();
        
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                helper.playVoice(filePath, new OnMusicPlayListener() {
                    public void onMusicPlayStart() {
                    	TcyFriendWrapper.onVoicePlay(classname, filePath, "onStart");
                    }
                    public void onMusicPlayDone() {
                    	TcyFriendWrapper.onVoicePlay(classname, filePath, "onStop");
                    }
                });
            }
        });
        // true means the play was posted, not that playback has begun; start and stop arrive later
        // as "onStart" and "onStop".
        return true;
	}

	@Override
	public void stopPlayVoice() {
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                GameVoiceHelper.getInstance().stopPlayVoice();
            }
        });	
	}
	
	/**
	 * Setting the volume is posted to the main thread, like the other voice calls.
	 */
	public void setVoiceVolume(final float vol) {
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                GameVoiceHelper.getInstance().setVolume(vol);
            }
        });
	}
	
	public void uploadFile(final String filepath, final String type, final int handler) {
		// The destination folder comes from FileCatalog.catalog(type). Progress, success and error
		// go to the handler as "onProgress", "onSuccess" and "onError", each with an object whose
		// target is the local filepath.
		new FileUploader().uploadFile(filepath, FileCatalog.catalog(type), new FileListener() {

			@Override
			public void onProgress(final int progressDone, final int progressTotal) {
				TcyFriendWrapper.onFileListener(handler, "onProgress", new Object() {
					String target = filepath;
					int complete = progressDone;
					int total = progressTotal;
				});				
			}

			@Override
			public void onSucceed(final String resultUrl) {
				// On success the remote URL is sent along with the source path.
				TcyFriendWrapper.onFileListener(handler, "onSuccess", new Object() {
					String target = filepath;
					String url = resultUrl;
				});
			}

			@Override
			public void onFailed(final String errorMessage) {
				TcyFriendWrapper.onFileListener(handler, "onError", new Object() {
					String target = filepath;
					String msg = errorMessage;
				});
			}
		});
	}
	
	public void downloadFile(final String url, final int handler) {
		// Mirrors uploadFile, except that target is the URL and a success carries the local path
		// of the downloaded file.
		new GameFileDownloader().downloadFile(url, new FileListener() {

			@Override
			public void onProgress(final int progressDone, final int progressTotal) {
				TcyFriendWrapper.onFileListener(handler, "onProgress", new Object() {
					String target = url;
					int complete = progressDone;
					int total = progressTotal;
				});
			}

			@Override
			public void onSucceed(final String filePath) {
				TcyFriendWrapper.onFileListener(handler, "onSuccess", new Object() {
					String target = url;
					String path = filePath;
				});
			}

			@Override
			public void onFailed(final String errorMessage) {
				TcyFriendWrapper.onFileListener(handler, "onError", new Object() {
					String target = url;
					String msg = errorMessage;
				});
			}
		});
	}
	
	/**
	 * Flattens an invite into an anonymous object. Status, sex and state integers become strings
	 * through Convention, so out-of-range values throw here.
	 */
	private static Object produce(final InviteFriendData data) {
		return new Object() {
			String FriendId = data.FriendId;
			String FriendName = data.FriendName;
			String portraiturl = data.PortraitUrl;
			String portraitStatus = Convention.portrait(data.PortraitStatus);
			String sex = Convention.getSex(data.Sex); // 性别
			String state = Convention.getState(data.State); // 在线状态
			String fromAppId = data.FromAppId;
			String fromAppName = data.FromAppName;
			String source = data.Source;
			String sourceName = data.SourceName;
			String inviteInfo = data.InviteInfo;
			// 0 gives false and any other value gives true.
			boolean isRead = (data.isRead != 0);
		};
	}
	
	/**
	 * Same flattening for search results; these carry Remark, way and IsFriend instead of the
	 * source fields.
	 */
	private static Object produce(final SearchUserData data) {
		return new Object() {
			String FriendId = data.FriendId;
			String FriendName = data.FriendName;
			String Remark = data.Remark;
			String portraiturl = data.PortraitUrl;
			String portraitStatus = Convention.portrait(data.PortraitStatus);
			String sex = Convention.getSex(data.Sex); // 性别
			String state = Convention.getState(data.State); // 在线状态
			String onAppName = data.OnAppName; // 在哪个游戏上
			String way = data.way;
			boolean isFriend = data.IsFriend; // 是否已经是好友
		};
	}
	
	/**
	 * Flattens a friend entry, including the deletion and add-state flags.
	 */
	private static Object produce(final FriendData data) {
		return new Object() {
			String FriendId = data.FriendId;
			String FriendName = data.FriendName;
			String Remark = data.Remark;
			String portraiturl = data.PortraitUrl;
			String portraitStatus = Convention.portrait(data.PortraitStatus);
			String sex = Convention.getSex(data.Sex); // 性别
			String state = Convention.getState(data.State); // 在线状态
			String fromAppId = data.FromAppId;
			String fromAppName = data.FromAppName;
			String onAppName = data.OnAppName; // 在哪个游戏上
			String source = data.Source;
			String sourceName = data.SourceName;
			String gameCode = data.GameCode;
			boolean isDeleted = data.isDeleted;
			boolean addState = data.AddState;
		};
	}
	
	/**
	 * Each lookup is an array index, so the input must be in range: portrait 0 to 2, sex 0 to 1,
	 * int state 0 to 1, and string state "0" to "3". For example, portrait(1) gives "valid", and
	 * portrait(3) throws ArrayIndexOutOfBoundsException.
	 */
	private static class Convention {
		public static String portrait(final int status) {
			String[] values = { "verifying", "valid", "invalid" };
			return values[status];
		}
		
		public static String getSex(final int sex) {
			String[] values = { "male", "female" };
			return values[sex];
		}
		
		public static String getState(final int state) {
			String[] values = { "offline", "online" };
			return values[state];
		}
		
		public static String getState(final String state) {
			String[] values = { "untreated", "agreed", "refused", "overdue" };
			// Parses the string first, so "2" gives "refused" and a non-numeric string throws
			// NumberFormatException.
			return values[Integer.valueOf(state)];
		}
	}
	
	/**
	 * Every event is tagged with the class name, SessionID and target. onCallback is ignored.
	 * Success sends the caller's userdata, while error and progress replace it with objects
	 * holding code and error, or progress and status. The return type is ChatCallBack, but
	 * joinChatRoom relies on the object really being a ChatRoomListener.
	 */
	ChatCallBack requireChatCallBack(final long SessionID, final String sendto, final Object userdata) {
		final String classname = this.getClass().getName();
		return new ChatRoomListener() {
			
			@Override
			public void onCallback(int status, String msg, HashMap<String, Object> hashMap) {
				
			}
			
			@Override
			public void onSuccess() {
				TcyFriendWrapper.onChatCallBack(classname, SessionID, sendto, "onSuccess", userdata);
			}
			
			@Override
			public void onError(final int code, final String error) {
				final int errorCode = code;
				final String errorText = error;
				TcyFriendWrapper.onChatCallBack(classname, SessionID, sendto, "onError", new Object() {
					int code = errorCode;
					String error = errorText;
				});
			}
			
			@Override
			public void onProgress(final int progress, final String status) {
				final int progressValue = progress;
				final String statusText = status;
				TcyFriendWrapper.onChatCallBack(classname, SessionID, sendto, "onProgress", new Object() {
					int progress = progressValue;
					String status = statusText;
				});
			}
		};
	}
	
	enum FileCatalog {
		image, voice;
		
		/**
		 * Builds "GameData/<app code>/<type>". valueOf only checks the type name: a name other
		 * than image or voice is logged but still used in the path, and the check affects nothing
		 * else.
		 */
		static String catalog(final String type) {
			String foldername = "GameData/" + BusinessUtils.getAppCode() + "/" + type;
			try {
				FileCatalog.valueOf(type);
			} catch (IllegalArgumentException e) {
				Log.d(TAG, foldername);
			}
			return foldername;
		}
	}
	
	private TcysdkListener mTcyFriendListener = new TcysdkListener() {
        
        @Override
        public void onCallback(int status, String msg, Hashtable<String, Object> data) {
            // map SDK callback status to the plugin's result code
            switch (status) {  
            case 1:  
                TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 8, "");
                break;  
            case 2:  
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 9, "");
                break;  
            case 6: {
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 13, "");
            	// Status 6 also forwards the message, and instanceof skips a missing or
            	// non-ChatMessage value. data itself must not be null here.
            	Object newMessage = data.get("NewMessage");
            	if (newMessage instanceof ChatMessage) {
            		TcyFriendSDK.this.onChatMessage((ChatMessage) newMessage);
            	}
                break;
            }
            case 7:  
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 14, "");
                break;  
            case 8:  
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 15, "");
                break;  
            case 9:  
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 16, "");
                break; 
            case 11:  
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 18, "");
                break; 
            case 12:  
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 19, "");
                break; 
            case 14:  
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 21, "");
                break;
            case 16:
            	TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 23, "");
                break;
            default: break;
            }  
        }
	};
	
	
	/**
	 * Sends the sender, recipient, type name and type-specific content to the wrapper.
	 */
	private void onChatMessage(final ChatMessage msg) {
		final String classname = this.getClass().getName();
		
		TcyFriendWrapper.onChatMessage(classname, msg.getFrom(), msg.getTo(), msg.getType().toString(), this.getContent(msg));
	}
	
	/**
	 * Builds a content object for each message type, each including the message time. Each cast
	 * assumes the body class matches the type, and any other type leaves content null.
	 */
	private Object getContent(final ChatMessage msg) {
		Object content = null;
		final ChatMessageBody _body = msg.getMessageBody();
		switch(msg.getType()) {
			case TXT:
				final ChatTextMessageBody body = (ChatTextMessageBody)_body;
				content = new Object() {
					String message = body.getMessage();
					long time = msg.getMsgTime();
				};
				break;
			case IMAGE:
				final ChatImageMessageBody body2 = (ChatImageMessageBody)_body;
				content = new Object() {
					String localUrl = body2.getLocalUrl();
					String remoteUrl = body2.getRemoteUrl();
					int width = body2.getWidth();
					int height = body2.getHeight();
					long time = msg.getMsgTime();
				};
				break;
			case FILE:
				final ChatFileMessageBody body3 = (ChatFileMessageBody)_body;
				content = new Object() {
					String localUrl = body3.getLocalUrl();
					String remoteUrl = body3.getRemoteUrl();
					long time = msg.getMsgTime();
				};
				break;
			case VOICE:
				final ChatVoiceMessageBody body4 = (ChatVoiceMessageBody)_body;
				content = new Object() {
					String localUrl = body4.getLocalUrl();
					String remoteUrl = body4.getRemoteUrl();
					int length = body4.getLength();
					long time = msg.getMsgTime();
				};
				break;
		}
		return content;
	}
	

	/**
	 * Static pass-throughs to the SDK, used by the constructor and by the lifecycle listener.
	 */
	public static void onResume(Context context) {
		Tcysdk.getInstance().onResume(context);
	}
	
	public static void onDestroy(Context context) {
		Tcysdk.getInstance().onDestroy(context);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tcysdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Static entry points called from the SDK side. They do nothing when sInstance is null, which
     * means before construction or after onDestroy.
     */
    public static void sdkInviteFriend(String session, int userid) {
    	if (sInstance != null) {
    		TcyFriendWrapper.sdkInviteFriend(sInstance, session, userid);
    	}
    }

    public static void sdkAgreeToBeInvited(String session, PlayerInfo playerInfo) {
    	if (sInstance != null) {
    		TcyFriendWrapper.sdkAgreeToBeInvited(sInstance, session, playerInfo);
    	}
    }

    public static void sdkReceiveInvitation(String session, PlayerInfo playerInfo) {
    	if (sInstance != null) {
    		TcyFriendWrapper.sdkReceiveInvitation(sInstance, session, playerInfo);
    	}
    }
}
