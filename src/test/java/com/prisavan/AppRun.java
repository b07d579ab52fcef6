/*
 * Walks the app from its launcher through the screens a user meets on first start and prints each
 * screen's visible texts. Each step idles the main looper, then launches whatever activity the
 * previous screen started, so the calls must follow the order in which screens start each other.
 * After the main screen, it opens the subject list, taps its first row and prints the main screen
 * again once that screen holds a fragment.
 */
package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavan.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The program's start (build/run.sh): the app from its launcher under Robolectric, which stands in
 * for the phone, against the backend stand-in at the app's base_url setting. Prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        Activity screen = AppTestBase.launch(LauncherActivity.class, new Intent());
        Activity finalScreen = screen;
        // The launcher's next started intent is read only after the launcher has finished, so its
        // start request is already recorded.
        AppTestBase.waitFor(finalScreen::isFinishing);
        screen = show(next(screen));
        // Runs main-looper tasks posted up to 6 s ahead, so delayed work on this screen can start
        // the next one before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        screen = show(next(screen));
        // The screen started by the login button is cast to FragmentActivity, so the cast throws
        // if that screen is another kind of activity.
        screen.findViewById(com.cloudquestionbank_institute.R.id.login_btn).performClick();
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) show(next(screen));
        // The subject list fills after its data arrives, so the adapter is awaited before the
        // screen is printed.
        Activity subject = next(main);
        ListView list = subject.findViewById(com.cloudquestionbank_institute.R.id.select_subject_lv);
        AppTestBase.waitFor(() -> list.getAdapter() != null);
        print(subject);
        // Clicking row 0 makes the main screen add a fragment, and the second print waits for it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppTestBase.waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        print(main);
    }

    /**
     * Idling first lets pending start requests be recorded; if nothing was started, launch(Intent)
     * fails on the null intent.
     */
    private static Activity next(Activity from) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        return AppTestBase.launch(shadowOf(from).getNextStartedActivity());
    }

    private static Activity show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        return activity;
    }

    /**
     * Prints one line per screen: "== " plus the class's simple name, the fragment list for
     * fragment activities, a colon, then each text in brackets.
     */
    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        String fragments = activity instanceof androidx.fragment.app.FragmentActivity
                ? " " + ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments() : "";
        System.out.println("== " + activity.getClass().getSimpleName() + fragments + ":" + texts);
    }

    /**
     * Walks the view tree depth first, so texts appear in layout order. A view that is not VISIBLE
     * is skipped with all its children, and empty texts are left out.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
