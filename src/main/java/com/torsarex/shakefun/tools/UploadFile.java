package com.torsarex.shakefun.tools;

import com.torsarex.ylyq.app.config.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a file as the multipart field "file" and returns the reply body ("" when it fails).
 * The URL's path goes to the server NetConfig points at. Runs on the caller's (worker) thread.
 */
public class UploadFile {

	private static final String BOUNDARY = "----shakefunupload";

	public static String uploadFile(String url, String localPath, String remoteName) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(NetConfig.BASE_URL
					+ url.substring(url.indexOf('/', 8) + 1)).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ remoteName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(localPath);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.close();
			InputStream reply = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int n; (n = reply.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			reply.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
