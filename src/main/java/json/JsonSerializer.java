/*
 * Reads a server answer from a stream into a JSONObject and turns it into a status plus an
 * optional upload-meta payload. It also writes request objects out as JSON with one shared Gson.
 */
package json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pro.userx.server.model.response.BaseApiResponse;
import pro.userx.server.model.response.Status;
import pro.userx.server.model.response.UploadMetaApiResponse;

/**
 * JSON of the SDK's requests and server answers. An answer is {"status": "OK"|..., "data": {...}};
 * data with canUploadVideo becomes an UploadMetaApiResponse, other data is left to the caller.
 */
public final class JsonSerializer {
    private static final Gson GSON = new Gson();

    public static String serialize(Object value) {
        return GSON.toJson(value);
    }

    public static JSONObject readJson(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Copies the whole stream in 8 KB steps. The bytes are decoded once, as UTF-8, so a
        // multi-byte character split across two reads stays whole.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    public static BaseApiResponse parseResponse(JSONObject json) {
        // A missing status reads as an empty string, so it and any value other than OK (in any
        // letter case) give ERROR.
        Status status = "OK".equalsIgnoreCase(json.optString("status")) ? Status.OK : Status.ERROR;
        JSONObject data = json.optJSONObject("data");
        Object parsed = null;
        if (data != null && data.has("canUploadVideo")) {
            // Any other data, or none, leaves the payload null. A canUploadVideo that cannot be
            // read as a boolean counts as true.
            parsed = new UploadMetaApiResponse(data.optBoolean("canUploadVideo", true));
        }
        return new BaseApiResponse(status, parsed);
    }
}
