package tcy.log.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.model.proto.BasicProtoc;
import tcy.log.sdk.model.proto.CustomProtoc;
import tcy.log.sdk.model.proto.RemarkProtoc;

/**
 * 日志事件处理: 事件编码为 CustomProtoc.Custom 后保存, 等待上传
 */
public class EventHandle {
    private static final List<byte[]> customLogs = new ArrayList<byte[]>();

    public static void saveCustomLog(CustomEvent event) {
        CustomProtoc.Custom.Builder builder = CustomProtoc.Custom.newBuilder()
                .setUid(event.getUid())
                .setAppcode(event.getAppcode())
                .setAppvers("")
                .setPromchann(event.getPromchann())
                .setTs(System.currentTimeMillis())
                .setEvent(event.getEvent())
                .setDuration(0)
                .setBasic(BasicProtoc.Basic.getDefaultInstance());
        for (Map.Entry<String, String> entry : event.getMap().entrySet()) {
            builder.addRemarks(RemarkProtoc.Remark.newBuilder().setKey(entry.getKey()).setValue(entry.getValue()));
        }
        synchronized (customLogs) {
            customLogs.add(builder.build().toByteArray());
        }
    }

    public static List<byte[]> getCustomLogs() {
        synchronized (customLogs) {
            return new ArrayList<byte[]>(customLogs);
        }
    }
}
