/*
 * Writes request bodies onto a DataOutputStream in two shapes: a raw string, used for JSON, or
 * multipart/form-data parts separated by a boundary. Each text or file part starts with two
 * dashes, the boundary and a Content-Disposition header, and writeFormDataParams appends the
 * closing delimiter, so file parts go before it. All text is encoded with
 * NetResponse.DEFAULT_CODED_FORMAT.
 */
package com.app.baseframework.net.plug;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.util.JsonUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数写出工具：把字符串、Json、表单、文件参数写入连接的输出流
 */
public class RequestParamsUtil {

    private static final String PREFIX = "--";

    private static final String LINE_END = "\r\n";

    /**
     * Without a boundary the value is written as the whole body. With one, it is written as a
     * form-data part named key.
     */
    public static void writeStringParams(DataOutputStream dos, String boundary, String key, String value) throws IOException {
        // A null boundary means raw mode: key is ignored, and a null value writes nothing, leaving
        // an empty body.
        if (boundary == null) {
            if (value != null) {
                dos.write(value.getBytes(NetResponse.DEFAULT_CODED_FORMAT));
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        // For boundary b, key name and value x, the bytes are --b CRLF, the Content-Disposition
        // line with name="name" and CRLF, a blank CRLF, then x CRLF.
        sb.append(PREFIX).append(boundary).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END);
        sb.append(LINE_END);
        // A null value becomes an empty part rather than the text null.
        sb.append(value == null ? "" : value).append(LINE_END);
        dos.write(sb.toString().getBytes(NetResponse.DEFAULT_CODED_FORMAT));
    }

    /**
     * The params become one JSON object, key to value, in list order.
     */
    public static void writeJsonParams(DataOutputStream dos, List<NameValuePair> params) throws IOException {
        // LinkedHashMap keeps list order; a repeated key keeps its first position but takes its
        // last value.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (params != null) {
            for (NameValuePair pair : params) {
                map.put(pair.getKey(), pair.getValue());
            }
        }
        // Uses the raw mode of writeStringParams, so the JSON text is the whole body.
        writeStringParams(dos, null, null, JsonUtil.getJsonStringByGson(map));
    }

    /**
     * Each param becomes a text part; the closing boundary follows, so this is the last part
     * written.
     */
    public static void writeFormDataParams(DataOutputStream dos, List<NameValuePair> params, String boundary) throws IOException {
        if (params != null) {
            for (NameValuePair pair : params) {
                // Values are sent through toString, so every entry in this list becomes a text
                // part.
                writeStringParams(dos, boundary, pair.getKey(), pair.getValue() == null ? null : pair.getValue().toString());
            }
        }
        // Closing delimiter: --b-- and CRLF for boundary b.
        dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(NetResponse.DEFAULT_CODED_FORMAT));
    }

    public static void writeFileParams(DataOutputStream dos, String boundary, File file, String filename, String key) throws IOException {
        // The stream opened here is closed by the overload below; a missing file throws
        // FileNotFoundException before anything is written.
        writeFileParams(dos, boundary, new FileInputStream(file), filename, key);
    }

    /**
     * Writes the stream as a file part and closes it.
     */
    public static void writeFileParams(DataOutputStream dos, String boundary, InputStream is, String filename, String key) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX).append(boundary).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"").append(key)
                .append("\"; filename=\"").append(filename).append("\"").append(LINE_END);
        // Every file part is labelled as generic binary, whatever the file holds.
        sb.append("Content-Type: application/octet-stream").append(LINE_END);
        sb.append(LINE_END);
        dos.write(sb.toString().getBytes(NetResponse.DEFAULT_CODED_FORMAT));
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        // CRLF ending the part data, so the next delimiter starts on its own line.
        dos.write(LINE_END.getBytes(NetResponse.DEFAULT_CODED_FORMAT));
    }
}
