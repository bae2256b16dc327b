package tcy.log.sdk.model.beans;

/**
 * 日志SDK初始化信息
 */
public class InitInfo {
    private String appcode;

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }
}
