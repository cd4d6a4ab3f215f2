// Part of the stand-in for the shop's server (which cannot be had here).
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer other than plain "datas": fields at the top level beside code/message (for beans that
 * extend ApiResponse), or raw bytes (images, files).
 */
public class Reply {
    /** Top-level fields written beside code/message/datas/timestamp. */
    final Map<String, Object> topLevel = new LinkedHashMap<>();
    Object datas;

    /** Raw answer, when set. */
    String contentType;
    byte[] bytes;
    /** Raw answer produced while writing (large files): length and the bytes' maker. */
    long length = -1;
    Producer producer;

    interface Producer {
        void write(java.io.OutputStream out) throws java.io.IOException;
    }

    /** A JSON answer with {@code datas} and the same fields of {@code fields} at the top level too. */
    static Reply withTopLevel(Map<String, Object> fields, Object datas) {
        Reply r = new Reply();
        r.topLevel.putAll(fields);
        r.datas = datas;
        return r;
    }

    static Reply bytes(String contentType, byte[] bytes) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.bytes = bytes;
        return r;
    }

    static Reply png(byte[] bytes) {
        return bytes("image/png", bytes);
    }

    static Reply stream(String contentType, long length, Producer producer) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.length = length;
        r.producer = producer;
        return r;
    }

    boolean isRaw() {
        return contentType != null;
    }
}
