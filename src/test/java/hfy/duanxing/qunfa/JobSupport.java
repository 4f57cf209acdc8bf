/*
 * Base class for the job tests. Before each test it starts ServerStandIn, clears the login flag,
 * mounts ContactsStandIn as the contacts provider and grants contacts permissions; after each test
 * it stops the server. Subclasses drive screens only through open, tap, type and settle, which
 * drain the main looper and wait for okgo requests so assertions see finished work. The other
 * helpers read back toasts, dialog text, started screens and the main screen's current page.
 */
package hfy.duanxing.qunfa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import hfy.duanxing.qunfa.utils.HfyApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.contacts.ContactsStandIn;
import stubs.server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for every job test: the server and contacts stand-ins, and what a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {

    /**
     * A new server is started for every test, so accounts and balances from one test do not carry
     * into the next.
     */
    protected ServerStandIn server;
    protected HfyApplication app;

    @Before
    public void startHost() {
        server = ServerStandIn.start();
        HfyApplication.loggedIn = false; // each test is a fresh start of the app
        app = (HfyApplication) RuntimeEnvironment.getApplication();
        // Mounted under the contacts authority so that the app's contact queries and inserts reach
        // ContactsStandIn.
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Logs the seed account in on the server and saves the session as Login's PasswordLoginCallback does. */
    protected void logIn() throws Exception {
        // Goes straight to the server without the login screen. The system property hfy.server
        // must hold the server's base URL.
        FormBody form = new FormBody.Builder().add("action", "login2S")
                .add("txtUserName", ServerStandIn.SEED_USER).add("txtPassword", ServerStandIn.SEED_PASSWORD).build();
        String url = System.getProperty("hfy.server") + "/submit_ajax.ashx";
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute().body().string();
        JSONObject json = JSON.parseObject(body);
        // Fields are read from the reply by name; a field the reply lacks is saved as null.
        HfyApplication.userSession.saveUser(ServerStandIn.SEED_USER, ServerStandIn.SEED_PASSWORD,
                json.getString("token"), json.getString("amount"), json.getString("authState"), json.getString("sign"));
        HfyApplication.loggedIn = true;
    }

    /** Runs what the main looper holds while background requests come back (up to 10 s for a slow one). */
    protected static void settle() {
        // Runs at least 25 rounds of idle plus 20 ms (about 0.5 s) even when nothing is running.
        // While okgo reports running requests it keeps going up to 500 rounds, 500 × 20 ms = 10 s.
        for (int i = 0; i < 25 || (com.lzy.okgo.request.base.Request.runningCount() > 0 && i < 500); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs what the final returning request posted after the loop's own last
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume to visible; settle then lets its
        // first requests return.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps a view and lets what it starts come back. */
    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    /**
     * No settle here; callers settle after typing when the change starts work.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view of the latest dialog. */
    protected static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The text a TextView shows. */
    protected static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** The page the main screen's navigation host shows. */
    protected static Fragment shownFragment(MainActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The navigation host keeps its pages in its child manager, and the primary navigation
        // fragment is the one on screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** WeChat's reply to an entry screen, sent through WeChat's own message channel. */
    protected static Intent weChatReply(Class<? extends Activity> entry, BaseResp resp) {
        Bundle reply = new Bundle();
        // The response writes its fields into the bundle. The token key is added next to them, and
        // the entry screen reads the bundle with WeChat's SDK.
        resp.toBundle(reply);
        reply.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "hfy.duanxing.qunfa";
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = reply;
        // send starts an activity aimed at the entry class; that start is only recorded, so the
        // intent is taken from the application's queue for the caller to open.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the activity started, or null. */
    protected static Class<?> nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : className(next);
    }

    protected static Class<?> className(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All the text the latest dialog shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown this gives an empty string, so a contains check fails instead of
        // throwing.
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, adding each TextView's text and a newline. Buttons and edit
     * fields are TextViews too, so their text is included.
     */
    protected static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
