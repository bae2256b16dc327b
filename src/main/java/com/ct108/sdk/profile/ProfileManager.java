/*
 * Eagerly created singleton that holds one user profile and one social profile, both created in
 * the private constructor; initializeManager stores a context. Only the social profile can be
 * replaced later.
 */
package com.ct108.sdk.profile;

import android.content.Context;

public class ProfileManager {
    private static ProfileManager only = new ProfileManager();
    private Context context;
    private UserProfile userProfile;
    private SocialProfile socialProfile;

    private ProfileManager() {
        userProfile = new UserProfile();
        socialProfile = new SocialProfile();
    }

    public static ProfileManager getInstance() {
        return only;
    }

    public void initializeManager(Context context) {
        this.context = context;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
    
    public SocialProfile getSocialProfile() {
    	return socialProfile;
    }
    
    public void setSocialProfile(SocialProfile socialProfile) {
    	this.socialProfile = socialProfile;
    }
}
