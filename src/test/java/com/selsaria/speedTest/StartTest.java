/*
 * Runs the app's start path under Robolectric against a StandInServer on a free port.
 * LunchActivity's agreement dialog is accepted, and the test waits until MainActivity is started
 * and checks that the server's params were stored. It then walks the four bottom-menu tabs.
 * Finally it prints every visible text of the main screen and draws it into
 * target/main-screen.png. Native graphics mode is what lets the drawn bitmap hold real pixels.
 */
package com.selsaria.speedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.selsaria.speedTest.activity.LunchActivity;
import com.selsaria.speedTest.activity.MainActivity;
import com.selsaria.tool.util.LibSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The start job: agreement, params from the stand-in server, then the main screen and its tabs.
 * It also prints the main screen's texts and saves it as target/main-screen.png (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Restarted for each test. Its address goes into the server.url system property before any
     * activity is built.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort());
        // Phone-state and storage permissions are granted to the application up front, before
        // LunchActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 20 seconds, draining the main looper every 20 ms while background work
     * finishes, then fails if the condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void agreementLeadsToMainScreenWithFourTabs() throws Exception {
        Activity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the agreement lets the start flow go on, so the next activity is started only
        // after this click.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> shadowOf(lunch).peekNextStartedActivity() != null);
        Intent next = shadowOf(lunch).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the params of the stand-in server were stored on the way
        assertTrue(LibSPUtil.getInstance().getString("update_info").contains("versionCode"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_horizontal_ntb);
        ViewGroup menu = main.findViewById(R.id.bottomMenu);
        assertEquals(4, pager.getAdapter().getCount());
        // Clicks run from the last tab down to the first, so the screen ends on tab 0 for the
        // snapshot. Each menu child must become selected as its page becomes current.
        for (int tab = 3; tab >= 0; tab--) {
            menu.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(menu.getChildAt(tab).isSelected());
        }

        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // The decor view already has its laid-out size, so the bitmap matches the screen. PNG is
        // lossless, so the quality argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Paths are relative to the working directory, and mkdirs creates target when it is
        // missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view with no visible area is skipped along with all its children.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        // A TextView with text is printed and not descended into. An empty TextView prints
        // nothing, since it is not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
