/*
 * Read-only view of the current user's identity and credentials.
 */
package com.ct108.tcysdk.model;

public interface UserModel {

    int getAppID();
    
    int getUserID();
    
    String getUserName();
    
    int getSex();
    
    String getAccessToken();

    String getAuthorization();

    
}
