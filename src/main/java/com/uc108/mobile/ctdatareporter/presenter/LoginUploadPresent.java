/*
 * Reports a login record built from the common fields plus the user's unique code and access
 * token. No file is kept for this report: both child callbacks do nothing, so a failure only
 * triggers the base class's timed retries of the same record.
 */
package com.uc108.mobile.ctdatareporter.presenter;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.ctdatareporter.action.ActionUploadLoginMessage;
import com.uc108.mobile.ctdatareporter.model.LoginData;

import java.util.HashMap;

public class LoginUploadPresent extends UploadPresent
{

	private ActionUploadLoginMessage actionUploadLoginMessage;
	
	public LoginUploadPresent ()
	{
		actionUploadLoginMessage = new ActionUploadLoginMessage (this);
	}
	
	/**
	 * Empty on purpose for login: nothing is cached to disk, so there is nothing to save or
	 * delete.
	 */
	@Override
	public void onMessageErrorChild(int messageType, String messageContent,
			HashMap<String, Object> hashInfo)
	{}

	@Override
	public void onMessageSuccessChild(int messageType, String messageContent,
			HashMap<String, Object> hashInfo)
	{}

	@Override
	public void uploadMessage(HashMap<String, Object> params)
	{
		// The map is ignored; the record reads everything from the SDK singletons, and is built
		// once so retries resend the same token and code.
		if (baseData == null)
		{
			baseData = getLoginData ();
		}
		actionUploadLoginMessage.uploadMessage((LoginData)baseData);
	}
	
	private LoginData getLoginData ()
	{
		LoginData result = new LoginData ();
		setBaseData (result);
		if(CT108SDKManager.getInstance().getAppInfo().getAppId().equals(CT108SDKManager.getInstance().getAppInfo().getGameAppID()))
		{
			result.setFromappid("0");
		}
		else
		{
			result.setFromappid(CT108SDKManager.getInstance().getAppInfo().getAppId());
		}
		result.setDcuniquecode (ProfileManager.getInstance().getUserProfile().getDcUniqueCode());
		result.setAccessToken (IdentityManager.getInstance().getUserIdentity().getAccessToken());
		return result;
	}
}
