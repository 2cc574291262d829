package activation;

import static org.junit.Assert.*;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import org.junit.*;

/**
 * A local server records the request line, headers and body of the last request. It replies "page"
 * with 404 for /missing and 200 for all other paths.
 */
public class HttpClientTest {
	static HttpServer server;
	static String base;
	static Headers seen;
	static String seenLine, seenBody;
	static String[] setCookies = {};

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen = ex.getRequestHeaders();
			seenLine = ex.getRequestMethod() + " " + ex.getRequestURI();
			seenBody = new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").findInLine(".*");
			// Each test sets setCookies to choose the Set-Cookie headers that later responses
			// carry.
			for (String c : setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
			byte[] b = "page".getBytes();
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() { server.stop(0); }

	@Test(timeout = 10000)
	public void getAndPostSendTheirHeadersAndBody() throws Exception {
		HttpClient.setUserAgent("Nokia6300");
		HttpClient.setProfile("http://x/uaprof.xml");
		HttpClient.setReferer(base + "/from");
		HttpResponse get = HttpClient.send(base + "/a/page?x=1", null, null);
		assertEquals(200, get.code);
		assertEquals("page", new String(get.body));
		assertEquals("GET /a/page?x=1", seenLine);
		assertEquals("Nokia6300", seen.getFirst("User-Agent"));
		assertEquals("http://x/uaprof.xml", seen.getFirst("x-wap-profile"));
		assertEquals(base + "/from", seen.getFirst("Referer"));
		// The settings are static, so they are cleared here. The POST below checks that no Referer
		// is sent after clearing.
		HttpClient.setUserAgent(null);
		HttpClient.setProfile(null);
		HttpClient.setReferer(null);

		HttpClient.send(base + "/form", "a=1&b=2".getBytes(), "text/plain");
		assertEquals("POST /form", seenLine);
		assertEquals("a=1&b=2", seenBody);
		assertEquals("text/plain", seen.getFirst("Content-Type"));
		assertNull(seen.getFirst("Referer"));
	}

	@Test(timeout = 10000)
	public void proxyHostGetsTheRequestAndTheRealHostInXOnlineHost() {
		// Sends every request to the local server as a proxy; the host named in the URL must
		// appear only in X-Online-Host.
		HttpClient.setHost("127.0.0.1:" + server.getAddress().getPort());
		try {
			assertEquals(200, HttpClient.send("http://wap.example.com/games/list", null, null).code);
		} finally {
			// Reset in finally so a failing send cannot leave the proxy set for other tests.
			HttpClient.setHost(null);
		}
		assertEquals("GET /games/list", seenLine);
		assertEquals("wap.example.com", seen.getFirst("X-Online-Host"));
	}

	@Test(timeout = 10000)
	public void httpsUrlIsNotSentOverPlainHttp() {
		// Cleared first, so the null check proves that no request reached the server.
		seenLine = null;
		assertEquals(-1, HttpClient.send("https://127.0.0.1:" + server.getAddress().getPort() + "/s", null, null).code);
		assertNull(seenLine);
	}

	@Test(timeout = 10000)
	public void bodyOnlyFor200AndFailedRequestGivesMinusOne() throws Exception {
		HttpResponse missing = HttpClient.send(base + "/missing", null, null);
		assertEquals(404, missing.code);
		assertNull(missing.body);
		int closed;
		// Binds a free port and releases it at once, so connecting to it fails.
		try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
		assertEquals(-1, HttpClient.send("http://127.0.0.1:" + closed + "/", null, null).code);
	}

	@Test(timeout = 10000)
	public void cookiesAreKeptReplacedExpiredAndSentToMatchingHostAndPath() {
		// The first reply sets three cookies. The second replaces sid and expires old with a past
		// date. The secure one is not sent over plain http, so only sid=2 remains.
		setCookies = new String[] {"sid=1; path=/c", "old=x; Path=/c", "safe=1; path=/c; secure"};
		HttpClient.send(base + "/c/login", null, null);
		setCookies = new String[] {"sid=2; path=/c", "old=; path=/c; expires=Thu, 01 Jan 1970 00:00:00 GMT"};
		HttpClient.send(base + "/c/login", null, null);
		setCookies = new String[] {};
		HttpClient.send(base + "/c/page", null, null);
		assertEquals("sid=2;", seen.getFirst("Cookie").trim());
		HttpClient.send(base + "/other", null, null);
		assertNull(seen.getFirst("Cookie"));
		HttpClient.send("http://localhost:" + server.getAddress().getPort() + "/c/page", null, null);
		assertNull(seen.getFirst("Cookie"));
	}

	@Test
	public void cookieRules() {
		// The comma inside the expires date must not split the header; only the comma before b=2
		// does.
		assertEquals(2, Cookie.parseSetCookie("a=1; expires=Wed, 09 Jun 2100 10:18:14 GMT, b=2").size());
		// The dashed date form with a two-digit year must parse as well.
		Cookie dated = new Cookie("a=1; expires=Wed, 09-Jun-21 10:18:14 GMT", "h");
		assertEquals(1623233894000L, dated.getExpiry().getTime());
		assertTrue(new Cookie("a=1; max-age=0", "h").getExpiry().getTime() <= System.currentTimeMillis());
		// A leading-dot domain covers sibling hosts but still needs the path prefix. Without a
		// domain, a cookie matches only its own host and not subdomains.
		Cookie wide = new Cookie("a=1; domain=.example.com; path=/g", "wap.example.com");
		assertTrue(wide.matches("m.example.com", "/g/x"));
		assertFalse(wide.matches("example.org", "/g/x"));
		assertFalse(wide.matches("m.example.com", "/x"));
		assertFalse(new Cookie("a=1", "wap.example.com").matches("m.wap.example.com", "/"));
		// The path is part of a cookie's identity.
		assertNotEquals(new Cookie("a=1; path=/x", "h"), new Cookie("a=1", "h"));
	}
}
