package com.uc108.mobile.ctdatareporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ct108.sdk.identity.IdentityManager;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatareporter.data.DataReportConfig;
import com.uc108.mobile.ctdatareporter.model.RegisterData;
import com.uc108.mobile.ctdatareporter.presenter.CtGameVoiceActiveUploadPresent;
import com.uc108.mobile.runtime.Host;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.plugin.GameTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.platform.Reports;

@RunWith(RobolectricTestRunner.class)
public class CtDataReporterTest extends GameTest {

    @Test
    public void loginRegisterAndVoiceAreReportedAndAFailedReportIsKeptAndResent() throws Exception {
        // the SDK starts the reporter once a process: start it again here, where the stand-in answers its policy
        CtDataReporter.getInstance().init(RuntimeEnvironment.getApplication());
        Host.idleUntil(() -> DataReportConfig.getInstance().getFailedCoolDown() == Reports.FAILED_COOL_DOWN);
        assertEquals(Reports.FAILED_RETRY_COUNT, DataReportConfig.getInstance().getFailedRetryCount());
        server.accounts.register("reporter", "secret1");
        IdentityManager.getInstance().signIn(1234, "reporter", "secret1", null, null);
        Host.idleUntil(() -> IdentityManager.getInstance().hasSignedIn());
        int me = server.accounts.user("reporter").id;
        Reports reports = server.reports;

        UserDataCenter.getInstance().noticeLoginEvent();               // as Ct108UserSdk after a sign-in
        UserDataCenter.getInstance().noticeRegisterEvent(RegisterType.MOBILE, me);   // as Register
        HashMap<String, Object> voice = new HashMap<String, Object>();
        voice.put("voice_version", "2.1");
        new CtGameVoiceActiveUploadPresent().uploadMessage(voice);      // no caller in the app: the game's voice SDK
        Host.idleUntil(() -> reports.codes.contains("000004") && reports.codes.contains("000002")
                && reports.codes.contains("000001"));
        String register = reports.reports.get(reports.codes.indexOf("000002")).toString();
        assertTrue(register, register.contains("\"playerid\":" + me) && register.contains("\"mode\":3"));
        assertTrue(reports.reports.get(reports.codes.indexOf("000001")).toString().contains("\"playerid\":" + me));

        reports.down = true;
        int before = reports.received;
        UserDataCenter.getInstance().noticeRegisterEvent(RegisterType.USERNAME, me);
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), RegisterData.class.toString().replace(" ", ""));
        Host.idleUntil(() -> reports.received >= before + 3);   // failed at once, then retried at once twice
        assertTrue(kept.list().length > 0);
        reports.down = false;                                   // back before the policy's cool-down ends
        Host.idleUntil(() -> kept.list().length == 0);
        assertEquals(0, kept.list().length);
        assertTrue(reports.reports.get(reports.reports.size() - 1).toString().contains("\"mode\":2"));
    }
}
