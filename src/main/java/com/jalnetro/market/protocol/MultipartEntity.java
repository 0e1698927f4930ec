/*
 * Builds a multipart/form-data body in memory: each addFilePart appends one file part framed by a
 * random boundary, getContentType gives the header that names that boundary, and writeTo emits the
 * parts followed by the closing delimiter. A failed file read is stored and surfaces only when
 * writeTo is called.
 */
package com.jalnetro.market.protocol;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * multipart/form-data 请求体，MultipartRequest 用它拼接上传的文件
 */
public class MultipartEntity {
    private static final String NEW_LINE = "\r\n";
    /**
     * Each instance gets its own boundary: "----" plus a UUID with its dashes removed, 36
     * characters in all.
     */
    private final String mBoundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
    private IOException mError;

    /**
     * @param key      表单字段名
     * @param file     要上传的文件
     * @param fileName 服务器看到的文件名
     */
    public void addFilePart(String key, File file, String fileName) {
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is read before any header is written, so a read error leaves no
            // partial part in the body.
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                part.write(buffer, 0, len);
            }
            writeString("--" + mBoundary + NEW_LINE);
            writeString("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + NEW_LINE);
            writeString("Content-Type: application/octet-stream" + NEW_LINE);
            writeString("Content-Transfer-Encoding: binary" + NEW_LINE + NEW_LINE);
            part.writeTo(mOutputStream);
            writeString(NEW_LINE);
        } catch (IOException e) {
            // Only the latest failure is kept; later successful parts do not clear it.
            mError = e;
        }
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + mBoundary);
    }

    public void writeTo(OutputStream outStream) throws IOException {
        // An unreadable file fails the request on Volley's thread instead of sending the body
        // without it.
        if (mError != null) {
            throw new IllegalStateException(mError);
        }
        outStream.write(mOutputStream.toByteArray());
        // The trailing "--" after the boundary marks the end of the body.
        outStream.write(("--" + mBoundary + "--" + NEW_LINE).getBytes("UTF-8"));
    }

    private void writeString(String text) throws IOException {
        mOutputStream.write(text.getBytes("UTF-8"));
    }
}
