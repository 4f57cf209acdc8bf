package hfy.duanxing.qunfa;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.server.ServerStandIn;

/** What the send tests share around each test. */
public abstract class SendSupport extends JobSupport {

    static final String USER = ServerStandIn.SEED_USER;

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** Points the success animation's image load at the server stand-in, as OkGo's requests are. */
    @Before
    public void noOutsideHosts() {
        Glide.get(app).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> new HttpUrlFetcher(new GlideUrl(System.getProperty("hfy.server") + URI.create(url.toStringUrl()).getPath()));
            }

            public void teardown() {
            }
        });
    }

    /** A send's success notice comes 2 s later from a timer: let it come within the test that sent. */
    @After
    public void noLeftoverTimers() throws InterruptedException {
        // A balance below the seed means a send happened, so its 2 s timer may still be pending.
        // Waiting 2.1 s and settling lets the timer fire within this test rather than in the next
        // one; tests that spent nothing skip the wait.
        if (server.balance(USER) < ServerStandIn.SEED_BALANCE) {
            Thread.sleep(2100);
            settle();
        }
    }
}
