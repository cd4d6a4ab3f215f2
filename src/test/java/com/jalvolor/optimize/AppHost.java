/*
 * Runs the app outside a test suite: main starts a shop server in the plain JVM, passes its URL,
 * the route and any login as system properties, and runs the run test through JUnitCore inside
 * Robolectric. run saves the login, launches the manifest's launcher activity and prints its view
 * tree, then opens the route and prints the screen that results. launch, follow, settle and
 * describe also serve the tests, where follow chases each activity started in turn and settle
 * pumps the main looper while network threads answer.
 */
package com.jalvolor.optimize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the shop server stand-in, launches the launcher activity the
 * manifest names, follows the activities the app itself opens until one stays, prints that screen,
 * then opens the route given as the first argument (jalvolor://route?k=v) through the app's router
 * and prints that screen too. A seeded user id as the second argument logs that user in first, as
 * the login screen would. Run with: mvn -B test-compile exec:exec@run-app [-Droute=...] [-Dlogin=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader, so the route goes over as a property.
        if (args.length > 0 && !args[0].isEmpty() && !args[0].startsWith("$")) {
            System.setProperty("apphost.route", args[0]);
        }
        ShopServer server = ShopServer.start();
        System.setProperty("jalvolor.server", server.url());
        if (args.length > 1 && !args[1].isEmpty() && !args[1].startsWith("$")) {
            System.setProperty("apphost.login", args[1]);
            // The token and level are fetched here, where the server lives, and travel as strings;
            // run parses the level back to an int.
            System.setProperty("apphost.token", server.session(args[1]));
            System.setProperty("apphost.level", String.valueOf(server.user(args[1]).userLevel));
        }
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // Exit code 0 only when the run test passed; failure traces go to standard output first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // The user is saved before launch so the launcher and every later screen already see the
        // session.
        if (System.getProperty("apphost.login") != null) {
            UserManager.getInstance().saveUser(System.getProperty("apphost.token"),
                    System.getProperty("apphost.login"), Integer.parseInt(System.getProperty("apphost.level")));
        }
        Activity screen = launch();
        System.out.println(describe(screen));
        String route = System.getProperty("apphost.route");
        if (route != null) {
            JalvolorRouter.openRoute(screen, route.replaceFirst("^jalvolor://", ""));
            System.out.println(describe(follow(screen)));
        }
    }

    /** Starts the launcher activity and follows the app's own navigation until a screen stays. */
    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup creates, starts and resumes the activity before follow looks at what it started.
        Activity activity = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        return follow(activity);
    }

    /** The activity that the given one opened last, built and resumed; the given one if it opened none. */
    public static Activity follow(Activity activity) {
        settle();
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop ends once the newest
        // activity started nothing; an activity that starts another on creation is passed through.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
        }
        return activity;
    }

    /** Lets the network threads answer and the main looper run what they posted. */
    public static void settle() {
        // Twenty rounds of idle and a 50 ms sleep give background requests about one second of
        // real time, and the final idle runs what the last round posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping, so settle never throws.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name an explicit component; its class is then loaded by name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen's view tree, and a dialog shown over it: one visible view a line, with its id and text. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), 0, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        // Unwraps context wrappers such as a theme wrapper until an activity or a plain context is
        // reached, so the dialog is printed only when it belongs to this screen; with no dialog
        // the owner stays null and the check below fails without touching dialog.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner == activity && dialog.isShowing()) {
            out.append("== dialog\n");
            describe(dialog.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // A gone view is skipped with its whole subtree; an invisible one is still printed.
        if (view.getVisibility() == View.GONE) return;
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }
}
