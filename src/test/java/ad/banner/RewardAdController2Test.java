package ad.banner;

import static org.junit.Assert.assertEquals;

import ad.init.AdSdkInitializer;
import ads.reward.AdAppConfig;
import android.app.Activity;
import com.sigmob.windad.WindAds;
import com.zaltavia.utils.sp.SPUtils;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The reward-video waterfall over the server's ad config, its caps and its fall-through. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdController2Test {
    private final List<String> heard = new ArrayList<>();
    /** Notes the name of each listener call. */
    private final InvocationHandler record = (proxy, method, args) -> heard.add(method.getName());
    private RewardAdController2 controller;

    @Before
    public void config() {
        SPUtils.getInstance("ad_stats").clear();
        // style 20 of the reward slot: CSJ at most once an hour, then GDT; CSJ is also the final ad
        SPUtils.getInstance().put("ad_video_dialog_new", "{\"code\":\"ad_video_dialog_new\",\"styles\":[{\"style_id\":\"20\","
                + "\"final_ad_id\":\"1\",\"final_ad_code\":\"900000003\",\"ads\":["
                + "{\"id\":\"csj\",\"ad_id\":\"1\",\"code\":\"900000001\",\"status\":\"1\",\"hour\":1,\"day\":5,\"max\":9,\"interval\":0},"
                + "{\"id\":\"gdt\",\"ad_id\":\"2\",\"code\":\"900000002\",\"status\":\"1\",\"hour\":5,\"day\":5,\"max\":9,\"interval\":0}]}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new RewardAdController2(activity);
        controller.setRewardListener((RewardAdController2.RewardVideoListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RewardAdController2.RewardVideoListener.class}, record));
    }

    private String shown() {
        heard.clear();
        controller.runRewardAdSequence();
        ShadowLooper.idleMainLooper();
        return heard.stream().filter(m -> m.endsWith("Shown")).findFirst().orElse(String.valueOf(heard));
    }

    @Test
    public void theFirstSourceShowsUntilItsHourlyCapThenTheNext() {
        AdAppConfig.INSTANCE.initAdSdk();
        ShadowLooper.idleMainLooper();
        assertEquals("onCsjShown", shown());
        assertEquals("onGdtShown", shown()); // CSJ had its one show this hour
    }

    @Test
    public void aSigmobVideoWatchedToItsRewardIsDoneOnce() throws ReflectiveOperationException {
        Field started = WindAds.class.getDeclaredField("started"); // the SDK follows this test's application
        started.setAccessible(true);
        started.set(WindAds.sharedAds(), false);
        AdAppConfig.INSTANCE.initAdSdk();
        Robolectric.buildActivity(Activity.class).setup(); // in front when the video shows
        controller.setFallbackListener((RewardAdController2.AdFallbackListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RewardAdController2.AdFallbackListener.class}, record));
        controller.dispatchVideoAdWithIds(false, "3", "900000004", 0, 0);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().dismiss(); // closed after the reward
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("onSigmobShown", "onAdDone", "onSigmobClosed"), heard);
    }

    @Test
    public void aSourceThatFailsFallsThroughToTheNext() {
        AdSdkInitializer.INSTANCE.updateAdManager(null); // the ad SDKs not started, as in skin mode: CSJ errs
        assertEquals("onGdtShown", shown());
    }

    @Test
    public void aFailingSourceThatSkipsTheCapsFallsBackToTheFinalAd() {
        SPUtils.getInstance().put("ad_video_dialog_new", "{\"code\":\"ad_video_dialog_new\",\"styles\":[{\"style_id\":\"20\","
                + "\"final_ad_id\":\"2\",\"final_ad_code\":\"900000002\",\"ads\":["
                + "{\"id\":\"csj\",\"ad_id\":\"1\",\"code\":\"900000001\",\"status\":\"0\"}]}]}");
        AdSdkInitializer.INSTANCE.updateAdManager(null); // CSJ errs, and a new pick would take it again
        assertEquals("onGdtShown", shown());
    }
}
