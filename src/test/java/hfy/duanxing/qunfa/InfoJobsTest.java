/*
 * Walks the information screens: about, the web-version intro, certificates, help, the payment
 * result, the web container and the WeChat entry screen. For each it checks which asset page
 * loads, which links leave the app as view intents, and which screen starts next. The helpers page
 * and link turn the shadow's last loaded URL, or the next started intent, into a string to
 * compare. Tests that need an account call logIn first. Started screens are not launched on their
 * own, so a test that must inspect one opens it with the recorded intent.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import hfy.duanxing.qunfa.ui.my.MyFragment;
import hfy.duanxing.qunfa.wxapi.WebEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoJobsTest extends JobSupport {

    /** The local page a web view shows; the page must be among the app's assets. */
    static String page(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        // Opening the asset and closing it at once throws if the file is missing, so a URL that
        // merely has the right prefix does not pass.
        view.getContext().getAssets().open(url.substring(prefix.length())).close();
        return url.substring(prefix.length());
    }

    static String link(Activity screen) {
        // Each call takes the next intent off the screen's queue, so successive calls check
        // successive taps.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    @Test
    public void aboutAppOpensItsPagesAndLinks() throws Exception {
        AboutApp aboutApp = open(AboutApp.class);
        assertEquals("关于APP", shown(aboutApp, R.id.label_title));
        tap(aboutApp.aboutUsLayout);
        // The tap only records the intent; the test opens About itself to see which page it loads.
        About about = open(About.class, shadowOf(aboutApp).getNextStartedActivity());
        assertEquals("www/About.html", page(about.webView));
        tap(aboutApp.websiteLayout);
        assertEquals("http://www.company.example/", link(aboutApp));
        tap(aboutApp.userAgreementLayout);
        assertEquals(PageXieyi.class, nextScreen(aboutApp));
        tap(aboutApp.privacyLayout);
        assertEquals(PageYinsi.class, nextScreen(aboutApp));
        tap(aboutApp.cancelAccountLayout);
        // Cancelling the account first asks for confirmation in a dialog; its submit button is
        // what opens the service page.
        assertTrue(dialogText().contains("是否确定注销"));
        tapInDialog(R.id.btn_submit);
        assertEquals("http://app.service.example/kf.html", link(aboutApp));
        tap(aboutApp.certificateLayout);
        Cert cert = open(Cert.class, shadowOf(aboutApp).getNextStartedActivity());
        assertEquals("公司资质", shown(cert, R.id.label_title));
        assertEquals("www/Cert.html", page(cert.webView));
    }

    @Test
    public void webVersionAndCustomerServiceFromTheMyTab() throws Exception {
        logIn();
        AboutPc aboutPc = open(AboutPc.class);
        assertEquals("APP网页版介绍", shown(aboutPc, R.id.label_title));
        assertEquals("www/AboutPc.html", page(aboutPc.webView));
        MainActivity main = MoneyJobsTest.myTab();
        tap(main.findViewById(R.id.cl_wdkf));
        assertEquals("http://app.sms-service.example/kf.html", link(main));
    }

    @Test
    public void certificateDialogsShowEachCertificate() throws Exception {
        logIn();
        AuthPerson auth = open(AuthPerson.class);
        // The buttons and drawables are paired by index: tapping buttons[i] must show certs[i] in
        // iv_show.
        int[] buttons = {R.id.textView24, R.id.textView26, R.id.textView28, R.id.textView30};
        int[] certs = {R.drawable.cert1, R.drawable.cert2, R.drawable.cert3, R.drawable.cert4};
        for (int i = 0; i < 4; i++) {
            tap(auth.findViewById(buttons[i]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ImageView shown = dialog.findViewById(R.id.iv_show);
            assertEquals(certs[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
            // Tapping the image must close its dialog before the next button opens another one.
            tap(shown);
            assertFalse(dialog.isShowing());
        }
        tap(auth.websiteLink);
        assertEquals("http://www.company.example/channels/157.html", link(auth));
    }

    @Test
    public void helpQuestionsOpenAndCloseTheirAnswers() {
        PageHelp help = open(PageHelp.class);
        assertEquals("常见问题", shown(help, R.id.label_title));
        // Questions and answers are looked up by name, from linearLayout1/linlay1 to
        // linearLayout14/linlay14. Each answer starts hidden and toggles on every tap.
        for (int i = 1; i <= 14; i++) {
            View question = help.findViewById(id("linearLayout" + i));
            View answer = help.findViewById(id("linlay" + i));
            assertEquals(View.GONE, answer.getVisibility());
            tap(question);
            assertEquals(View.VISIBLE, answer.getVisibility());
            tap(question);
            assertEquals(View.GONE, answer.getVisibility());
        }
    }

    @Test
    public void paymentResultReturnsToTheMyTab() {
        PayResult result = open(PayResult.class);
        tap(result.defineButton);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class, className(next));
        // The "my" value of defaultNav is what puts MainActivity on the My page, checked on the
        // next line.
        assertEquals("my", next.getStringExtra("defaultNav"));
        assertTrue(shownFragment(open(MainActivity.class, next)) instanceof MyFragment);
    }

    @Test
    public void webContainerShowsPagesWithItsBridgesAndBottomBar() throws Exception {
        WebActivity web = open(WebActivity.class, new Intent(app, WebActivity.class).putExtra("data", "About.html"));
        assertEquals("www/About.html", page(web.webView));
        // The page is a file URL, and it must not be allowed to read from other origins.
        assertFalse(web.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        String[] title = {null};
        web.webView.evaluateJavascriptInView("document.title", value -> title[0] = value);
        settle();
        // JavaScript is not run here, so the test feeds the recorded callback the JSON-quoted
        // value that document.title would give.
        shadowOf(web.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"关于我们\"");
        assertEquals("\"关于我们\"", title[0]);
        assertNotNull(shadowOf(web.webView).getJavascriptInterface("hfy"));
        assertNotNull(shadowOf(web.webView).getJavascriptInterface("Wechat"));
        boolean[] confirmed = {false};
        // The JsResult's receiver records the user's answer, so tapping the positive button must
        // deliver true.
        shadowOf(web.webView).getWebChromeClient().onJsConfirm(web.webView, null, "确定离开吗？",
                new JsResult(done -> confirmed[0] = done.getResult()));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定离开吗？", shadowOf(confirm).getMessage().toString());
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(confirmed[0]);
        // A tel: link is handed on as a view intent instead of being loaded in the page.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "tel:4000000000");
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        web.navView.setSelectedItemId(R.id.navigation_ad);
        assertEquals("www/Ad.html", page(web.webView));
        // The ad tab loads its page in the same view. The my tab leaves for MainActivity with data
        // "4", which opens on MyFragment.
        web.navView.setSelectedItemId(R.id.navigation_my);
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class, className(next));
        assertEquals("4", next.getStringExtra("data"));
        assertTrue(shownFragment(open(MainActivity.class, next)) instanceof MyFragment);
    }

    @Test
    public void weChatReplyWithNoWebPageWaitingOpensTheApp() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        open(WebEntryActivity.class, weChatReply(WebEntryActivity.class, resp));
        // With no web page waiting for the login code, the reply starts Welcome.
        assertEquals(Welcome.class, className(shadowOf(app).getNextStartedActivity()));
    }

    /**
     * getIdentifier returns 0 for an unknown name; findViewById(0) then gives null, and the test
     * fails on the null view.
     */
    int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
