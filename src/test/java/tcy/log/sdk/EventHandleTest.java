package tcy.log.sdk;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.model.proto.CustomProtoc;

@RunWith(RobolectricTestRunner.class)
public class EventHandleTest {

    @Test
    public void customEventIsKeptEncodedAndParsesBack() throws Exception {
        CustomEvent event = new CustomEvent();
        event.setUid(1234);
        event.setEvent("login");
        event.setPromchann(7);
        event.setAppcode("tcyapp");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("way", "sms");
        event.setMap(map);

        EventHandle.saveCustomLog(event);

        List<byte[]> logs = EventHandle.getCustomLogs();
        CustomProtoc.Custom custom = CustomProtoc.Custom.parseFrom(logs.get(logs.size() - 1));
        assertEquals(1234, custom.getUid());
        assertEquals("login", custom.getEvent());
        assertEquals(7, custom.getPromchann());
        assertEquals("tcyapp", custom.getAppcode());
        assertEquals(1, custom.getRemarksCount());
        assertEquals("way", custom.getRemarks(0).getKey());
        assertEquals("sms", custom.getRemarks(0).getValue());
    }
}
