/*
 * Sends GET and POST requests for a NetworkExecutor caller and returns the response body as a
 * string. Each execute method splits the URL with parseUrl, lays extraParams over the parsed query
 * parameters and sends them through a RetrofitStrategyApi call built on the URL base. Any
 * Exception or NoClassDefFoundError on that path falls through to getNative or postNative. Those
 * open a connection with openConnection2 and return null when no connection is made, the status is
 * not 200, or reading fails.
 */
package com.prirovio.ttlivestrategy;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import call.Call2;

import http.Body;
import http.GET;
import http.HeaderMap;
import http.POST;
import http.QueryMap;

import network.NetworkExecutor;

/**
 * Sends strategy requests through MelveRen when it is available and otherwise over HttpURLConnection.
 * Both paths return the response body as a string.
 */
public class TTLiveStrategyHttpExecutor implements NetworkExecutor {

	/**
	 * Read only by openConnection2, which multiplies it by 1000 for both the connect and read
	 * timeouts (10 gives 10000 ms), so it governs only the fallback path.
	 */
	public int timeoutSeconds = 10;
	public static String TAG = "TTLiveStrategyHttpExecutor";
	/**
	 * Put into the query map after the URL's own parameters, so an extra key that also appears in
	 * the URL replaces the URL's value; a null list makes the loop throw, which sends the request
	 * down the fallback.
	 */
	public List<Pair<String, String>> extraParams;

	public TTLiveStrategyHttpExecutor(List<Pair<String, String>> extraParams) {
		this.extraParams = extraParams;
	}

	// Tries MelveRen first and falls back to HttpURLConnection if it fails or is missing.
	@Override
	public String executeGet(String uri) throws Exception {
		try {
			Pair<String, Map<String, String>> pair = parseUrl(uri);
			Map<String, String> headers = new HashMap<>();
			Map<String, String> params = new HashMap<>(pair.second);
			for (Pair<String, String> p : extraParams) {
				params.put(p.first, p.second);
			}
			// The base has no query, so the URL's parameters and the extras reach the server only
			// through the @QueryMap params; headers is always empty here.
			Call2<String> call = RetrofitUtils.getSsRetrofit(pair.first).q(RetrofitStrategyApi.class).getCall(headers, params);
			return call.execute().a();
		} catch (Exception e) {
			Log.i(TAG, "melveren send failed, fallback to native" + e);
		} catch (NoClassDefFoundError e) {
			// A missing MelveRen class raises an Error, not an Exception, so it needs its own catch
			// to reach the fallback.
			Log.e(TAG, "no melveren library");
		}
		// The fallback sends the original uri unchanged, so extraParams are sent only on the MelveRen
		// path.
		return this.getNative(uri);
	}

	@Override
	public String executePost(String uri, byte[] body, String bodyEncoding, String bodyContentType) throws Exception {
		try {
			Map<String, String> headers = new HashMap<>();
			Pair<String, Map<String, String>> pair = parseUrl(uri);
			Map<String, String> params = new HashMap<>(pair.second);
			for (Pair<String, String> p : extraParams) {
				params.put(p.first, p.second);
			}
			RequestBody content = RequestBody.create(MediaType.parse(bodyContentType), body);
			Call2<String> call = RetrofitUtils.getSsRetrofit(pair.first).q(RetrofitStrategyApi.class).postCall(content, headers, params);
			return call.execute().a();
		} catch (Exception e) {
			Log.i(TAG, "melveren send failed, fallback to native" + e);
		} catch (NoClassDefFoundError e) {
			Log.e(TAG, "no melveren library");
		}
		return this.postNative(uri, body, bodyEncoding, bodyContentType);
	}

	/**
	 * Returns null if openConnection2 fails, the status is not 200, or reading throws, since such
	 * exceptions are printed rather than rethrown.
	 */
	public String getNative(String uri) throws Exception {
		InputStream is = null;
		String resultString = null;
		HttpURLConnection httpURLConnection = this.openConnection2("GET", uri);
		if (httpURLConnection == null) {
			Log.i(TAG, "Get connection error");
			return resultString;
		}
		try {
			// Only exactly 200 is read; a 201 or 204 leaves resultString null.
			if (httpURLConnection.getResponseCode() == 200) {
				is = httpURLConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder response = new StringBuilder();
				String line = "";
				// readLine drops line breaks, so a body of "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
				resultString = response.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpURLConnection.disconnect();
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultString;
	}

	/**
	 * Reads the response the same way as getNative, with the same null results; a null body makes
	 * write throw, which is caught and also yields null.
	 */
	public String postNative(String uri, byte[] body, String bodyEncoding, String bodyContentType) throws Exception {
		InputStream is = null;
		String resultString = null;
		HttpURLConnection httpURLConnection = this.openConnection2("POST", uri);
		if (httpURLConnection == null) {
			Log.i(TAG, "Post connection error");
			return resultString;
		}
		OutputStream os = null;
		try {
			// Must run before getOutputStream, because HttpURLConnection rejects request
			// properties once it is connected.
			if (bodyContentType != null) {
				httpURLConnection.setRequestProperty("Content-Type", bodyContentType);
			}
			os = httpURLConnection.getOutputStream();
			os.write(body);
			// getResponseCode sends the request, so the body has to be written before this call.
			if (httpURLConnection.getResponseCode() == 200) {
				is = httpURLConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder response = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
				resultString = response.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			httpURLConnection.disconnect();
		}
		return resultString;
	}

	// Splits a URL into its base part and its query parameters.
	public final Pair<String, Map<String, String>> parseUrl(String uri) {
		Uri u = Uri.parse(uri);
		Map<String, String> params = new HashMap<>();
		// The null check skips keys that getQueryParameter reports without a value, and for a
		// repeated key only its first value is kept.
		for (String key : u.getQueryParameterNames()) {
			String value = u.getQueryParameter(key);
			if (value != null) {
				params.put(key, value);
			}
		}
		String scheme = u.getScheme();
		String host = u.getHost();
		String path = u.getPath();
		String base = scheme + "://" + host + (u.getPort() != -1 ? ":" + u.getPort() : "") + path;
		return new Pair<>(base, params);
	}

	/**
	 * A malformed URL or failure to open is printed and not thrown, so callers must check for a
	 * null result.
	 */
	public final HttpURLConnection openConnection2(String HttpMethod, String urlStr) {
		HttpURLConnection urlConnection = null;
		try {
			URL url2 = new URL(urlStr);
			urlConnection = (HttpURLConnection) url2.openConnection();
			urlConnection.setRequestMethod(HttpMethod);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(this.timeoutSeconds * 1000);
			urlConnection.setReadTimeout(this.timeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			// Output is enabled only for POST, so a GET sends no request body.
			urlConnection.setDoOutput("POST".equals(HttpMethod));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlConnection;
	}

	/**
	 * Both calls use path "/" on the base passed to getSsRetrofit, with the query carried by
	 * params.
	 */
	public interface RetrofitStrategyApi {
		@GET("/")
		Call2<String> getCall(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

		@POST("/")
		Call2<String> postCall(@Body RequestBody body, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
	}
}
