/*
 * Runs FinalHttp against an in-process JDK HttpServer on a free loopback port. The /echo handler
 * records each request's method, raw query, content type and body in received, then answers with a
 * fixed UTF-8 text; paths without a handler get the server's 404. Recorder notes the outcome,
 * whether onStart ran first and whether the result arrived on the main thread. Its await pumps the
 * Robolectric main looper so that posted callbacks can run.
 */
package net.tsz.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** FinalHttp against a loopback server: what reaches the server, and what reaches the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FinalHttpTest {
	private HttpServer server;
	private String base;
	/**
	 * Filled by the server's handler in request order; the test reads index 0 for the GET and
	 * index 1 for the POST.
	 */
	private final List<String> received = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to form base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The whole body is read before replying; a GET's body is empty, which is why the
				// expected GET line ends with a space.
				for (int b; (b = in.read()) >= 0;) {
					body.write(b);
				}
				synchronized (received) {
					received.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
							+ ex.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8"));
				}
				byte[] out = "答复".getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				// The length is the byte count of the UTF-8 encoding: two characters take six
				// bytes.
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getAndFormPostReachServerWithTheirFields() throws Exception {
		AjaxParams params = new AjaxParams();
		params.put("id", "7");
		// put replaces the earlier id, so only id=8 is sent, while add keeps both imgUrl values;
		// the null put is absent from both expected requests.
		params.put("id", "8");
		params.add("imgUrl", "a b");
		params.add("imgUrl", "中");
		params.put("skipped", (String) null);
		Recorder get = new Recorder();
		new FinalHttp().get(base + "/echo", params, get);
		assertEquals("success:答复", get.await());

		Recorder post = new Recorder();
		new FinalHttp().post(base + "/echo", params, post);
		assertEquals("success:答复", post.await());

		// A space is sent as + and the non-ASCII value as its UTF-8 percent escapes; a GET has no
		// Content-Type header, so null appears.
		assertEquals("GET id=8&imgUrl=a+b&imgUrl=%E4%B8%AD null ", received.get(0));
		// The POST carries the same fields in a form-encoded body and has no query string, hence
		// the null query.
		assertEquals("POST null application/x-www-form-urlencoded; charset=UTF-8 id=8&imgUrl=a+b&imgUrl=%E4%B8%AD",
				received.get(1));
		assertTrue(get.startedFirst && post.startedFirst && get.onMainThread && post.onMainThread);
	}

	@Test
	public void missingPathReachesOnFailureWithItsStatus() throws Exception {
		Recorder r = new Recorder();
		new FinalHttp().get(base + "/missing", null, r);
		// The status code reaches the callback as errorNo.
		assertEquals("failure:404", r.await());
	}

	private static class Recorder extends AjaxCallBack<String> {
		volatile String outcome;
		boolean started;
		/**
		 * done copies started here, so the test learns whether onStart ran before the outcome
		 * arrived.
		 */
		boolean startedFirst;
		boolean onMainThread;

		@Override
		public void onStart() {
			started = true;
		}

		@Override
		public void onSuccess(String t) {
			done("success:" + t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			done("failure:" + errorNo);
		}

		private void done(String s) {
			startedFirst = started;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			outcome = s;
		}

		String await() throws InterruptedException {
			// Tries up to 500 rounds of about 10 ms, roughly five seconds, each draining the main
			// looper where callbacks are delivered; it returns null if nothing arrived.
			for (int i = 0; i < 500 && outcome == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			return outcome;
		}
	}
}
