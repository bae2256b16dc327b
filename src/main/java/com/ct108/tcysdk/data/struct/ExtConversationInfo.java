/*
 * Mutable holder pairing an array of type ids with an extended-conversation name. The getters
 * return the stored references unchanged, so the int array handed to the constructor or setter is
 * the same one callers read back.
 */
package com.ct108.tcysdk.data.struct;

public class ExtConversationInfo {
    private int[] typeId;
    private String extConversationName;
    public ExtConversationInfo()
    {
    }


    public ExtConversationInfo(int[] types,String extName)
    {
        typeId=types;
        extConversationName=extName;
    }


    public String getExtConversationname() {
        return extConversationName;
    }

    public void setExtConversationname(String extconversationName) { this.extConversationName = extconversationName; }

    public int[] getTypeId() {
        return typeId;
    }

    public void setTypeId(int[] typeId) {
        this.typeId = typeId;
    }

}
