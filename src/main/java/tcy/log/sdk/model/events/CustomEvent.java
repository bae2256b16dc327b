package tcy.log.sdk.model.events;

import java.util.HashMap;

/**
 * 自定义事件, 字段同 CustomProtoc.Custom
 */
public class CustomEvent {
    private int uid;
    private String appcode = "";
    private int promchann;
    private String event = "";
    private HashMap<String, String> map = new HashMap<String, String>();

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public int getPromchann() {
        return promchann;
    }

    public void setPromchann(int promchann) {
        this.promchann = promchann;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
