/*
 * Checks that the application's onCreate has stored itself as the app context and copied string
 * resources into the config statics, including the register URL built from the user host string.
 */
package com.oa.eastfirst.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.UserUrls;

import cn.yunnan.toutiao.R;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void onCreateCopiesTheResourceConfigIntoAppConfig() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getAppContext());
        assertEquals(app.getString(R.string.app_name), AppConfig.appName);
        assertEquals(app.getString(R.string.ttuser_dfshurufa), AppConfig.ttUserDfShuruFa);
        assertEquals("http://" + app.getString(R.string.ttuser_dfshurufa) + "/ucenter/user/register",
                UserUrls.registerUrl);
    }
}
