/*
 * Robolectric tests of where the launcher intent leads: on a first start through the language and
 * policy screens to home, on a later start straight to home with its notice line and banner.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.activities.LauncherActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a0.Activity_0_1_2_;
import com.sylero.app.activities.a0.Activity_0_1_3_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch, first run and home, from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // No entry state is set here, so launch reaches the first-run screens.
        AppDriver.prepare();
    }

    @Test
    public void firstStartChoosesLanguageAcceptsPolicyAndReachesHome() {
        AppDriver.launch();
        Activity_0_1_2_ language = AppDriver.next(Activity_0_1_2_.class);
        AppDriver.click(language, R.id.radioButton3);
        Activity_0_1_3_ policy = AppDriver.next(Activity_0_1_3_.class);
        AppDriver.click(policy, R.id.button2);
        MainActivity_ home = AppDriver.next(MainActivity_.class);

        assertTrue(AppPreferences2.getInstance().isPoliceAgreed());
        // The radioButton3 choice is kept as language 3 and labels home in English.
        assertEquals(3, (int) new AppPreferences(home).language().get());
        assertTrue(AppDriver.texts(home).contains("Booking & Purchase"));
    }

    @Test
    public void laterStartGoesHomeWithTodaysNoticesAndTheBanner() {
        MainApplication_.getInstance().setEntryState(1);
        AppDriver.launch();
        MainActivity_ home = AppDriver.next(MainActivity_.class);

        TextView notice = home.findViewById(R.id.textView8);
        assertEquals(String.format(MainApplication_.getInstance().strings.you_have_special_notices, 2), notice.getText().toString());
        // The banner's first child is the frame holding one view per page, so its child count is
        // the page count.
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        AppDriver.waitFor("the banner", () -> pages.getChildCount() > 0);
        assertTrue(pages.getChildCount() <= 3);
    }
}
