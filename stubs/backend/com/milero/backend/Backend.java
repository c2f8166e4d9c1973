/*
 * Stand-in for the app's backend servers: the quotes feed, the charts, the shop's products, the
 * historical prices, device registration and the alarms, the mail service and the news feed.
 * It answers by path, whatever the host (stubs/hosts points every host name the app uses here),
 * on 127.0.0.1:80 and, for the mail service, with TLS on 127.0.0.1:443 (stubs/mail.jks).
 * Each answer is computed from the data files in stubs/backend/data and the request; a chart is
 * not rendered, it is a plain PNG in the metal's colour.
 */
package com.milero.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public class Backend {

	private static final String DATA = "stubs/backend/data/";
	private static final char[] PASSWORD = "changeit".toCharArray();
	/** The feed's order of the metals, and the historical prices' names for them. */
	private static final String[] FEED_ORDER = {"XAU", "XAG", "XPD", "XPT"};
	private static final String[][] NAMES = {{"Gold", "XAU"}, {"Silver", "XAG"}, {"Platinum", "XPT"}, {"Palladium", "XPD"}};
	private static final Map<String, Integer> COLOURS = new HashMap<String, Integer>();
	static {
		COLOURS.put("XAU", 0xD4AF37);
		COLOURS.put("XAG", 0xC0C0C0);
		COLOURS.put("XPT", 0x7FA7B8);
		COLOURS.put("XPD", 0x7E57C2);
	}
	private static final Pattern CHART = Pattern.compile(
			"/xignite/(igoldcharts/chart_(XAU|XAG|XPT|XPD)_(1|3|6|7d|12|3d|60|120)|charts/chart_(XAU|XAG|XPT|XPD)_(3|6|12|60|120))\\.png");

	/** The devices registered for push. */
	public static final Set<String> devices = Collections.synchronizedSet(new LinkedHashSet<String>());
	/** The stored alarms by id, each with the parameters it was stored with. */
	public static final Map<String, Map<String, String>> alarms = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
	/** The mails sent, each with the parameters it was sent with. */
	public static final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The paths asked for, in order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Price rows (date,XAU,XAG,XPT,XPD) after the data file's, as the market moves on. */
	public static final List<String> moves = Collections.synchronizedList(new ArrayList<String>());
	/** While true the servers close each connection unanswered, as a server that is down does. */
	public static volatile boolean down;

	private static final AtomicInteger nextId = new AtomicInteger(1);
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", Backend::handle);
		http.start();

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/mail.jks")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		// Robolectric puts Conscrypt first, and the JDK's own TLS server then fails its handshakes
		SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", Backend::handle);
		https.start();
		started = true;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		if (down) {
			exchange.close();
			return;
		}
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		requests.add(path);
		Matcher chart = CHART.matcher(path);
		String type = "text/xml; charset=UTF-8";
		int status = 200;
		byte[] body;
		try {
			if (path.equals("/xignite/xml.php")) {
				body = bytes(quotes());
			} else if (chart.matches()) {
				body = chart(chart.group(2) != null ? chart.group(2) : chart.group(4));
				type = "image/png";
			} else if (path.equals("/xignite/productxml_new.php")) {
				body = bytes(products());
			} else if (path.equals("/xignite/compareprices.php")) {
				body = bytes(compare(query.get("date")));
			} else if (path.equals("/igold_phoneapi/androidpushreg.php")) {
				devices.add(query.get("udid"));
				body = bytes("ok");
			} else if (path.equals("/igold_phoneapi/insert_record.php")) {
				alarms.put(String.valueOf(nextId.getAndIncrement()), query);
				body = bytes("ok");
			} else if (path.equals("/igold_phoneapi/display_record.php")) {
				body = bytes(records(query.get("udid")));
			} else if (path.equals("/igold_phoneapi/delete_record.php")) {
				body = bytes(alarms.remove(query.get("id")) != null ? "ok" : "no such record");
			} else if (path.equals("/sites/Igold/email.php")) {
				body = bytes(mail(query));
			} else if (path.equals("/examplefeed")) {
				body = bytes(news());
			} else {
				status = 404;
				body = bytes("not found");
			}
		} catch (RuntimeException e) {
			status = 400;
			body = bytes("bad request: " + e);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Each metal's latest price, and its change from the day before, in amount and percent. */
	private static String quotes() throws IOException {
		List<String[]> prices = rows("prices.csv");
		List<String> head = Arrays.asList(prices.get(0));
		String[] last = prices.get(prices.size() - 1);
		String[] before = prices.get(prices.size() - 2);
		StringBuilder xml = new StringBuilder("<Quotes>");
		for (String symbol : FEED_ORDER) {
			int column = head.indexOf(symbol);
			double now = Double.parseDouble(last[column]);
			double then = Double.parseDouble(before[column]);
			xml.append("<Quote><Type>").append(symbol).append("</Type><Last>").append(last[column])
					.append("</Last><Change>").append(decimals(now - then))
					.append("</Change><PercentChange>").append(decimals((now - then) / then * 100))
					.append("</PercentChange></Quote>");
		}
		return xml.append("</Quotes>").toString();
	}

	/** Each metal's price on the day asked for (the latest one on or before it) and its latest. */
	private static String compare(String date) throws IOException {
		String[] ymd = date.split("-");
		LocalDate day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		List<String[]> prices = rows("prices.csv");
		List<String> head = Arrays.asList(prices.get(0));
		String[] past = null;
		for (String[] row : prices.subList(1, prices.size())) {
			if (!LocalDate.parse(row[0]).isAfter(day)) {
				past = row;
			}
		}
		String[] latest = prices.get(prices.size() - 1);
		StringBuilder xml = new StringBuilder("<Metals>");
		if (past != null) {
			xml.append("<Metal>");
			for (String[] name : NAMES) {
				int column = head.indexOf(name[1]);
				xml.append(element(name[0] + "PastDatePrice", past[column]))
						.append(element(name[0] + "CurrentDatePrice", latest[column]));
			}
			xml.append("</Metal>");
		}
		return xml.append("</Metals>").toString();
	}

	/** The products grouped by metal, in the order of the data file. */
	private static String products() throws IOException {
		List<String[]> rows = rows("products.csv");
		StringBuilder xml = new StringBuilder("<Products>");
		String metal = null;
		for (String[] row : rows.subList(1, rows.size())) {
			if (!row[0].equals(metal)) {
				xml.append(metal == null ? "" : "</metal>").append("<metal name=\"").append(escape(row[0])).append("\">");
				metal = row[0];
			}
			xml.append("<Product>").append(element("Name", row[1]))
					.append(element("Price", String.format(Locale.US, "$%,.2f", Double.parseDouble(row[2]))))
					.append("</Product>");
		}
		return xml.append(metal == null ? "" : "</metal>").append("</Products>").toString();
	}

	/** The alarms stored for the device. */
	private static String records(String udid) {
		StringBuilder xml = new StringBuilder("<records>");
		synchronized (alarms) {
			for (Map.Entry<String, Map<String, String>> alarm : alarms.entrySet()) {
				Map<String, String> a = alarm.getValue();
				if (a.get("udid").equals(udid)) {
					xml.append("<record>").append(element("id", alarm.getKey()))
							.append(element("metalcode", a.get("metalcode"))).append(element("upprice", a.get("upprice")))
							.append(element("downprice", a.get("downprice"))).append(element("curtime", a.get("curtime")))
							.append("</record>");
				}
			}
		}
		return xml.append("</records>").toString();
	}

	/** A mail with a recipient and a name is kept as sent: "1"; any other: "0". */
	private static String mail(Map<String, String> query) {
		if (blank(query.get("email_to")) || blank(query.get("name"))) {
			return "0";
		}
		mails.add(query);
		return "1";
	}

	private static String news() throws IOException {
		StringBuilder xml = new StringBuilder(
				"<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>Metals news</title>");
		for (String[] item : rows("news.tsv")) {
			xml.append("<item>").append(element("title", item[0])).append(element("link", item[1]))
					.append(element("pubDate", item[2])).append("<content:encoded><![CDATA[").append(item[3])
					.append("]]></content:encoded></item>");
		}
		return xml.append("</channel></rss>").toString();
	}

	private static byte[] chart(String metal) throws IOException {
		int width = 320, height = 160;
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, COLOURS.get(metal));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8)) {
			rows.add(line.split(file.endsWith(".tsv") ? "\t" : ","));
		}
		if (file.equals("prices.csv")) {
			for (String line : moves) {
				rows.add(line.split(","));
			}
		}
		return rows;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
			}
		}
		return query;
	}

	private static String decimals(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + escape(text) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static boolean blank(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
