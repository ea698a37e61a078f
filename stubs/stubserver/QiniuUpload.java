// Stand-in for the app's backend: the Qiniu upload API (form upload and block upload) that the
// real Qiniu SDK talks to when its zone points at the server stand-in.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Issues upload tokens, takes files by form upload (multipart {@code token, key, file}) or by
 * blocks ({@code mkblk}, {@code bput}, {@code mkfile}) and keeps them by key for {@code /files/<key>}.
 */
class QiniuUpload {

    private static final int BLOCK = 4 * 1024 * 1024;
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final StubServer mServer;
    private final Set<String> mTokens = new HashSet<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Map<String, String> mPersistentKeys = new HashMap<>();
    private final Map<String, byte[]> mBlocks = new HashMap<>();
    private int mNext = 1;

    QiniuUpload(StubServer server) {
        mServer = server;
    }

    /** A token in Qiniu's form {@code ak:sign:base64(policy)}, with a scope and a deadline the SDK checks. */
    String issueToken(String type) {
        String policy = "{\"scope\":\"ylyq-" + type + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "stubak:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        mTokens.add(token);
        return token;
    }

    byte[] file(String key) {
        return mFiles.get(key);
    }

    String keyOf(String persistentId) {
        return mPersistentKeys.get(persistentId);
    }

    /** Answers an upload request; false when the request is none. */
    boolean handle(HttpExchange ex, String path, String contentType, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
        String[] parts = path.split("/");
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")) {
            // Any token this stub issued is accepted and never expires, whereas the Qiniu service
            // checks the token's signature against the access key and refuses it after the
            // policy's deadline.
            if (!mTokens.contains(token)) {
                reply(ex, 401, error("bad token"));
            } else if (parts[1].equals("mkblk")) {
                // The block size in the mkblk path is ignored here, whereas the Qiniu service
                // takes it as the size of the whole block.
                String ctx = "ctx" + mNext++;
                mBlocks.put(ctx, body);
                reply(ex, 200, chunk(ctx, body, body.length));
            } else if (parts[1].equals("bput")) {
                byte[] block = mBlocks.get(parts[2]);
                int offset = Integer.parseInt(parts[3]);
                if (block == null || offset > block.length) {
                    reply(ex, 701, error("no such block"));
                    return true;
                }
                block = Arrays.copyOf(block, offset + body.length);
                System.arraycopy(body, 0, block, offset, body.length);
                mBlocks.put(parts[2], block);
                reply(ex, 200, chunk(parts[2], body, block.length));
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                    byte[] block = mBlocks.remove(ctx.trim());
                    if (block != null) {
                        all.writeBytes(block);
                    }
                }
                String key = null;
                // Only the key option of the mkfile path is read; others the Qiniu service accepts
                // there, such as mimeType or custom variables, are skipped.
                for (int i = 3; i + 1 < parts.length; i += 2) {
                    if (parts[i].equals("key")) {
                        key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
                    }
                }
                if (all.size() != Long.parseLong(parts[2])) {
                    reply(ex, 400, error("incorrect size"));
                } else {
                    reply(ex, 200, store(key, all.toByteArray()));
                }
            }
            return true;
        }
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return false;
        }
        Map<String, byte[]> fields = multipart(contentType, body);
        byte[] file = fields.get("file");
        if (!fields.containsKey("token") || !mTokens.contains(new String(fields.get("token"), StandardCharsets.UTF_8))) {
            reply(ex, 401, error("bad token"));
        } else if (file == null) {
            reply(ex, 400, error("file is empty"));
        } else {
            byte[] key = fields.get("key");
            reply(ex, 200, store(key == null ? null : new String(key, StandardCharsets.UTF_8), file));
        }
        return true;
    }

    JsonObject store(String key, byte[] data) {
        String hash = etag(data);
        key = key == null ? hash : key;
        mFiles.put(key, data);
        String persistentId = "z0." + mNext++;
        mPersistentKeys.put(persistentId, key);
        mServer.log("upload stored: " + key + " (" + data.length + " bytes) -> " + mServer.baseUrl() + "files/" + key);
        JsonObject o = new JsonObject();
        o.addProperty("hash", hash);
        o.addProperty("key", key);
        o.addProperty("persistentId", persistentId);
        return o;
    }

    private JsonObject chunk(String ctx, byte[] chunk, int offset) {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        JsonObject o = new JsonObject();
        o.addProperty("ctx", ctx);
        // The checksum field repeats the ctx here, whereas the Qiniu service returns a SHA-1
        // checksum of the block.
        o.addProperty("checksum", ctx);
        o.addProperty("crc32", crc.getValue());
        o.addProperty("offset", offset);
        o.addProperty("host", mServer.baseUrl());
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", "stub" + mNext++);
        StubServer.send(ex, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu's etag: SHA-1 of the data (or of the blocks' SHA-1s past 4 MB), URL-safe Base64. */
    private static String etag(byte[] data) {
        try {
            ByteArrayOutputStream sums = new ByteArrayOutputStream();
            for (int i = 0; i == 0 || i < data.length; i += BLOCK) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(data, i, Math.min(BLOCK, data.length - i));
                sums.writeBytes(sha1.digest());
            }
            byte[] sum = sums.size() == 20 ? sums.toByteArray() : MessageDigest.getInstance("SHA-1").digest(sums.toByteArray());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(sums.size() == 20 ? 0x16 : 0x96);
            out.writeBytes(sum);
            return Base64.getUrlEncoder().encodeToString(out.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        Map<String, byte[]> fields = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find() && part.endsWith("\r\n")) {
                fields.put(m.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return fields;
    }
}
