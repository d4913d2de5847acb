/*
 * Checks the path from a regional channel's weather header to the weather page. The test fetches
 * the server's channels for a province and subscribes the found channel if needed, then relaunches
 * so the tab bar includes it. It taps the tab and waits, drawing each poll, until the weather
 * header is visible in the pager. Tapping the header opens the weather activity, whose web view
 * loads the weather page. After the load callback the page receives a JavaScript call carrying the
 * data, and the refresh button loads the page again.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.view.WeatherHeaderView;

import cn.yunnan.toutiao.R;

import stubserver.StubServer;

/** A regional channel's weather row opens the weather page, which gets the data and refreshes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherTest {

    /**
     * Application context used to reach the channel manager singleton.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRegionalChannelsWeatherRowOpensTheWeatherPageWhichShowsAndRefreshesTheWeather() {
        AppRun.launchMain();
        // The located province's channel, subscribed as channel management does; the next start shows it.
        ChannelManager2 channels = ChannelManager2.getInstance(app);
        // Waits up to 5 s for any fetch already running. The result is not asserted, so the test
        // goes on even if the wait times out.
        AppRun.waitFor(5000, () -> !channels.isFetching());
        channels.fetchServerChannels(app, "yunnan");
        assertTrue(AppRun.waitFor(5000, () -> find(channels, "云南") != null));
        TitleInfo region = find(channels, "云南");
        // Inserting only when absent avoids a duplicate entry. Index = current size appends it at
        // the end.
        if (!channels.getSubscribedChannels().contains(region)) {
            channels.insertChannel(region, channels.getSubscribedChannels().size());
        }
        MainActivity main = (MainActivity) AppRun.launchMain();
        View tab = MainTest.find(main.getWindow().getDecorView(),
                v -> v instanceof TextView && "云南".equals(((TextView) v).getText().toString()) && v.isShown());
        assertNotNull(tab);
        // Climbs to the nearest clickable ancestor, stopping at the root if none is found.
        while (!tab.hasOnClickListeners() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ViewPager pages = (ViewPager) main.findViewById(R.id.newsviewpager);
        assertTrue(AppRun.waitFor(8000, () -> {
            // Each poll redraws so that isShown reflects the page the tab switched to.
            AppRun.draw(main);
            return MainTest.find(pages, v -> v instanceof WeatherHeaderView && v.isShown()) != null;
        }));
        // The row fetched the weather when it was built, so the first tap carries it to the page.
        assertTrue(AppRun.waitFor(5000, () -> StubServer.hits("/TtWeather") > 0));
        AppRun.idle(500);
        // The header is looked up again, because pager pages may have rebuilt their views since
        // the wait.
        MainTest.find(pages, v -> v instanceof WeatherHeaderView && v.isShown()).performClick();

        WeatherH5Activity weather = AppRun.next();
        assertFalse(ShadowToast.showedToast("暂未获取到天气数据"));
        assertEquals("云南", ((TextView) weather.findViewById(R.id.text_titlebar_title)).getText().toString());
        WebView web = (WebView) weather.findViewById(R.id.webview);
        // The page loads once the weather has come.
        assertTrue(AppRun.waitFor(5000, () -> ApiUrls.weatherH5Url.equals(shadowOf(web).getLastLoadedUrl())));
        // The load callback is called directly, which runs the client's post-load step. The test
        // then observes that step as the last URL loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, ApiUrls.weatherH5Url);
        String call = shadowOf(web).getLastLoadedUrl();
        // The URL is passed as the failure message, so a mismatch shows the actual call.
        assertTrue(call, call.startsWith("javascript:startShowWeather(") && call.contains("today"));

        weather.findViewById(R.id.imgbtn_titlebar_Right).performClick();
        // A refresh shows up as the page URL being loaded again, replacing the earlier JavaScript
        // call.
        assertTrue(AppRun.waitFor(5000, () -> ApiUrls.weatherH5Url.equals(shadowOf(web).getLastLoadedUrl())));
        AppRun.draw(weather);
        // After drawing, a non-zero width shows the refresh button is still laid out.
        assertTrue(weather.findViewById(R.id.imgbtn_titlebar_Right).getWidth() > 0);
    }

    /**
     * Searches subscribed channels first, then unsubscribed ones, and returns the first channel
     * whose name matches exactly, or null if none does.
     */
    private static TitleInfo find(ChannelManager2 channels, String name) {
        for (java.util.List<TitleInfo> list : java.util.Arrays.asList(channels.getSubscribedChannels(),
                channels.getUnsubscribedChannels())) {
            // A null list is treated as empty, so a channel manager with nothing loaded yet yields
            // null rather than an exception.
            for (TitleInfo t : list == null ? new java.util.ArrayList<TitleInfo>() : list) {
                if (name.equals(t.getName())) {
                    return t;
                }
            }
        }
        return null;
    }
}
