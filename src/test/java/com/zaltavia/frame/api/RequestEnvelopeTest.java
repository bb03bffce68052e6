/*
 * Checks the JSON envelope that RetrofitManager.getParams wraps around a request object, then
 * checks that a request signed the same way gets a tab list back from TestBackend.
 */
package com.zaltavia.frame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import app.guide.StartupViewModel;
import backend.TestBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavia.core.main.data.LoginByAndroidIdReq;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.utils.DeviceIdUtils;
import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestEnvelopeTest {

    @Test
    public void envelopeCarriesAppDeviceTokenAndPayload() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before getParams so that AuthToken can be compared with a known value.
        TokenManager.INSTANCE.saveToken("tok-1");
        JsonObject req = JsonParser.parseString(
                RetrofitManager.getInstance().getParams(new LoginByAndroidIdReq("aid-7"))).getAsJsonObject();
        assertEquals(app.getPackageName(), req.get("AppName").getAsString());
        assertEquals(app.getPackageName(), req.get("PackageName").getAsString());
        // AppVer is read as an integer; the test expects 1.
        assertEquals(1, req.get("AppVer").getAsInt());
        assertEquals(DeviceIdUtils.getDeviceId2(app), req.get("DeviceNo").getAsString());
        assertEquals("all", req.get("Channel").getAsString()); // no channel written into this package
        assertEquals("tok-1", req.get("AuthToken").getAsString());
        // The request object is nested under BusParam, keeping its own field names such as
        // android_id.
        assertEquals("aid-7", req.getAsJsonObject("BusParam").get("android_id").getAsString());
    }

    @Test
    public void signedRequestGetsTheTabListFromTheServer() throws Exception {
        TestBackend.start();
        StartupViewModel model = new StartupViewModel(RuntimeEnvironment.getApplication());
        // TestBackend.await waits on the observer, so the assertions run on a finished answer.
        TestObserver<RespDTO<BusDataDTO<NavigationData>>> answer =
                TestBackend.await(model.fetchNavigation().test());
        answer.assertNoErrors();
        // the server checks the sign header (MD5 of the body and its length) before it answers
        assertFalse(answer.values().get(0).data.busData.getView().isEmpty());
    }
}
