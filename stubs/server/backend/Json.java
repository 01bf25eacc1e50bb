// Stand-in of the app's backend server, for local runs and tests: a minimal JSON reader and writer
// (objects are LinkedHashMap, arrays ArrayList, numbers Long/Double), JDK only.
package backend;

import java.util.*;

final class Json {
    private final String s;
    private int i;

    private Json(String s) { this.s = s; }

    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        p.ws();
        if (p.i != p.s.length()) throw p.err("trailing text");
        return v;
    }

    private RuntimeException err(String m) { return new IllegalArgumentException("JSON: " + m + " at " + i); }
    private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private char next() { ws(); if (i >= s.length()) throw err("unexpected end"); return s.charAt(i++); }

    private Object value() {
        char c = next();
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            if (next() == '}') return m;
            i--;
            do {
                if (next() != '"') throw err("key expected");
                String k = str();
                if (next() != ':') throw err("':' expected");
                m.put(k, value());
            } while (sep('}'));
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            if (next() == ']') return l;
            i--;
            do l.add(value()); while (sep(']'));
            return l;
        }
        if (c == '"') return str();
        i--;
        for (String w : new String[]{"true", "false", "null"})
            if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(st, i);
        if (n.isEmpty()) throw err("value expected");
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }

    /** After an element: true on ',', false on the closing bracket. */
    private boolean sep(char close) {
        char d = next();
        if (d == close) return false;
        if (d != ',') throw err("',' expected");
        return true;
    }

    private String str() { // the opening quote is consumed
        StringBuilder b = new StringBuilder();
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(i++);
            if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
            else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
        }
        return b.toString();
    }

    /** Writes maps, collections, strings, numbers, booleans and null as JSON text. */
    static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map || v instanceof Collection) {
            boolean map = v instanceof Map, first = true;
            b.append(map ? '{' : '[');
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                if (!first) b.append(',');
                first = false;
                if (map) { quote(b, String.valueOf(((Map.Entry<?, ?>) o).getKey())); b.append(':'); o = ((Map.Entry<?, ?>) o).getValue(); }
                write(b, o);
            }
            b.append(map ? '}' : ']');
        } else if (v == null || v instanceof Number || v instanceof Boolean) b.append(v);
        else quote(b, v.toString());
    }

    static String quote(String s) { StringBuilder b = new StringBuilder(); quote(b, s); return b.toString(); }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
