package stub.server;

/*
 * Stand-in for the app's backend, which can't be had: reads the one file part of an upload.
 * OkHttp 2's MultipartBuilder (RequestClient.upload) sends multipart/mixed, so the body is split
 * by its boundary here rather than by a form-data parser.
 */

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    final String filename;
    final byte[] data;

    private Multipart(String filename, byte[] data) {
        this.filename = filename;
        this.data = data;
    }

    /** The part named {@code field}, or null when the body has none. */
    static Multipart part(byte[] body, String contentType, String field) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) return null;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;                        // past the delimiter and its CRLF
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (field.equals(param(head, "name"))) {
                return new Multipart(param(head, "filename"), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            pos = next;
        }
        return null;
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
