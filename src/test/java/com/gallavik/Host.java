package com.gallavik;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays Android's part under Robolectric: starts the activities that the app asks for, ends the
 * ones it finishes, answers permission requests and lets the main looper run.
 */
public final class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents that name no activity of the app, such as a page to view. */
    public final List<Intent> otherIntents = new ArrayList<>();

    public Activity start(Class<? extends Activity> activityClass) {
        launch(new Intent(app, activityClass));
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets ms of main-looper time pass, in steps of 100 ms. */
    public void run(long ms) {
        shadowOf(getMainLooper()).idle();
        pump();
        for (long t = 0; t < ms; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            pump();
        }
    }

    /** The ad placeholders ("AD") shown under this view. */
    public static List<View> ads(View root) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "AD", View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The ad placeholders shown in this activity's window. */
    public static List<View> ads(Activity activity) {
        return ads(activity.getWindow().getDecorView());
    }

    /** Answers the last permission request of the top activity; null when none is pending. */
    public List<String> answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null) {
            return null;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        pump();
        return Arrays.asList(request.requestedPermissions);
    }

    /** The user leaves the app (home button). */
    public void background() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
    }

    /** The user comes back to the app. */
    public void foreground() {
        stack.get(stack.size() - 1).restart().resume();
        pump();
    }

    private void launch(Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pump() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    otherIntents.add(intent);
                } else {
                    launch(intent);
                }
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (!controller.get().isFinishing()) {
                    continue;
                }
                boolean wasTop = i == stack.size() - 1;
                if (wasTop) {
                    controller.pause();
                }
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                controller.stop().destroy();
                changed = true;
            }
        }
    }
}
