/*
 * Sends HTTP requests through Apache HttpClient and returns the response body as text or bytes.
 * The JSON form of requestUrl parses the JSON, adds a millisecond timestamp "_s" and an MD5
 * signature "_sig" over the sorted key=value pairs, and passes the result as the single form field
 * "param". The list form then builds a GET query, a URL-encoded POST body or a multipart POST,
 * adds the buildCommonParams headers, and runs the request on a new client from createHttpClient.
 * Non-200 statuses and I/O failures come back as NetworkException. getNetworkType decides whether
 * that client goes through a carrier WAP proxy.
 */
package com.cytavo.official.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.crash.CrashHandler;
import android.util.Base64;
import com.cytavo.official.util.Encode;
import com.cytavo.official.util.IoUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class BaseRequest
{

	/**
	 * Mobile codes returned by getNetworkType. It returns 0 for no active network and 1 for Wi-Fi,
	 * and no constants name those two. The four WAP codes pick the proxy host in createHttpClient.
	 */
	public static final int NET_OTHER = 3;
	public static final int NET_CMWAP = 4; // 移动联通WAP 10.0.0.172 80
	public static final int NET_UNIWAP = 5; // 联通wap 10.0.0.172 80
	public static final int NET_CTWAP = 6; // 电信wap 10.0.0.200 80
	public static final int NET_3GWAP = 7; // 3gwap 10.0.0.172 80

	public static final int STATUS_205 = 205;
	public static final int STATUS_206 = 206;
	public static final int STATUS_211 = 211;
	public static final int STATUS_250 = 250;
	public static final int STATUS_300 = 300;
	public static final int STATUS_791 = 791;
	public static final int STATUS_505 = 505;
	public static final int STATUS_506 = 506;
	public static final int STATUS_601 = 601;
	public static final int STATUS_700 = 700;
	public static final int STATUS_702 = 702;
	public static final int STATUS_703 = 703;
	public static final int STATUS_704 = 704;
	public static final int STATUS_750 = 750;
	public static final int STATUS_760 = 760;
	public static final int STATUS_770 = 770;
	public static final int STATUS_780 = 780;
	public static final int STATUS_790 = 790;
	public static final int STATUS_800 = 800;
	public static final int STATUS_850 = 850;
	public static final int STATUS_900 = 900;
	public static final int STATUS_301A = 301;
	public static final int STATUS_301B = 301;
	
	public static final int STATUS_117 = 117;
	public static final int STATUS_118 = 118;
	public static final int STATUS_119 = 119;
	public static final int STATUS_123 = 123;

	public static final int CODE_UNSET = -1;
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_11 = 11;
	public static final int CODE_100 = 100;
	public static final int CODE_102 = 102;	
	public static final int CODE_103 = 103;	
	public static final int CODE_104 = 104;	
	public static final int CODE_105 = 105;
	public static final int CODE_106 = 106;
	public static final int CODE_107 = 107;	
	public static final int CODE_109 = 109;
	public static final int CODE_110 = 110;
	public static final int CODE_112 = 112;
	public static final int CODE_113 = 113;
	public static final int CODE_114 = 114;
	public static final int CODE_201 = 201;
	public static final int CODE_202 = 202;
	public static final int CODE_203 = 203;
	public static final int CODE_204 = 204;
	
	public static final int STATE_0 = 0;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;


	/**
	 * The keys used in buildCommonParams become HTTP request headers through addCommonHeaders.
	 */
	private static final String KEY_APP_NAME = "appName";
	private static final String KEY_VERSION = "version";
	private static final String KEY_PROTOCOL_VERSION = "protocol-Version";
	private static final String KEY_IMEI = "imei";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_AGENT = "agent";
	private static final String KEY_LAT = "lat";
	private static final String KEY_LON = "lon";
	private static final String KEY_SCREEN_SIZE = "screensize";
	private static final String KEY_VENDOR = "vendor";
	private static final String KEY_CHANNEL = "channel";
	private static final String KEY_ENCODING = "encoding";
	private static final String KEY_APP_ID = "_appId";
	private static final String KEY_PASSWORD = "_password";
	private static final String KEY_DEVICE_NUMBER = "_deviceNumber";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_V = " _v";
	private static final String KEY_T = " _t";
	private static final String KEY_NETWORK_TYPE = "nett";
	private static final String KEY_LANGUAGE = "language";

	/**
	 * Connection timeout of 20 s and socket read timeout of 30 s, applied to each client that
	 * createHttpClient builds.
	 */
	private static final int CONNECT_TIMEOUT_MS = 20000;
	private static final int SOCKET_TIMEOUT_MS = 30000;

	/**
	 * Carrier WAP proxy hosts, always used on port 80 in createHttpClient.
	 */
	protected static final String PROXY_HOST_WAP = "10.0.0.172";
	protected static final String PROXY_HOST_CTWAP = "10.0.0.200";
	protected static final String PROXY_HOST_TEST = "10.0.0.172";

	/**
	 * requestUrl compares only against METHOD_GET, so any other string, PUT and DELETE included,
	 * is sent as a POST.
	 */
	public static final String METHOD_POST = "POST";
	public static final String METHOD_PUT = "PUT";
	public static final String METHOD_DELETE = "DELETE";
	public static final String METHOD_GET = "GET";

	static final String TAG = "BaseRequest";

	/**
	 * Used by getNetworkType when choosing a proxy and passed to Encode.encodeMD5 when signing.
	 */
	private Context context;

	public BaseRequest(Context context)
	{
		this.context = context;
	}

	/** 设置公共参数 */
	public static Map<String, String> buildCommonParams()
	{
		// A new map is built on each call, so header values reflect the CytavoApp fields at
		// request time. Because it is a HashMap, header order is unspecified.
		Map<String, String> params = new HashMap<String, String>();

		params.put(KEY_VERSION, CytavoApp.deviceName);
		params.put(KEY_PROTOCOL_VERSION, CytavoApp.deviceOsCode);
		params.put(KEY_IMEI, CytavoApp.networkType);
		params.put(KEY_PLATFORM, CytavoApp.osVersion);
		params.put(KEY_AGENT, CytavoApp.deviceModel);
		params.put(KEY_SCREEN_SIZE, CytavoApp.screenSize);
		params.put(KEY_CHANNEL, CytavoApp.channel);
		params.put(KEY_NETWORK_TYPE, CytavoApp.appChannelId);
		params.put(KEY_USER_ID, CytavoApp.getUid());

		// App版本号
		String selfHeader = System.getProperty("http.agent");
		// If the http.agent system property is unset, string concatenation inserts the text "null"
		// after the app prefix.
		params.put("User-Agent", "djApp/" + CytavoApp.deviceName + " " + selfHeader);

		// Tells the server which page the request came from, using PageStack's current page path.
		params.put("requestClassName", PageStack.getInstance().getCurrentPagePath());
		return params;
	}

	/**
	 * Builds an HttpClient with timeouts, TLS support and, on WAP networks, the
	 * carrier proxy.
	 */
	public HttpClient createHttpClient()
	{
		try
		{
			long time = System.currentTimeMillis();
			LogUtils.d("HttpClient", "getHttpClient time begin: " + time);
			// An empty in-memory key store, which needs load(null, null) before use.
			// TlsSocketFactory takes its trust from the system default trust managers, not from
			// this store.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sslFactory = new TlsSocketFactory(trustStore);
			// TlsSocketFactory.createSocket calls this verifier explicitly on every layered
			// socket.
			sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sslFactory, 443));

			// A thread-safe manager lets one client serve concurrent requests, although each
			// request here builds its own client.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
			// 设置数据传输超时...
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT_MS);

			HttpClient httpClient = new DefaultHttpClient(cm, httpParams);

			int networkType = getNetworkType(context);
			String host = ""; // 代理主机地址
			if (networkType == NET_UNIWAP || networkType == NET_CMWAP || networkType == NET_3GWAP)
			{
				host = PROXY_HOST_WAP;
			}
			else if (networkType == NET_CTWAP)
			{
				host = PROXY_HOST_CTWAP;
			}

			if (!"".equals(host))
			{
				HttpHost proxy = new HttpHost(host, 80);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			LogUtils.d("HttpClient", "getHttpClient time end: " + (System.currentTimeMillis() - time));

			return httpClient;
		}
		catch (Exception e)
		{
			CrashHandler.saveCrashLog(e);
			return new DefaultHttpClient();
		}
	}

	/** Adds a timestamp and a signature to the JSON parameters. */
	public static String buildSignedParams(String rawParams, Context context)
	{
		// Empty or null input yields "", and requestUrl then sends param as an empty value.
		if (TextUtils.isEmpty(rawParams)) return "";
		Type type = new TypeToken<LinkedTreeMap<String, String>>()
		{
		}.getType();
		// fromJson can return null, for example for the JSON literal null. That case also yields
		// "".
		Map<String, String> params = JsonUtil.getGson().fromJson(rawParams, type);
		if (params == null) return "";
		// "_s" is added before signing, so the signature covers it. "_sig" is added afterwards and
		// is not part of its own input.
		params.put("_s", String.valueOf(System.currentTimeMillis()));
		params.put("_sig", signParams(params, context));
		return JsonUtil.getGson().toJson(params);
	}

	/** MD5 over the key-sorted "key=value" pairs. */
	private static String signParams(Map<String, String> params, Context context)
	{
		List<String> keys = new ArrayList<String>();
		// Collects the keys so they can be sorted. A map's iteration order is not stable enough to
		// sign.
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			keys.add(entry.getKey());
		}
		StringBuilder target = new StringBuilder();
		// Natural String order compares UTF-16 code units. For {"b":"2","a":"1"} with _s=123, '_'
		// (0x5F) sorts before 'a', so the signed text is "_s=123a=1b=2", with no separator between
		// pairs.
		Collections.sort(keys);
		for (String k : keys)
		{
			// A null value contributes "key=" with an empty value.
			target.append(k).append('=').append(nullToEmpty(params.get(k)));
		}
		String sign = Encode.encodeMD5(target.toString(), context);
		return sign;
	}

	/** 添加公共参数 */
	public void addCommonHeaders(HttpUriRequest request)
	{
		Map<String, String> commonParams = buildCommonParams();
		for (String s : commonParams.keySet())
		{
			// setHeader replaces any header already set under the same name.
			request.setHeader(s, commonParams.get(s));
		}
	}

	/**
	 * 从HTTP响应中取得字节数据，支持GZIP解压缩
	 * 
	 * @param response
	 *            HTTP响应
	 * @return 回复消息正文(Body)中的字节数据
	 */
	private static byte[] readResponseBytes(HttpResponse response) throws NetworkException
	{
		HttpEntity entity = response.getEntity();
		InputStream in = null;
		try
		{
			in = entity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			Header encoding = response.getFirstHeader("Content-Encoding");

			// The match is a case-insensitive substring test, so "x-gzip" is also decompressed.
			if (encoding != null && encoding.getValue().toLowerCase(Locale.getDefault()).indexOf("gzip") > -1)
			{
				in = new GZIPInputStream(in);
			}

			// Copies in 512-byte chunks until read returns -1 at end of stream.
			byte[] buf = new byte[512];
			int b = -1;

			while ((b = in.read(buf)) != -1)
			{
				baos.write(buf, 0, b);
			}

			byte[] rv = baos.toByteArray();

			return rv;
		}
		catch (IllegalStateException e)
		{
			CrashHandler.saveCrashLog(e);
			throw new NetworkException(e);
		}
		catch (IOException e)
		{
			CrashHandler.saveCrashLog(e);
			throw new NetworkException(e);
		}
		finally
		{
			// Runs on success and on failure, so the entity stream is always released.
			IoUtils.closeQuietly(in);
		}
	}

	/**
	 * 从键值对中构建请求字符串，支持'application/x-www-form-urlencoded'
	 * 
	 * @param params
	 *            键值对
	 * @return 请求字符串
	 */
	public static String buildQueryString(List<NameValuePair> params)
	{
		// A null or empty list gives "", which makes an empty POST body or a GET URL with nothing
		// appended.
		if (params == null || params.size() == 0)
		{
			return "";
		}

		StringBuilder queryString = new StringBuilder();
		boolean isFirst = true;

		for (int i = 0; i < params.size(); i++)
		{
			// Puts "&" before every pair except the first.
			if (isFirst)
			{
				isFirst = false;
			}
			else
			{
				queryString.append("&");
			}
			// 对参数名和参数值进行URL编码，避免造成歧义
			NameValuePair param = params.get(i);
			// Only the field named "param" is Base64-encoded first, with NO_WRAP so no line breaks
			// appear. Example: "{}" becomes "e30=", and then "param=e30%3D".
			if ("param".equals(param.getName()))
			{
				// getBytes() with no argument uses the platform default charset.
				String encoded = Base64.encodeToString(param.getValue().getBytes(), Base64.NO_WRAP);
				encoded = URLEncoder.encode(encoded);
				queryString.append(URLEncoder.encode(param.getName()) + "=" + encoded);
			}
			else
			{
				// The one-argument URLEncoder.encode also uses the platform default charset.
				queryString.append(URLEncoder.encode(param.getName()) + "=" + URLEncoder.encode(param.getValue()));
			}
		}
		return queryString.toString();
	}

	/** 以 json 参数发送请求：签名后作为表单项 "param" */
	public String requestUrl(String url, String method, String json, String filePath) throws NetworkException
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// For GET and plain POST, buildQueryString Base64-encodes this field. In a multipart
		// upload it is sent as a raw text part.
		params.add(new BasicNameValuePair("param", buildSignedParams(json, context)));
		return requestUrl(url, method, params, filePath);
	}

	/** 以表单参数发送请求，带文件时用 multipart，文件项名为 "file" */
	public String requestUrl(String url, String method, List<NameValuePair> params, String filePath) throws NetworkException
	{
		try
		{
			HttpUriRequest request;
			// Only the exact string "GET" produces an HttpGet. Everything else becomes an
			// HttpPost.
			if (METHOD_GET.equals(method))
			{
				String query = buildQueryString(params);
				// Appends with "?" or "&" depending on whether the URL already has a query, so
				// "/a?x=1" plus "y=2" becomes "/a?x=1&y=2".
				request = new HttpGet(query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query);
			}
			else
			{
				HttpPost post = new HttpPost(url);
				// With a file path, the body is multipart: a "file" part plus one UTF-8 text/plain
				// part per parameter. These parts bypass buildQueryString, so none of them is
				// Base64-encoded.
				if (!TextUtils.isEmpty(filePath))
				{
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();
					builder.addPart("file", new FileBody(new File(filePath)));
					if (params != null)
					{
						for (NameValuePair param : params)
						{
							builder.addTextBody(param.getName(), param.getValue(), ContentType.create("text/plain", HTTP.UTF_8));
						}
					}
					post.setEntity(builder.build());
				}
				else
				{
					// Without a file, the parameters go out as an
					// application/x-www-form-urlencoded body.
					post.setEntity(new StringEntity(buildQueryString(params), ContentType.APPLICATION_FORM_URLENCODED));
				}
				request = post;
			}
			// Common headers are added after the entity is set and apply to GET and POST alike.
			addCommonHeaders(request);

			// A new client is built for each call, so the proxy choice follows the current
			// network.
			HttpResponse response = createHttpClient().execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 throws, carrying that status code.
			if (statusCode != HttpStatus.SC_OK)
			{
				throw new NetworkException(statusCode);
			}
			// The body is always decoded as UTF-8, whatever the response's declared charset.
			return new String(readResponseBytes(response), HTTP.UTF_8);
		}
		catch (NetworkException e)
		{
			// Rethrown unchanged, so a status-code exception is neither logged nor wrapped again.
			throw e;
		}
		catch (Exception e)
		{
			CrashHandler.saveCrashLog(e);
			throw new NetworkException(e);
		}
	}

	/**
	 * Fetches raw response bytes with the common headers and no parameters.
	 */
	public byte[] get(String url) throws NetworkException
	{
		byte[] result = null;
		try
		{
			final HttpGet request = new HttpGet(url);
			addCommonHeaders(request);

			HttpResponse response = createHttpClient().execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtils.d(TAG, "statusCode : " + statusCode);

			if (statusCode != HttpStatus.SC_OK)
			{
				throw new NetworkException(statusCode);
			}
			result = readResponseBytes(response);
		}
		catch (Exception e)
		{
			CrashHandler.saveCrashLog(e);
			throw new NetworkException(e);
		}
		return result;
	}
	
	/**
	 * 获取网络状态
	 * 
	 * @param context
	 * @return int
	 */
	public static int getNetworkType(Context context)
	{
		// Returns 0 when there is no active network or when the type is neither Wi-Fi nor mobile.
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		if (activeNetInfo != null)
		{
			int netType = activeNetInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI)
			{// wifi
				return 1;
			}
			else if (netType == ConnectivityManager.TYPE_MOBILE)
			{// mobile
				// For mobile networks the APN name comes from extraInfo. It is lowercased and then
				// compared exactly, so "CMWAP" gives NET_CMWAP (4), while a missing or unknown
				// name gives NET_OTHER (3).
				String extraInfo = activeNetInfo.getExtraInfo();
				if (extraInfo != null && !"".equals(extraInfo))
				{
					extraInfo = extraInfo.toLowerCase(Locale.getDefault());
					LogUtils.d(TAG, "extraInfo = " + extraInfo);
					if (extraInfo.equals("cmwap"))
					{// 10.0.0.172
						return NET_CMWAP;
					}
					else if (extraInfo.equals("uniwap"))
					{// 10.0.0.172
						return NET_UNIWAP;
					}
					else if (extraInfo.equals("3gwap"))
					{// 10.0.0.172
						return NET_3GWAP;
					}
					else if (extraInfo.equals("ctwap"))
					{// 10.0.0.200
						return NET_CTWAP;
					}
					else
					{
						return NET_OTHER;
					}
				}
				return NET_OTHER;
			}
		}
		return 0;
	}

	public static String nullToEmpty(String value)
	{
		return value == null ? "" : value;
	}

	public static class TlsSocketFactory extends SSLSocketFactory
	{
		/**
		 * Created during field initialization, which runs after super(truststore) and before the
		 * constructor body initializes the context.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException
		{
			super(truststore);

			// Server certificates are checked against the system trust store
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing null selects the system default trust store for server certificate checks.
			tmf.init((KeyStore) null);

			sslContext.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException
		{
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// If the host name does not match, verify throws and the socket is never returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException
		{
			// Returns an unconnected socket from the same TLS context.
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
