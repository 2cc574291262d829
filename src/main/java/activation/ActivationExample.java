package activation;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Example, plain Java SE: serves a small WML page on 127.0.0.1 (the server is a stand-in for a WAP site),
 * fetches it through HttpClient, reads its links with PageParser, keeps the addresses in PageHistory
 * and reads a script with ScriptLexer. It sits in package activation because the library's calls are
 * package-level.
 */
public final class ActivationExample {

	private static final String PAGE = "<wml><card title=\"Games &amp; more\"><p>"
			+ "<a href=\"list.wml?sort=new&amp;page=2\">New</a> <a href=\"/help.wml\">Help</a>"
			+ " <img src=\"../img/logo.png\"/></p></card></wml>";
	private static final String SCRIPT = "if score >= 100 then\n  say(\"\\\"well done\\\" \" + name)\nendif";

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = PAGE.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "text/vnd.wap.wml");
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wap/index.wml";
			HttpResponse response = HttpClient.send(url, null, null);
			System.out.println("GET " + url + " -> " + response.code + ", " + response.body.length + " bytes");
			PageParser parser = PageParser.create(url, new String(response.body, "UTF-8"));
			PageHistory history = new PageHistory();
			history.add(url);
			Vector links = parser.findLinks(".wml");
			for (int i = 0; i < links.size(); i++) {
				System.out.println("link: " + links.elementAt(i));
				history.add((String) links.elementAt(i));
			}
			System.out.println("image: " + parser.findImage(".png"));
			history.setIndex(1);
			System.out.println("history: " + history.pages.size() + " pages, current " + history.current());
		} finally {
			server.stop(0);
		}
		ScriptLexer lexer = new ScriptLexer(SCRIPT);
		StringBuffer tokens = new StringBuffer("script tokens (value:type):");
		while (lexer.next() != 9300) {
			tokens.append(' ').append(lexer.toString());
		}
		System.out.println(tokens.toString());
	}
}
