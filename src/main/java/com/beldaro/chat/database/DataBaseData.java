/*
 * Constants for SQLite file names, schema versions and table names. AdminMessageOperator opens its
 * database for each account with the admin message file name and version, and it reads and writes
 * the adminmessages table.
 */
package com.beldaro.chat.database;

public class DataBaseData {

    //DataBases Names
    public static final String DATABASE_NAME_IMCONVERSATION = "imdb.db";
    public static final String DATABASE_NAME_ADMINMESSAGE = "adminmessages.db";

    //DataBases Versions
    public static final int DATABASE_VERSION_IMCONVERSATION = 5;

    public static final int DATABASE_VERSION_ADMINMESSAGE = 6;

    //Tables Names
    public static final String TABLE_NAME_ADMINMESSAGE = "adminmessages";
    public static final String TABLE_NAME_IMCONVERSATION_CONVERSATIONS = "conversation";
    public static final String TABLE_NAME_IMCONVERSATION_MESSAGES = "messages";



}
