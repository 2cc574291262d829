/*
 * Splits a script string into tokens, one per call to next(). After each call tokenType holds an
 * int code and tokenValue holds the text, an Integer, or null. scan keeps one character of
 * lookahead in current and draws characters from input through readChar and peekChar. setInput
 * resets that state for a new script. pushBack lets the caller read the last token once more.
 */
package activation;

public final class ScriptLexer {

    public static final Integer ZERO = new Integer(0);
    public static final Integer ONE = new Integer(1);
    public static final Object SENTINEL = new Object();
    public int tokenType;
    public Object tokenValue;
    private boolean pushedBack;
    /**
     * Identifiers start with an ASCII letter and continue with letters, digits, '.' or '_'.
     */
    private static String IDENT_START = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static String IDENT_PART = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890._";
    /**
     * Token characters collect here; setInput grows it to the script length, which bounds any one
     * token.
     */
    private char[] buffer;
    private char[] input;
    /**
     * Lookahead character: 0 means none read yet, and EOF (-1) means the input is used up.
     */
    private int current;
    private static int EOF = -1;
    private int position;
    /**
     * Renders value:type, for example "x:9000" for identifier x.
     */
    public final String toString()
    {
        return (new StringBuffer(String.valueOf(tokenValue))).append(":").append(tokenType).toString();
    }

    public ScriptLexer()
    {
        current = 0;
        position = 0;
        buffer = new char[1024];
    }

    public ScriptLexer(String script)
    {
        current = 0;
        position = 0;
        buffer = new char[1024];
        setInput(script);
    }

    public final void setInput(String script)
    {
        input = script.toCharArray();
        if (input.length > buffer.length)
            buffer = new char[input.length];
        position = 0;
        // Clearing current makes the next scan read this script's first character, not one left
        // over from the old script.
        current = 0;
    }

    private int readChar()
    {
        if (position < input.length)
            return input[position++];
        else
            return EOF;
    }

    private int peekChar()
    {
        int p = position;
        if (p >= input.length)
            return EOF;
        else
            return input[p];
    }

    /**
     * After pushBack this returns the previous tokenType without scanning, and tokenValue still
     * holds that token's value.
     */
    public final int next()
    {
        if (!pushedBack)
            return scan();
        pushedBack = false;
        return tokenType;
    }

    /**
     * Only one level of pushback exists: two calls still replay the token just once.
     */
    public final void pushBack()
    {
        pushedBack = true;
    }

    /**
     * Skips whitespace and # comments, classifies the token by its first character, and leaves
     * current on the character after the token.
     */
    private int scan()
    {
        int len = 0;
        if (current == 0)
            current = readChar();
        tokenValue = null;
        for (; current == ' ' || current == '\t' || current == '\n' || current == '\r'; current = readChar());
        // current stays EOF once reached, so every later call also yields 9300.
        if (current == EOF)
            tokenType = 9300;
        else
        if (current == '#')
        {
            do
            {
                if (current == EOF || current == '\n')
                    break;
                current = readChar();
            } while (true);
            // The recursive call sets tokenType and tokenValue for the token after the comment,
            // and this call returns that tokenType.
            scan();
        } else
        if (current == '"')
        {
            // An unterminated string ends at EOF without error.
            for (current = readChar(); current != EOF && current != '"';)
            {
                if (current == '\\')
                {
                    // A known escape consumes its second character here. For any other, the
                    // backslash is dropped and the next character is kept, so "\q" gives q.
                    switch (peekChar())
                    {
                    case '"':
                        buffer[len++] = '"';
                        readChar();
                        break;

                    case '\\':
                        buffer[len++] = '\\';
                        readChar();
                        break;

                    case 'n':
                        buffer[len++] = '\n';
                        readChar();
                        break;

                    case 'r':
                        buffer[len++] = '\r';
                        readChar();
                        break;

                    case 't':
                        buffer[len++] = '\t';
                        readChar();
                        break;
                    }
                } else
                {
                    buffer[len++] = (char)current;
                }
                current = readChar();
            }

            tokenValue = new String(buffer, 0, len);
            // Steps past the closing quote.
            current = readChar();
            tokenType = 9500;
        } else
        if (IDENT_START.indexOf(current) >= 0)
        {
            for (; IDENT_PART.indexOf(current) >= 0; current = readChar())
                buffer[len++] = (char)current;

            tokenValue = new String(buffer, 0, len);
            // Keywords are checked before the bracket tests, so "if(" yields 9700. A plain name
            // directly followed by '(' gives 9600, and by '[' gives 9650. Whitespace in between
            // yields 9000, because current is the very next character.
            if (tokenValue.equals("if"))
                tokenType = 9700;
            else
            if (tokenValue.equals("then"))
                tokenType = 9875;
            else
            if (tokenValue.equals("endif"))
                tokenType = 9800;
            else
            if (tokenValue.equals("else"))
                tokenType = 9850;
            else
            if (tokenValue.equals("elseif"))
                tokenType = 9855;
            else
            if (tokenValue.equals("while"))
                tokenType = 10100;
            else
            if (tokenValue.equals("endwhile"))
                tokenType = 10200;
            else
            if (tokenValue.equals("func"))
                tokenType = 9900;
            else
            if (tokenValue.equals("endfunc"))
                tokenType = 10000;
            else
            if (tokenValue.equals("return"))
                tokenType = 10450;
            else
            if (tokenValue.equals("exit"))
                tokenType = 10455;
            else
            if (tokenValue.equals("int"))
                tokenType = 10300;
            else
            if (tokenValue.equals("string"))
                tokenType = 10400;
            else
            if (tokenValue.equals("object"))
                tokenType = 10456;
            else
            if (tokenValue.equals("array"))
                tokenType = 10457;
            else
            if (tokenValue.equals("null"))
                tokenType = 10451;
            else
            if (tokenValue.equals("true"))
                tokenType = 10452;
            else
            if (tokenValue.equals("false"))
                tokenType = 10453;
            else
            if (current == '(')
                tokenType = 9600;
            else
            if (current == '[')
                tokenType = 9650;
            else
                tokenType = 9000;
        } else
        if (current >= '0' && current <= '9')
        {
            // Only unsigned digits are read, so '-' comes as its own token. A value above
            // Integer.MAX_VALUE makes parseInt throw NumberFormatException.
            for (; current >= '0' && current <= '9'; current = readChar())
                buffer[len++] = (char)current;

            String value = new String(buffer, 0, len);
            tokenType = 9100;
            tokenValue = new Integer(Integer.parseInt(value));
        } else
        {
            if (current == '+')
                tokenType = 10500;
            else
            if (current == '-')
                tokenType = 10600;
            else
            if (current == '*')
                tokenType = 10700;
            else
            if (current == '/')
                tokenType = 10800;
            else
            if (current == '%')
                tokenType = 10850;
            else
            if (current == '>')
            {
                // Pairs are detected by peeking and then consumed, so ">=" gives 11600 while ">"
                // alone gives 11300.
                if (peekChar() == '=')
                {
                    readChar();
                    tokenType = 11600;
                } else
                {
                    tokenType = 11300;
                }
            } else
            if (current == '<')
            {
                if (peekChar() == '=')
                {
                    readChar();
                    tokenType = 11700;
                } else
                {
                    tokenType = 11500;
                }
            } else
            if (current == '=')
            {
                if (peekChar() == '=')
                {
                    readChar();
                    tokenType = 11100;
                } else
                {
                    tokenType = 11900;
                }
            } else
            if (current == '!')
            {
                if (peekChar() == '=')
                {
                    readChar();
                    tokenType = 11200;
                } else
                {
                    tokenType = 11800;
                }
            } else
            if (current == '|' && peekChar() == '|')
            {
                readChar();
                tokenType = 11000;
            } else
            if (current == '&' && peekChar() == '&')
            {
                readChar();
                tokenType = 10900;
            } else
            {
                // Any other character uses its char value, so ';' gives 59; a single '|' or '&'
                // also ends up here.
                tokenType = current;
            }
            // Moves past the operator, or past the second character of a pair already consumed by
            // readChar.
            current = readChar();
        }
        return tokenType;
    }

}
