package org.ixdevan.ndtevents;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.ixdevan.ndtevents.onboarding.OnboardingActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not part of the test suite): what the Android host does for the app, and no
 * more. It starts the stand-in event server on a free port with the app pointed at it, launches
 * HomeActivity on a phone-sized Robolectric screen, goes through the first-run onboarding the way a
 * user does (Next, Next, Finish), then prints the texts on the home screen and saves a screenshot as
 * target/start-home.png (or in the folder given with -DbuildDir).
 *
 *     mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    @Test
    public void start() throws Exception {
        EventsTestSupport.freshApp(false);
        System.out.println("Event server (stand-in): " + EventsTestSupport.server.url());
        ActivityController<HomeActivity> home = EventsTestSupport.startHome();

        // a first start opens the onboarding over the home screen
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertTrue(next != null && next.getComponent().getClassName().equals(OnboardingActivity.class.getName()));
        home.pause().stop();
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup();
        OnboardingActivity pages = onboarding.get();
        while (!pages.isFinishing()) {
            settle();
            View page = pages.getSupportFragmentManager()
                    .findFragmentByTag("f" + pages.pagerAdapter.getItemId(pages.pager.getCurrentItem())).getView();
            System.out.println("Onboarding: " + EventsTestSupport.texts(page));
            page.findViewById(R.id.btnNext).performClick();
        }
        onboarding.pause().stop().destroy();

        // back on the home screen
        home.restart().resume();
        settle();
        HomeActivity activity = home.get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Home screen: " + EventsTestSupport.texts(screen));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "start-home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Lets the main looper run what is due, page animations included. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
