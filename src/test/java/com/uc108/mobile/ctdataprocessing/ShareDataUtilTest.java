package com.uc108.mobile.ctdataprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareDataUtilTest {
    @Test
    public void invitationLinkCarriesTheJsonBackAndRefusesAChangedSign() throws Exception {
        ShareDataUtil.init(RuntimeEnvironment.getApplication(), false);
        String json = "{\"uid\":7,\"room\":\"大厅 1\"}";
        String url = ShareDataUtil.getThirdPartyInvitationShareUrl(json);
        assertTrue(url, url.startsWith("http://share.example/invite?data="));
        String query = url.substring(url.indexOf('?') + 1);
        assertEquals(json, ShareDataUtil.getDataFromThirdPartyInvitationData(query));
        assertNull(ShareDataUtil.getDataFromThirdPartyInvitationData(query.substring(0, query.length() - 1) + "x"));
    }
}
