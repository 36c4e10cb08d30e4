/*
 * Sends a signed play-info request to a gateway and returns the outcome as ResponseData. getData
 * calls fetch, which loads host and credentials from OpenApiConfig and builds a key-sorted
 * parameter map. The map's bizParam wraps the request's play parameters plus ckey and optional
 * security headers; fetch signs the map with SignUtil, POSTs it as JSON and parses the reply.
 * fetch records timing, status and errors in the shared ConnectStat field and stores the payload
 * in bizData, which getData reads right after the call, so one instance holds one request's
 * outcome at a time.
 */
package com.youku.playerservice.axp.playinfo.request.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.playerservice.axp.playinfo.request.api.OpenApiConfig;
import com.youku.playerservice.axp.utils.DebugLog;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.AppInfoUtils;
import com.youku.playerservice.axp.utils.open.SignUtil;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.data.ResponseData;
import com.youku.upsplayer.network.INetworkTask;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class OpenPlayInfoTask
		implements INetworkTask
{
	private final Context context;
	/**
	 * Payload taken from bizResp.data when the business code is 0; fetch clears it once the URL
	 * check passes, so it stays null on every failure after that point.
	 */
	private String bizData = null;
	/**
	 * Reused across calls: fetch replaces extras and resets url and success, while other fields
	 * keep earlier values unless overwritten.
	 */
	private final ConnectStat result = new ConnectStat();
	private Map<String, List<String>> headers = null;
	private int[] timeouts = null;

	public OpenPlayInfoTask(Context context)
	{
		this.context = context;
	}

	/**
	 * With no exception the HTTP status is offset by 20000 (200 gives 20200, 404 gives 20404).
	 * With an exception, ConnectTimeoutException gives 20101, status -401 gives 20103, and
	 * anything else gives 29000 plus the absolute status, so the initial -1 from fetch gives 29001
	 * and a parse failure after a 200 gives 29200.
	 */
	public static int toErrorCode(int plyErrorCode, Exception e)
	{
		int ckErrorCode;
		if (e == null) {
			ckErrorCode = 20000 + plyErrorCode;
		} else {
			if (!(e instanceof UnknownHostException) && !(e instanceof SocketTimeoutException)) {
				if ((e instanceof ConnectTimeoutException)) {
					return 20101;
				}
				if (!(e instanceof ConnectException) && !(e instanceof SSLException)
						&& !(e instanceof CancellationException)) {
					String message = e.getMessage();
					if (message != null) {
						message.contains("not verified");
					}
				}
			}
			if (plyErrorCode == -401) {
				ckErrorCode = 20103;
			} else {
				ckErrorCode = 29000 + Math.abs(plyErrorCode);
			}
		}
		return ckErrorCode;

	}

	/**
	 * Returns null unless both x-mini-wua and x-sgext are non-empty. x-appkey and x-t are copied
	 * unchanged, x-pv is fixed, and only the two tokens are URL-encoded.
	 */
	private static Map<String, String> buildWuaHeaders(final Map<String, String> ups) {
		final Map<String, String> newHeaders;
		final String wua = ups.get("x-mini-wua");
		final String um = ups.get("x-sgext");
		if ( TextUtils.isEmpty(wua) || TextUtils.isEmpty(um) ) {
			newHeaders = null;
		} else {
			newHeaders = new HashMap<String, String>();
			newHeaders.put("x-appkey", ups.get("x-appkey"));
			newHeaders.put("x-pv", "5.1");
			newHeaders.put("x-t", ups.get("x-t"));
			newHeaders.put("x-mini-wua", AppInfoUtils.urlEncode(wua));
			newHeaders.put("x-sgext", AppInfoUtils.urlEncode(um));
		}
		return newHeaders;
	}

	/**
	 * Acts only on https URLs; passing null managers to init makes the context use the platform's
	 * default key and trust managers. A failure is only logged, and the connection keeps its
	 * existing socket factory.
	 */
	private void enableTrustAllSsl(final HttpURLConnection httpConn, final URL url) {
		if ( url == null ) {
			return;
		}

		if ( httpConn == null ) {
			return;
		}

		final String protocol = url.getProtocol();
		if ( TextUtils.isEmpty(protocol) || !protocol.equalsIgnoreCase("https") ) {
			return;
		}

		HttpsURLConnection https = (HttpsURLConnection) httpConn;

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, (TrustManager[]) null, new SecureRandom());
			https.setSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			DebugLog.logError("OpenTask", e.getMessage());
		}
	}

	/**
	 * Flattens the play parameters (now including ckey) into the upsParams JSON string and renames
	 * utid to utdid; selfHeader is added only when buildWuaHeaders returns a map.
	 */
	private static Map<String, String> buildBizParams(final RequestData request) {
		final Map<String, String> ups = addCkeyParams(request);

		final Map<String, String> biz = new HashMap<String, String>();
		biz.put("utdid", ups.get("utid"));
		biz.put("ccode", ups.get("ccode"));
		biz.put("vid", ups.get("vid"));
		biz.put("upsParams", new JSONObject(ups).toString());
		final Map<String, String> reqHeaders = buildWuaHeaders(request.headers);
		if (reqHeaders != null)  {
			biz.put("selfHeader", new JSONObject(reqHeaders).toString());
		}
		return biz;
	}

	/**
	 * Writes ckey into the request's own paramMap and returns that same map, so the caller's
	 * parameters are changed as well.
	 */
	private static Map<String, String> addCkeyParams(final RequestData request) {
		final Map<String, String> ups = request.playParams.paramMap;
		ups.put("ckey", request.ckey);
		return ups;
	}

	/**
	 * Returns false for an empty URL or once a 200 body has been parsed; it returns true for a
	 * non-200 status or an exception thrown before that point. getData ignores the value and reads
	 * result instead.
	 */
	public boolean fetch(final RequestData request) {
		this.result.extras = new HashMap<String, String>();
		this.result.extras.put("upsType", "OPEN");

		// 1.构造 url
		// 2.构造 request body
		// 3.设置其它参数
		//    requestProperty
		//    timeout
		// 4.请求
		//    获取request code
		// 5.读取response body

		boolean alive = true;

		// This early exit happens before bizData and result are reset, so only extras reflects the
		// current call.
		if ( TextUtils.isEmpty(request.url) ) {
			return false;
		}

		InputStream inputStream = null;
		int plyErrorCode = -1;
		Exception exception = null;
		this.bizData = null;
		this.result.url = request.url;
		this.result.success = false;

		try {
			final OpenApiConfig.ApiHmac conf = OpenApiConfig.load(this.context);
			// request.url is only recorded in result; the request always goes to the configured
			// host's fixed gateway path.
			final URL url = new URL("https://" + conf.host + "/gateway/request.do");
			DebugLog.log("OpenTask", "connectAPI url " + url);
			final URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(request.connectTimeout);
			urlConnection.setReadTimeout(request.readTimeout);
			HttpURLConnection httpConn = (HttpURLConnection) urlConnection;

			enableTrustAllSsl(httpConn, url);

			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("POST");
			httpConn.setDoOutput(true);
			if (!TextUtils.isEmpty(request.userAgent)) {
				httpConn.setRequestProperty("User-Agent", request.userAgent);
			}
			DebugLog.log("OpenTask", "before http connect");

			long httpConnTime = System.currentTimeMillis();

			// gen post data
			Map<String, Object> reqData = new TreeMap<String, Object>();
			final String appKey = conf.appKey;
			final String secret = conf.appSecret;
			reqData.put("appKey", appKey);
			reqData.put("signType", "MD5");
			// Timestamp in seconds, not milliseconds.
			reqData.put("timestamp", System.currentTimeMillis() / 1000L);
			reqData.put("actionName", "com.youku.outputbridge.hsf.YoukuPlayService");
			reqData.put("bizParam", new JSONObject(buildBizParams(request)).toString());
			reqData.put("version", "1.0");
			// TreeMap orders keys alphabetically before the sign string is built; sign is added
			// afterwards, so it is not part of the signed content.
			final String signStr = SignUtil.buildSignString(reqData);
			DebugLog.log("OpenTask", "signStr:" + signStr);
			final String sign = SignUtil.sign(signStr, secret);
			reqData.put("sign", sign);
			DebugLog.log("OpenTask", "sign:" + sign);
			final JSONObject post = new JSONObject(reqData);
			DebugLog.log("OpenTask", post.toString());

			// send request
			try (OutputStream output = httpConn.getOutputStream()) {
				final byte[] reqBody = post.toString().getBytes(StandardCharsets.UTF_8);
				output.write(reqBody, 0, reqBody.length);
			}

			httpConn.connect();
			// Covers the time from before signing until connect returns, including writing the
			// body.
			this.result.connectTime = System.currentTimeMillis() - httpConnTime;
			long httpReadTime = System.currentTimeMillis();
			plyErrorCode = httpConn.getResponseCode();
			// Provisional code, e.g. 200 becomes 20200; it is replaced below by the biz code or
			// 28003 when the body reports failure.
			this.result.responseCode = toErrorCode(plyErrorCode, null);
			AxpLogger.logTagged("OpenTask", "http connect status :" + plyErrorCode);
			if (plyErrorCode == HttpURLConnection.HTTP_OK) {
				this.result.success = true;
				inputStream = httpConn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				while((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject body = new JSONObject(sb.toString());

				// getString throws if code or subCode is missing; the outer catch then sets
				// success to false and derives the code from the status, so 200 gives 29200.
				final String code = body.getString("code");
				final String msg = body.optString("msg");
				final String subCode = body.getString("subCode");
				final String subMsg = body.optString("subMsg");
				final String traceId = body.optString("traceId");
				this.result.extras.put("traceId", traceId);
				DebugLog.log("OpenTask", "traceId=" + traceId);

				JSONObject biz = body.optJSONObject("bizResp");
				if ( biz != null ) {
					// A nonzero biz code becomes responseCode directly, without the 20000 offset.
					final int bizCode = biz.getInt("code");
					if ( bizCode == 0 ) {
						this.bizData = biz.getString("data");
					} else {
						this.result.success = false;
						this.result.responseCode = bizCode;
						this.result.errorMessage = "biz-" + biz.optString("message");
					}
				} else {
					// http 200, but not have bizResp
					this.result.success = false;
					this.result.responseCode = 28003;
					this.result.errorMessage = "code=" + code + ",msg=" + msg + ",subCode=" + subCode
							+ ",subMsg=" + subMsg + ",traceId=" + traceId;
				}
				// Set only on the 200 path, whatever the business outcome.
				alive = false;
			}
			// Measured from before reading the status, so non-200 responses get a read time too.
			this.result.readTime = System.currentTimeMillis() - httpReadTime;
			DebugLog.log("OpenTask", "httpConn time=" + this.result.readTime);
			this.result.headerFields = httpConn.getHeaderFields();
		} catch (Exception e) {
			// Any failure, including JSON parsing, overrides earlier success and stores the full
			// stack trace as the error message.
			exception = e;
			this.result.success = false;
			this.result.responseCode = toErrorCode(plyErrorCode, exception);
			this.result.errorMessage = Log.getStackTraceString(exception);
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				DebugLog.logError("Util", e.toString());
			}
		}

		return alive;
	}

	@Override
	public ResponseData getData(final RequestData request) {
		if (request == null) {
			return null;
		}

		if (this.timeouts == null) {
			this.timeouts = new int[2];
			this.timeouts[0] = 5000;
			this.timeouts[1] = 15000;
		}

		this.fetch(request);

		return new ResponseData(this.bizData, this.headers, this.result);
	}
}
