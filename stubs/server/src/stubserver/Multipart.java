/*
 * Stand-in server (see StubServer): a small multipart/form-data reader for uploads.
 *   public static Multipart parse(StubServer.Req r)   the request's parts; empty when it is not multipart
 *   public String field(String name)                  a text field by name (any case), null when absent or empty
 *   public byte[] file(String name)                   a file part's bytes by name (any case), null when absent or empty
 * (fields and files are also public maps, keyed by the lower-case part name). A Multipart is also
 * Iterable<Multipart.Part>: every part in order, with name, filename (null for a text field) and data.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Multipart implements Iterable<Multipart.Part> {
    public final Map<String, String> fields = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final List<Part> parts = new ArrayList<>();

    public static final class Part {
        public final String name, filename;
        public final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    public static Multipart parse(StubServer.Req r) {
        Multipart m = new Multipart();
        String boundary = null;
        for (String p : r.contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null || !r.contentType.toLowerCase().startsWith("multipart/")) return m;
        // ISO-8859-1 maps each byte to one char, so indexes into the text are indexes into the bytes.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = body.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (body.startsWith("--", start)) break;
            int headEnd = body.indexOf("\r\n\r\n", start);
            if (headEnd < 0) break;
            int next = body.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String head = body.substring(start, headEnd);
            String name = param(head, "name");
            if (name != null) {
                byte[] data = new byte[next - headEnd - 4];
                System.arraycopy(r.body, headEnd + 4, data, 0, data.length);
                String filename = param(head, "filename");
                m.parts.add(new Part(name, filename, data));
                if (filename != null) m.files.put(name.toLowerCase(), data);
                else m.fields.put(name.toLowerCase(), new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return m;
    }

    /** A parameter of the part's Content-Disposition header, e.g. name="x". */
    private static String param(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    @Override
    public Iterator<Part> iterator() {
        return parts.iterator();
    }

    public String field(String name) {
        String v = fields.get(name.toLowerCase());
        return v == null || v.isEmpty() ? null : v;
    }

    public byte[] file(String name) {
        byte[] b = files.get(name.toLowerCase());
        return b == null || b.length == 0 ? null : b;
    }
}
