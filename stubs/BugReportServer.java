/*
 * Stand-in for the bug report server that BugReporter posts to. It is not the real server: it
 * listens on 127.0.0.1, takes BugReporter's POST (?mode=send, a form body "&encoded=" followed by
 * the URL-encoded XMLEncoder text of a BugData), keeps each report as a file in the folder it is
 * given, and answers with the report's number and title.
 *
 * Run: java stubs/BugReportServer.java [port] [folder]   (defaults: 8765 and bugreports)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BugReportServer {
	private static final String PREFIX = "&encoded=";

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File dir = new File(args.length > 1 ? args[1] : "bugreports");
		dir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String answer;
			int status = 200;
			try {
				if (!"POST".equals(ex.getRequestMethod()) || !"mode=send".equals(ex.getRequestURI().getQuery())) {
					throw new IllegalArgumentException("expected POST ?mode=send");
				}
				byte[] body = readAll(ex.getRequestBody());
				String text = new String(body, StandardCharsets.UTF_8);
				if (!text.startsWith(PREFIX)) {
					throw new IllegalArgumentException("body must start with " + PREFIX);
				}
				byte[] xml = URLDecoder.decode(text.substring(PREFIX.length()), "UTF-8").getBytes(StandardCharsets.UTF_8);
				String title = property(xml, "title");
				int number;
				synchronized (BugReportServer.class) {
					number = dir.list().length + 1;
					Files.write(new File(dir, String.format("report%04d.xml", number)).toPath(), xml);
				}
				answer = "report " + number + ": " + title;
				System.out.println(answer);
			} catch (Exception e) {
				status = 400;
				answer = "error: " + e.getMessage();
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.out.println("BugReportServer on http://127.0.0.1:" + port + "/ keeping reports in " + dir.getAbsolutePath());
	}

	private static byte[] readAll(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	/** XMLEncoder の出力から、指定したプロパティの文字列を取り出します。 */
	private static String property(byte[] xml, String name) throws Exception {
		NodeList voids = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getElementsByTagName("void");
		for (int i = 0; i < voids.getLength(); i++) {
			Element e = (Element) voids.item(i);
			if (name.equals(e.getAttribute("property"))) {
				return e.getTextContent().trim();
			}
		}
		throw new IllegalArgumentException("no " + name + " in the report");
	}
}
