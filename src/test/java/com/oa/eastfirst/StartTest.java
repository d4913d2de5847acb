package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.oa.eastfirst.activity.MainActivity;

import cn.yunnan.toutiao.R;

/** The start: the launcher's splash hands over to the main screen, drawn and saved as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        AppRun.launch();
        // The splash hands over after 2 s, or after its ads' countdown, which runs in real seconds.
        Activity main = AppRun.start(AppRun.waitNextStarted(30000));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_content_bottom);
        System.out.println("reached " + main.getClass().getName() + ", tab "
                + main.getResources().getResourceEntryName(tabs.getCheckedRadioButtonId()));
        AppRun.save(main, "target/start.png");
        assertEquals(MainActivity.class, main.getClass());
    }
}
