/*
 * Turns one value into json text with a single static method. Strings are wrapped in double
 * quotes, and any character json cannot hold raw becomes an escape sequence. The private
 * constructor keeps the class from being instantiated.
 */
package com.dortavex.InTheTemple;

/**
 * Turns values held by JsonArray back into json text.
 */
final class JsonEncoder {
    private JsonEncoder() {
    }

    /**
     * Strings are quoted and escaped, null prints as null, everything else (JsonArray included)
     * prints through its toString.
     */
    static String valueToString(Object value) {
        if (value == null)
            return "null";
        // Numbers, Booleans and nested arrays go out unquoted, exactly as their toString writes
        // them.
        if (!(value instanceof String))
            return value.toString();
        String s = (String) value;
        StringBuffer buf = new StringBuffer();
        buf.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    buf.append("\\\"");
                    break;
                case '\\':
                    buf.append("\\\\");
                    break;
                case '\n':
                    buf.append("\\n");
                    break;
                case '\r':
                    buf.append("\\r");
                    break;
                case '\t':
                    buf.append("\\t");
                    break;
                case '\b':
                    buf.append("\\b");
                    break;
                case '\f':
                    buf.append("\\f");
                    break;
                default:
                    if (c < ' ') {
                        String hex = Integer.toHexString(c);
                        buf.append("\\u00");
                        // Values below space never exceed 1f, so the hex is at most two digits and
                        // only a one-digit result needs a leading zero.
                        if (hex.length() < 2)
                            buf.append('0');
                        buf.append(hex);
                    } else {
                        // Everything else, including non-ASCII characters, is copied unchanged.
                        buf.append(c);
                    }
            }
        }
        buf.append('"');
        return buf.toString();
    }
}
