package activation;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScriptLexerTest {

	/**
	 * Joins the printed form of each token until next() returns the end code 9300.
	 */
	static String tokens(String script) {
		ScriptLexer lexer = new ScriptLexer(script);
		StringBuilder out = new StringBuilder();
		while (lexer.next() != 9300) out.append(lexer).append(' ');
		return out.toString().trim();
	}

	@Test
	public void scriptIsReadIntoTokens() {
		assertEquals("if:9700 n:9000 null:11600 10:9100 then:9875 say:9600 null:40 hi \"x\":9500 null:41 endif:9800",
				tokens("if n >= 10 then\n\tsay(\"hi \\\"x\\\"\")\r\nendif"));
		// # starts a comment that runs to the end of the line.
		assertEquals("a:9000 b:9000 c:9000", tokens("a # note\nb c"));
	}

	@Test
	public void tokenKinds() {
		ScriptLexer lexer = new ScriptLexer("\"a\\\\b\\nc\\rd\\te\" 42");
		assertEquals(9500, lexer.next());
		assertEquals("a\\b\nc\rd\te", lexer.tokenValue);
		assertEquals(9100, lexer.next());
		// After pushBack, next() returns the same token again.
		lexer.pushBack();
		assertEquals(9100, lexer.next());
		assertEquals(42, lexer.tokenValue);
		assertEquals("list:9650 null:91 a.b_2:9000 null:93", tokens("list[a.b_2]"));
		// Two-character operators such as <=, ==, || and && are read as single tokens, not as two.
		assertEquals("10500 10600 10700 10800 10850 11300 11500 11700 11100 11900 11200 11800 11000 10900 59",
				tokens("+ - * / % > < <= == = != ! || && ;").replaceAll("null:", ""));
	}
}
