/*
 * Notifies the caller once a database write has succeeded.
 */
package com.beldaro.chat.listener;

public interface DatabaseWriteListener {
    void onDatabaseWriteSuccess();
}
