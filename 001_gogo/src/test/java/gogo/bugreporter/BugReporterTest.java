/*
 * Runs BugReporter against a local HTTP server to check what sendBugData posts. The handler stores
 * the request's query string and raw body in the test's fields, which are read after the server
 * stops. The body is then URL-decoded and read with XMLDecoder to recover the BugData that was
 * sent.
 */
package gogo.bugreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BugReporterTest {
	private String query;
	private byte[] body;

	@Test
	public void sendBugDataPostsTheEncodedReport() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reports when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				query = ex.getRequestURI().getQuery();
				InputStream is = ex.getRequestBody();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int c;
				while ((c = is.read()) != -1) {
					bos.write(c);
				}
				body = bos.toByteArray();
				// The response length of 2 matches the two bytes of "ok".
				ex.sendResponseHeaders(200, 2);
				OutputStream os = ex.getResponseBody();
				os.write("ok".getBytes());
				os.close();
			}
		});
		server.start();
		try {
			// Reflection with setAccessible reaches the three-string constructor whatever its
			// access; the arguments are the report URL, the application name and the version.
			Constructor<BugReporter> c = BugReporter.class.getDeclaredConstructor(String.class, String.class, String.class);
			c.setAccessible(true);
			BugReporter reporter = c.newInstance("http://127.0.0.1:" + server.getAddress().getPort() + "/bug",
					"App", "1.0");
			BugData bug = new BugData();
			bug.setTitle("落ちる");
			bug.setEmail("user@example.com");
			// The contents mix &, % and + with non-ASCII text, and all of it must survive both URL
			// encoding and XML.
			bug.setContents("保存すると止まります & 100% + α");
			reporter.sendBugData(bug);
			reporter.dispose();
		} finally {
			server.stop(0);
		}
		// mode=send travels in the query, and the report travels in the body as the encoded form
		// field.
		assertEquals("mode=send", query);
		String prefix = "&encoded=";
		String form = new String(body, "US-ASCII"); // フォームの本文はURLエンコードされている
		assertTrue(form.startsWith(prefix));
		// Decoding as UTF-8 and turning the result back into UTF-8 bytes gives XMLDecoder the XML
		// text the client encoded.
		XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(
				URLDecoder.decode(form.substring(prefix.length()), "UTF-8").getBytes("UTF-8")));
		BugData sent = (BugData) dec.readObject();
		dec.close();
		assertEquals("落ちる", sent.getTitle());
		assertEquals("user@example.com", sent.getEmail());
		assertEquals("保存すると止まります & 100% + α", sent.getContents());
	}
}
