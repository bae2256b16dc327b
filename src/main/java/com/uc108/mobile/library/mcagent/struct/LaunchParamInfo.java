/*
 * Plain holder for launch parameters: four int codes (type, subtype, source, destination), each
 * taken from the matching constant group below, plus two free-text fields, content and extra.
 */
package com.uc108.mobile.library.mcagent.struct;

public class LaunchParamInfo {

    public static final int LAUNCH_TYPE_DEFAULT = 0;
    public static final int LAUNCH_TYPE_ENTER = 1;

    public static final int LAUNCH_SUBTYPE_DEFAULT = 0;
    public static final int LAUNCH_SUBTYPE_INVITED = 1;
    public static final int LAUNCH_SUBTYPE_FOLLOW = 2;
    public static final int LAUNCH_SUBTYPE_SHARED = 3;
    public static final int LAUNCH_SUBTYPE_YQW = 4;
    public static final int LAUNCH_SUBTYPE_REPLAY = 5;

    public static final int LAUNCH_SOURCE_DEFAULT = 0;
    public static final int LAUNCH_SOURCE_TCYAPP = 1;
    public static final int LAUNCH_SOURCE_MLINK = 2;

    public static final int LAUNCH_DESTINATION_DEFAULT = 0;
    public static final int LAUNCH_DESTINATION_GAME = 1;
    public static final int LAUNCH_DESTINATION_GAME_TABLE = 2;
    public static final int LAUNCH_DESTINATION_CREATE_TABLE = 3;

    /**
     * An object built with no arguments holds 0 in every code, matching each *_DEFAULT constant,
     * and empty strings in both text fields.
     */
    public int type = LAUNCH_TYPE_DEFAULT;
    public int subtype = LAUNCH_SUBTYPE_DEFAULT;
    public int source = LAUNCH_SOURCE_DEFAULT;
    public int destination = LAUNCH_DESTINATION_DEFAULT;
    public String content = "";
    public String extra = "";

    public LaunchParamInfo() {

    }

    public LaunchParamInfo(int type, int subtype, int source, int destination, String content,
            String extra) {
        this.type = type;
        this.subtype = subtype;
        this.source = source;
        this.destination = destination;
        // Strings are stored exactly as passed, so a null argument replaces the empty-string
        // default.
        this.content = content;
        this.extra = extra;
    }

}
