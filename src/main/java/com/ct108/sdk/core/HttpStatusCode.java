package com.ct108.sdk.core;

/**
 * Named values of the StatusCode field in server responses.
 */
public interface HttpStatusCode {

    // third_account not bind
    int UN_BIND_THRID_ACCOUNT = 32501;
}
