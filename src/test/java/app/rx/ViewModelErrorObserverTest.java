/*
 * Starts the backend, saves a token it does not know, and calls reportDeviceId. The test then
 * checks that the app clears the saved token and shows the server's message in a toast.
 */
package app.rx;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.guide.ApiViewModel;
import backend.TestBackend;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.frame.api.http.TokenManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewModelErrorObserverTest {

    @Test
    public void tokenTheServerDoesNotKnowIsCleared() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TokenManager.INSTANCE.saveToken("token-of-an-earlier-run");
        new MainViewModel(app, new ApiViewModel(app)).reportDeviceId("device-1");
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds, running the main looper
        // between polls. It stops as soon as the token is empty; if the token was never cleared,
        // the assertion below fails.
        for (int i = 0; i < 500 && !TokenManager.INSTANCE.getToken().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("", TokenManager.INSTANCE.getToken());
        // the server's own message is shown, not a generic one
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
