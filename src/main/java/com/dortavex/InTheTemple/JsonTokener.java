package com.dortavex.InTheTemple;

/**
 * Reads json text character by character and turns it into values for JsonArray.
 */
final class JsonTokener {
    private final String source;
    private int index;

    JsonTokener(String source) {
        this.source = source;
        this.index = 0;
    }

    /**
     * Returns the next character, or 0 past the end of the text; the position always moves on,
     * so back() after the end returns to the end.
     */
    private char next() {
        char c = this.index < this.source.length() ? this.source.charAt(this.index) : 0;
        this.index++;
        return c;
    }

    /**
     * Steps back one character.
     */
    void back() {
        this.index--;
    }

    /**
     * Returns the next character that is not white space, or 0 at the end of the text.
     */
    char nextClean() {
        for (; ; ) {
            char c = next();
            if (c == 0 || c > ' ')
                return c;
        }
    }

    /**
     * Reads the next value: a quoted string, a number, true, false, null or a nested array.
     */
    Object nextValue() throws JsonException {
        char c = nextClean();
        if (c == '"' || c == '\'')
            return nextString(c);
        if (c == '[') {
            back();
            return new JsonArray(this);
        }
        StringBuffer buf = new StringBuffer();
        while (c > ' ' && c != ',' && c != ';' && c != ']') {
            buf.append(c);
            c = next();
        }
        back();
        String s = buf.toString();
        if (s.equals("true"))
            return Boolean.TRUE;
        if (s.equals("false"))
            return Boolean.FALSE;
        if (s.equals("null"))
            return null;
        if (s.length() > 0 && (s.charAt(0) == '-' || (s.charAt(0) >= '0' && s.charAt(0) <= '9'))) {
            try {
                if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0)
                    return new Double(Double.parseDouble(s));
                long n = Long.parseLong(s);
                if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE)
                    return new Integer((int) n);
                return new Long(n);
            } catch (NumberFormatException e) {
                // falls through to the syntax error below
            }
        }
        throw syntaxError(s.length() == 0 ? "Missing value" : "Unexpected text '" + s + "'");
    }

    /**
     * Reads a string up to the closing quote, turning escapes into the characters they stand for.
     */
    private String nextString(char quote) throws JsonException {
        StringBuffer buf = new StringBuffer();
        for (; ; ) {
            if (this.index >= this.source.length())
                throw syntaxError("Unterminated string");
            char c = next();
            if (c == quote)
                return buf.toString();
            if (c != '\\') {
                buf.append(c);
                continue;
            }
            c = next();
            switch (c) {
                case 'b':
                    buf.append('\b');
                    break;
                case 'f':
                    buf.append('\f');
                    break;
                case 'n':
                    buf.append('\n');
                    break;
                case 'r':
                    buf.append('\r');
                    break;
                case 't':
                    buf.append('\t');
                    break;
                case 'u':
                    if (this.index + 4 > this.source.length())
                        throw syntaxError("Unterminated string");
                    try {
                        buf.append((char) Integer.parseInt(this.source.substring(this.index, this.index + 4), 16));
                    } catch (NumberFormatException e) {
                        throw syntaxError("Bad \\u escape");
                    }
                    this.index += 4;
                    break;
                case '"':
                case '\'':
                case '\\':
                case '/':
                    buf.append(c);
                    break;
                default:
                    if (c == 0)
                        throw syntaxError("Unterminated string");
                    throw syntaxError("Illegal escape");
            }
        }
    }

    /**
     * Makes the exception for bad text, naming the character position.
     */
    JsonException syntaxError(String message) {
        return new JsonException(message + " at character " + this.index);
    }
}
