// Stand-in for the game's data-pack reader (the host's part, not the mod's): reads a JSON file into
// Map, List, String, Double, Boolean and null, the values a Codec's parse takes here.
package net.minecraftforge.start;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    static Object parse(String text) {
        Json json = new Json(text);
        Object value = json.value();
        json.skip();
        if (json.pos != text.length())
            throw json.error("trailing text");
        return value;
    }

    private Object value() {
        skip();
        char c = text.charAt(pos);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            pos++;
            if (peek() == '}') { pos++; return map; }
            do {
                skip();
                String key = string();
                if (peek() != ':') throw error("':' expected");
                pos++;
                map.put(key, value());
            } while (next(','));
            expect('}');
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            pos++;
            if (peek() == ']') { pos++; return list; }
            do list.add(value()); while (next(','));
            expect(']');
            return list;
        }
        if (c == '"') return string();
        for (String word : new String[] {"true", "false", "null"})
            if (text.startsWith(word, pos)) {
                pos += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
        if (start == pos) throw error("value expected");
        return Double.valueOf(text.substring(start, pos));
    }

    private String string() {
        if (text.charAt(pos) != '"') throw error("string expected");
        StringBuilder out = new StringBuilder();
        for (pos++; text.charAt(pos) != '"'; pos++) {
            char c = text.charAt(pos);
            if (c == '\\') {
                c = text.charAt(++pos);
                // Only n, t and u are mapped, so the escapes \b, \f and \r give the letters b, f
                // and r, unlike standard JSON, where they stand for control characters.
                switch (c) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'u' -> { out.append((char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16)); pos += 4; }
                    default -> out.append(c);
                }
            } else out.append(c);
        }
        pos++;
        return out.toString();
    }

    private char peek() {
        skip();
        return text.charAt(pos);
    }

    private boolean next(char c) {
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private void expect(char c) {
        if (!next(c)) throw error("'" + c + "' expected");
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at " + pos);
    }
}
