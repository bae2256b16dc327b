/*
 * Message content kinds. Admin messages are rebuilt from SQLite as TXT with a text body.
 */
package com.beldaro.chat.ctchatenum;

public enum Type {
    TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM
}
