/*
 * Sends one HTTP GET or POST call, through HttpURLConnection or OkHttp, and turns the reply into a
 * WSResponse that is either passed to a listener or returned directly. ApiRequestBuilder fills the
 * request fields inherited from HttpUrlApiHelper (URL, params, headers, content body, security
 * settings), and build() hands back the configured request. executeAsyncRequest runs the transport
 * inside HandelApiRequest on the thread pool and reports to the listener when it finishes, while
 * executeSyncRequest runs it on the caller's thread and returns the result. Both paths use the
 * same pipeline: a transport call that fills a CITResponse, optional decryption in formatResponse,
 * a token-expiry check in validateResponse that clears the stored token and sends the request
 * again, and finally handleApiResponse. When a certificate is named by a string resource, HTTPS
 * calls trust only that certificate.
 */
package com.teldavo.apicall.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.teldavo.apicall.R;
import com.teldavo.apicall.model.CITApiResponse;
import com.teldavo.apicall.utils.AESEncrypter;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.EncryptionVO;
import com.teldavo.apicall.utils.HTTPLOG;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.apicall.utils.SharedPrefrenceUtil;
import com.teldavo.apicall.utils.WSResponse;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * Class contains http api request fetcher functions.
 */
public class HttpUrlApiRequest extends HttpUrlApiHelper {

    /**
     * Constructor
     */
    private HttpUrlApiRequest(Context context) {
        // Only ApiRequestBuilder can call this private constructor, so every instance starts with
        // the builder's defaults; the context is needed for network checks, string resources,
        // preferences and the certificate lookup.
        this.context = context;
    }

    /**
     * Records which execute method ran last; onPostExecute reads it to decide how to re-run the
     * request after a token expiry.
     */
    private boolean isAsyncRequest;

    /**
     * Counts the re-runs in executeSyncRequest after validateResponse rejects a response; it is a
     * field of the object, so counts add up across calls made on the same instance.
     */
    private int retryCount;

    /**
     * Timeouts are in milliseconds: 2 * 60 * 1000 = 120000, which is two minutes. The connect and
     * read timeouts apply to both transports; the write timeout is set only on the OkHttp client.
     */
    public int connectionTimeOut = 2 * 60 * 1000;
    public int readTimeOut = 2 * 60 * 1000;
    public int writeTimeOut = 2 * 60 * 1000;

    /**
     * For execute api request in AsyncTask.
     */
    public void executeAsyncRequest() {
        // Set before the task starts, so a token-expiry re-run from onPostExecute goes back
        // through this asynchronous path.
        isAsyncRequest = true;
        // With a null context nothing runs and no callback fires.
        if (context != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                // The progress UI is shown here on the calling thread and dismissed in
                // onPostExecute once the task finishes.
                showProgress();
                // Uses the shared thread pool rather than AsyncTask's serial default executor, so
                // several requests can be in flight at once.
                AsyncTask executor = new HandelApiRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                if (requestCallback != null) {
                    // Hands the running task to the caller, for example so it can keep the task or
                    // cancel it.
                    requestCallback.onRequestExecuted(executor);
                }
            } else {
                if (listener != null) {
                    // When offline, the error callback fires at once on this thread with code
                    // -1000 and the no-network string; no task is started and no progress is
                    // shown.
                    WSResponse wsResponse = new WSResponse();
                    wsResponse.setRequestCode(requestCode);
                    wsResponse.setResponseCode(-1000);
                    wsResponse.setResponse(null);
                    wsResponse.setErrorMessage(context.getString(R.string.api_no_network_msg_1));
                    wsResponse.setNetworkAvailable(false);
                    listener.onApiErrorCallback(wsResponse);
                }
            }
        }
    }

    /**
     * This function execute for execute api request synchronously
     */
    public WSResponse executeSyncRequest() {
        // Runs the chosen transport on the calling thread and returns the result instead of
        // calling the listener; because it does network I/O, it must not be called from the
        // Android main thread.
        isAsyncRequest = false;
        WSResponse wsResponse = new WSResponse();
        // With a null context, the empty WSResponse created above is returned unchanged.
        if (context != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                CITResponse citResponse;
                if (isOkHttp) {
                    citResponse = requestOkHttpAPI();
                } else {
                    citResponse = requestAPI();
                }
                // No body means the transport failed or the status was not 200, so the code,
                // message and network flag are copied from the transport result.
                if (citResponse.data == null) {
                    wsResponse.setRequestCode(requestCode);
                    wsResponse.setResponseCode(citResponse.responseCode);
                    wsResponse.setResponse(null);
                    wsResponse.setErrorMessage(citResponse.errorMessage);
                    wsResponse.setNetworkAvailable(citResponse.isNetworkAvailable);
                } else {
                    // The body is decrypted first, so the token check in validateResponse reads
                    // plain JSON.
                    String response = formatResponse(citResponse.data);
                    if (validateResponse(response)) {
                        return handleApiResponse(response);
                    } else {
                        // Retry cap: a first rejected attempt raises retryCount to 1 and re-runs,
                        // a second raises it to 2 and re-runs, and a third raises it to 3, which
                        // fails the test, so the third response is handled as it is. That makes
                        // three attempts at most.
                        if (++retryCount < 3) {
                            return executeSyncRequest();
                        } else {
                            return handleApiResponse(response);
                        }
                    }
                }
            } else {
                // The offline result uses the same -1000 code and message as the asynchronous
                // path.
                wsResponse.setRequestCode(requestCode);
                wsResponse.setResponseCode(-1000);
                wsResponse.setResponse(null);
                wsResponse.setErrorMessage(context.getString(R.string.api_no_network_msg_1));
                wsResponse.setNetworkAvailable(false);
            }
        }
        return wsResponse;
    }

    /**
     * Returns false only when token auth is on, the settings.success code of the body is in the
     * expired-code list, and the token retry budget is not used up; false tells the caller to send
     * the request again. Example: with expired codes [401] and a retry count of 2, the first two
     * 401 responses are rejected and the third is accepted. A null or empty response is always
     * accepted.
     */
    private boolean validateResponse(String response) {
        if (encryptionVO != null && !TextUtils.isEmpty(response)) {
            if (encryptionVO.isTokenAuthEnable()) {
                int successCode = getSuccessFromJson(response);
                // The int success code is autoboxed to Integer for the list lookup, and
                // tokenRetryCount grows by one per rejection until it reaches the configured
                // limit.
                if (encryptionVO.getTokenExpiredCode().contains(successCode) && tokenRetryCount < encryptionVO.getTokenRetryCount()) {
                    tokenRetryCount++;
                    // The expired token is cleared both on the encryption settings and in the
                    // shared preference before the retry.
                    encryptionVO.setToken(null);
                    SharedPrefrenceUtil.setPrefrence(context, "pref_app_ws_token", null);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the integer success field of the top-level settings object. When settings is missing,
     * optJSONObject returns null and the exception that follows is caught, so non-JSON, empty or
     * differently shaped bodies all give 0.
     */
    private int getSuccessFromJson(String response) {
        if (TextUtils.isEmpty(response)) return 0;
        try {
            JSONObject settingObj = new JSONObject(response).optJSONObject("settings");
            return settingObj.optInt("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decrypts the body with AES only when data encryption is on. If decryption throws, the
     * assignment never happens and the original text is returned; null and empty bodies are
     * returned as they are.
     */
    private String formatResponse(String response) {
        if (encryptionVO != null && !TextUtils.isEmpty(response)) {
            if (encryptionVO.isDataEncryptEnable()) {
                try {
                    AESEncrypter encrypter = new AESEncrypter(encryptionVO.getEncryptionKey());
                    HTTPLOG.i("HttpUrlApi", "Encrypted response >>" + response);
                    response = encrypter.decrypt(response);
                    HTTPLOG.i("HttpUrlApi", "Decrypted response >>" + response);
                } catch (Exception e) {
                    HTTPLOG.e("HttpUrlApi", "Error in decrypt text>>" + response);
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * The complete functionality will be perform inside AsyncTask for example : Add parameter, Add header in
     * request, execute request and handle response
     */
    public class HandelApiRequest extends AsyncTask<Void, Void, WSResponse> {

        /**
         * Cleared when validateResponse rejects the body; onPostExecute then re-runs the request
         * instead of calling the listener.
         */
        public boolean validate = true;

        /**
         * Private, so only the enclosing request creates tasks; as an inner class, each task reads
         * and writes the fields of that request.
         */
        private HandelApiRequest() {
        }

        @Override
        public WSResponse doInBackground(Void... params) {
            CITResponse result;
            if (isOkHttp) {
                result = requestOkHttpAPI();
            } else {
                result = requestAPI();
            }
            String response = result.data;
            if (response == null) {
                // A failed transport call becomes an error WSResponse only when a listener exists;
                // otherwise null is returned and onPostExecute only hides the progress.
                if (listener != null) {
                    WSResponse wsResponse = new WSResponse();
                    wsResponse.setRequestCode(requestCode);
                    wsResponse.setResponseCode(result.responseCode);
                    wsResponse.setResponse(null);
                    wsResponse.setErrorMessage(result.errorMessage);
                    wsResponse.setNetworkAvailable(result.isNetworkAvailable);
                    return wsResponse;
                } else {
                    return null;
                }
            } else {
                String response1 = formatResponse(response);
                if (validateResponse(response1)) {
                    return handleApiResponse(response1);
                }
                // Reached only when the token has expired; returning null with validate set to
                // false signals a re-run.
                validate = false;
            }
            return null;
        }

        @Override
        public void onPostExecute(WSResponse wsResponse) {
            // Progress is dismissed first in every case, including before a re-run, which shows it
            // again.
            dismissProgress();
            if (validate && listener != null && wsResponse != null) {
                // Only status 200 counts as success; any other code in the handled response goes
                // to the error callback.
                if (wsResponse.getResponseCode() == 200) {
                    listener.onApiSuccessCallback(wsResponse);
                } else {
                    listener.onApiErrorCallback(wsResponse);
                }
            } else if (!validate) {
                // token expired: retry the request
                if (isAsyncRequest) {
                    // The re-run creates a new task, because an AsyncTask instance can be executed
                    // only once.
                    executeAsyncRequest();
                } else {
                    executeSyncRequest();
                }
            }
        }
    }


    /**
     * Sends the request with OkHttp on the calling thread and returns the status, body and error
     * text in a CITResponse; data is non-null only for status 200. A new client is built on each
     * call with the configured timeouts and, when getSSLContext returns a context, its
     * certificate-only trust.
     */
    public CITResponse requestOkHttpAPI() {
        CITResponse citResponse = new CITResponse();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectionTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        SSLContext sslContext = getSSLContext();
        if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }
        OkHttpClient client = builder.build();

        try {
            // 502 is the preset code, so a failure before any status arrives reports 502 unless a
            // catch below replaces it.
            citResponse.responseCode = 502;
            citResponse.isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
            URL url = null;
            if (requestMethod == 0) {
                // For GET, the query is built into a local URL, so later runs of this request start
                // from the base URL.
                String builtUrl = NetworkUtils.buildURL(context, this.url, mapInputParams, allowEmptyParams, encryptionVO);
                // Only spaces are escaped; other characters in the URL pass through unchanged.
                url = new URL(builtUrl.replaceAll(" ", "%20"));
            } else {
                // Any requestMethod other than 0 is treated as POST on this path.
                url = new URL(this.url.replaceAll(" ", "%20"));
            }
            Request.Builder builder1 = new Request.Builder();
            try {
                builder1.url(url);
                builder1.addHeader("User-Agent", "android-httpclient");
            } catch (Exception e) {
                // A URL that OkHttp rejects ends the call with 502 and the connection-error
                // string.
                citResponse.responseCode = 502;
                citResponse.errorMessage = context.getString(R.string.api_connection_error);
                citResponse.data = null;
                return citResponse;
            }

            if (requestMethod == 0) {
                // For GET, every String header is added even when attachedHeader is false; values
                // of other types are skipped.
                if (mapHeader != null) {
                    for (Map.Entry<String, Object> entry : mapHeader.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            builder1.addHeader(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
            } else {
                // For POST, headers are added only when the last header() call passed a non-empty
                // map.
                if (attachedHeader && mapHeader != null) {
                    for (Map.Entry<String, Object> entry : mapHeader.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            builder1.addHeader(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
                if (content != null) {
                    String contentText;
                    // The JSON content type converts the content object to JSON; any other type
                    // sends the object's toString().
                    if (contentType == IApiConstants.ContentType.APPLICATION_JSON) {
                        contentText = CommonUtils.convertToJSON(content).toString();
                    } else {
                        contentText = content.toString();
                    }
                    builder1.addHeader("Content-length", contentText.length() + "");
                    // The media type from contentType becomes the body's Content-Type, so no
                    // separate header is set for it.
                    RequestBody body = RequestBody.create(MediaType.parse(contentType.getContentType()), contentText);
                    builder1.post(body);
                } else {
                    // An empty map is created so the multipart builder always receives a map, and
                    // it is stored on the request.
                    if (mapInputParams == null)
                        mapInputParams = new LinkedHashMap<String, Object>();
                    MultipartBody.Builder multipartBody = NetworkUtils.getMultipartBodyBuilder(context, mapInputParams, encryptionVO);
                    // If no builder comes back, no body is attached and OkHttp sends the request
                    // with its default GET method.
                    if (multipartBody != null) {
                        multipartBody.setType(MediaType.parse(IApiConstants.ContentType.MULTIPART_FORM_DATA.getContentType()));
                        builder1.post(multipartBody.build());
                    }
                }
            }
            // execute blocks until the response headers arrive.
            Response response = client.newCall(builder1.build()).execute();
            citResponse.responseCode = response.code();
            // Any status other than 200, including other 2xx codes, is treated as an error, with
            // OkHttp's status message as the text.
            if (citResponse.responseCode != 200) {
                citResponse.errorMessage = response.message();
                citResponse.data = null;
                return citResponse;
            } else {
                citResponse.data = response.body().string();
                return citResponse;
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            HTTPLOG.printLog("CONNECTION ERROR :: " + e.toString());
            citResponse.responseCode = 504;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        } catch (IOException e) {
            e.printStackTrace();
            HTTPLOG.printLog("IO ERROR :: " + e.toString());
            citResponse.responseCode = 500;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        } catch (Exception e) {
            e.printStackTrace();
            HTTPLOG.printLog("RESPONSE ERROR :: " + e.toString());

            citResponse.errorMessage = context.getString(R.string.api_server_error);

            // If the status was already 200 when the exception came, the result is turned into a
            // 500 with no data.
            if (citResponse.responseCode == 200) {
                citResponse.data = null;
                citResponse.responseCode = 500;
                citResponse.errorMessage = context.getString(R.string.api_server_error);
            }
            // These are exact class checks, so subclasses of these exceptions keep the codes set
            // above.
            if (e.getClass() == FileNotFoundException.class || e.getClass() == UnknownHostException.class || e.getClass() == IllegalStateException.class) {
                citResponse.responseCode = 502;
                citResponse.errorMessage = context.getString(R.string.api_bad_gateway_error);
                citResponse.data = null;
            } else if (e.getClass() == TimeoutException.class) {
                citResponse.responseCode = 504;
                citResponse.errorMessage = context.getString(R.string.api_connection_time_out);
            }
        }
        return citResponse;
    }


    /**
     * Same contract as requestOkHttpAPI but over HttpURLConnection: status, body for 200 or error
     * text otherwise, with 500 as the preset code.
     */
    public CITResponse requestAPI() {
        // Collect the response...
        CITResponse citResponse = new CITResponse();
        try {
            citResponse.responseCode = 500;
            citResponse.isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
            URL url = null;
            // Only 0 (GET) and 1 (POST) produce a URL; any other value leaves it null, and the
            // call ends below with 500 and the connection-error string.
            if (requestMethod == 0) {
                String builtUrl = NetworkUtils.buildURL(context, this.url, mapInputParams, allowEmptyParams, encryptionVO);
                url = new URL(builtUrl.replaceAll(" ", "%20"));
            } else if (requestMethod == 1) {
                url = new URL(this.url.replaceAll(" ", "%20"));
            }
            HttpURLConnection connection = null;
            if (url != null) {
                connection = (HttpURLConnection) url.openConnection();
            }
            if (connection == null) {
                citResponse.responseCode = 500;
                citResponse.errorMessage = context.getString(R.string.api_connection_error);
                citResponse.data = null;
                return citResponse;
            }
            connection.setConnectTimeout(connectionTimeOut);
            connection.setReadTimeout(readTimeOut);
            SSLContext sslContext = getSSLContext();
            // The certificate-only context is applied only to HTTPS connections; plain HTTP keeps
            // the default behaviour.
            if (sslContext != null && connection instanceof HttpsURLConnection) {
                HttpsURLConnection conn = (HttpsURLConnection) connection;
                conn.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection.addRequestProperty("User-Agent", "android-httpclient");
            // GET sends no body, so output is turned off; the query was already built into the URL
            // above.
            if (requestMethod == 0) {
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setDoOutput(false);
            } else {
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Connection", "Keep-Alive");
                // assign property parameters
                if (attachedHeader) {
                    // Custom headers and the Content-type line are sent only when attachedHeader
                    // is set, that is, when the last header() call passed a non-empty map;
                    // non-String header values are skipped.
                    if (mapHeader != null) {
                        for (Map.Entry<String, Object> entry : mapHeader.entrySet()) {
                            if (entry.getValue() instanceof String) {
                                connection.addRequestProperty(entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }
                    if (contentType != null)
                        connection.addRequestProperty("Content-type", contentType.getContentType());
                }
                // attach content body, converted to JSON when Content-Type is application_json
                if (content != null) {
                    String contentText;
                    if (contentType == IApiConstants.ContentType.APPLICATION_JSON) {
                        contentText = CommonUtils.convertToJSON(content).toString();
                    } else {
                        contentText = content.toString();
                    }
                    // Length is counted in UTF-8 bytes, not characters: "héllo" is 5 characters
                    // but 6 bytes.
                    byte[] contentBytes = contentText.getBytes("UTF-8");
                    // Content-length must be set before getOutputStream, because request
                    // properties cannot be changed once the connection is open.
                    connection.addRequestProperty("Content-length", contentBytes.length + "");
                    OutputStream outputStream = connection.getOutputStream();
                    DataOutputStream wr = new DataOutputStream(outputStream);
                    // The body is sent as UTF-8 bytes.
                    wr.write(contentBytes);
                    wr.flush();
                    wr.close();
                    outputStream.close();
                } else {
                    if (mapInputParams == null)
                        mapInputParams = new LinkedHashMap<String, Object>();
                    // The form entity supplies its own length and content type, which are copied
                    // into headers before the body is written to the connection.
                    HttpEntity entity = NetworkUtils.getHttpEntity(context,allowEmptyParams, mapInputParams, encryptionVO);
                    if (entity != null) {
                        connection.addRequestProperty("Content-length", entity.getContentLength() + "");
                        connection.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());
                        entity.writeTo(connection.getOutputStream());
                    }
                }

            }

            // For GET this opens the connection; for POST, getOutputStream has already opened it.
            connection.connect();
            citResponse.responseCode = connection.getResponseCode();
            if (citResponse.responseCode != 200) {
                // For non-200 codes, the server's error body, not a status message, becomes the
                // error text.
                citResponse.errorMessage = CommonUtils.convertStreamToString(connection.getErrorStream());
                citResponse.data = null;
            } else {
                InputStream input = connection.getInputStream();
                String inputData = CommonUtils.convertStreamToString(input);
                connection.disconnect();
                citResponse.data = inputData;
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            HTTPLOG.printLog("CONNECTION ERROR :: " + e.toString());
            citResponse.responseCode = 504;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        } catch (IOException e) {
            e.printStackTrace();
            HTTPLOG.printLog("IO ERROR :: " + e.toString());
            citResponse.responseCode = 500;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        } catch (Exception e) {
            e.printStackTrace();
            HTTPLOG.printLog("RESPONSE ERROR :: " + e.toString());
            if (citResponse.responseCode == 200) {
                citResponse.data = null;
                citResponse.responseCode = 500;
                citResponse.errorMessage = context.getString(R.string.api_server_error);
            }
            // The same exact class checks as in requestOkHttpAPI map these failures to 502 or 504.
            if (e.getClass() == FileNotFoundException.class || e.getClass() == UnknownHostException.class || e.getClass() == IllegalStateException.class) {
                citResponse.responseCode = 502;
                citResponse.errorMessage = context.getString(R.string.api_bad_gateway_error);
                citResponse.data = null;
            } else if (e.getClass() == TimeoutException.class) {
                citResponse.responseCode = 504;
                citResponse.errorMessage = context.getString(R.string.api_connection_time_out);
            }
        }
        return citResponse;
    }

    /**
     * This function use for self sign certificate validation....
     *
     * @return SSLContext
     */
    public SSLContext getSSLContext() {
        // Looks up the string resource api_ssl_crt_name, then a raw resource with that name, and
        // builds a TLS context whose only trusted CA is that one X.509 certificate. A missing
        // string resource makes getString throw, which is caught; an empty name or a missing raw
        // file falls through. In each of these cases null comes back and callers keep the default
        // trust.
        try {
            int resId = context.getResources().getIdentifier("api_ssl_crt_name", "string", context.getPackageName());
            String fileName = context.getResources().getString(resId);
            if (!TextUtils.isEmpty(fileName)) {
                int sslFileId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
                if (sslFileId != 0) {
                    SSLContext sslConext = null;
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    InputStream caInput = context.getResources().openRawResource(sslFileId);
                    java.security.cert.Certificate ca = null;
                    try {
                        ca = cf.generateCertificate(caInput);
                        System.out.println("ca=" + ((java.security.cert.X509Certificate) ca).getSubjectDN());
                    } finally {
                        // The stream is closed even when parsing fails.
                        caInput.close();
                    }
                    // Create a KeyStore containing our trusted CAs
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // load(null, null) initialises an empty key store so the single certificate
                    // entry can be added.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);
                    // Create a TrustManager that trusts the CAs in our KeyStore
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);
                    sslConext = SSLContext.getInstance("TLS");
                    sslConext.init(null, tmf.getTrustManagers(), null);
                    HTTPLOG.i("SSL", "SSLContext created...");
                    return sslConext;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This method handle default API response.
     * Contain complete response like : responseCode, errorMessage, response, requestCode
     */
    public <T> WSResponse handleApiResponse(String response) {
        // Logs the URL and the raw body, then passes the body, modelClass and requestCode to
        // CITApiResponse; returnCITResponse picks which of its two handlers runs.
        HTTPLOG.printLog("Api URL : " + url);
        HTTPLOG.printLog("Api Response : " + response);
        if (returnCITResponse) {
            return CITApiResponse.handleCITResponse(context, response, modelClass, requestCode);
        } else {
            return CITApiResponse.handleDefaultResponse(context, response, modelClass, requestCode);
        }
    }

    /**
     * <h2>Api request builder class</h2>
     * <p>
     * This class will use for build api request
     */
    public static class ApiRequestBuilder {

        /**
         * The request being configured; each setter writes straight into it and returns the
         * builder so calls can be chained.
         */
        public HttpUrlApiRequest request;

        public final String AUTH_REGEX = "(?<=\\:\\/\\/)(.*?)[\\:](.*?)(?=\\@)";

        public ApiRequestBuilder(Context context) {
            // Defaults: no headers attached, the default progress bar and form-urlencoded content.
            request = new HttpUrlApiRequest(context);
            //init
            request.attachedHeader = false;
            request.progressBarType = IApiConstants.ProgressBarType.DEFAULT;
            request.contentType = IApiConstants.ContentType.APPLICATION_FORM_URLENCODED;//default content type
        }

        public HttpUrlApiRequest build() {
            // checking for Encryption VO, disable if client not integrate security type
            if (request.encryptionVO != null) {
                // If none of checksum, encryption or token auth is on, the settings object is
                // dropped, so every later null check skips the security steps.
                boolean enable = request.encryptionVO.isChecksumAuthEnable() ||
                        request.encryptionVO.isDataEncryptEnable() ||
                        request.encryptionVO.isTokenAuthEnable();
                if (!enable) {
                    request.encryptionVO = null;
                }
            }
            return request;

        }

        /**
         * set api callback
         *
         * @param listener listener object
         * @return builder object
         */
        public ApiRequestBuilder callback(IWsCallBack<?> listener) {
            // A null listener is ignored and leaves any earlier listener in place.
            if (listener != null) {
                request.listener = listener;
                try {
                    // Only interfaces implemented directly by the listener's own class are
                    // examined, so the model class is found when that class names IWsCallBack with
                    // a concrete type, as an anonymous new IWsCallBack<Model>() does; the first
                    // match wins.
                    Type[] types = listener.getClass().getGenericInterfaces();
                    if (types != null && types.length > 0) {
                        for (int i = 0; i < types.length; i++) {
                            if (types[i] instanceof ParameterizedType) {
                                ParameterizedType type = (ParameterizedType) types[i];
                                if (type != null && type.getRawType() == IWsCallBack.class
                                        && type.getActualTypeArguments() != null && type.getActualTypeArguments().length > 0) {
                                    // If the type argument is itself parameterized or a type
                                    // variable, this cast throws, the exception is caught and
                                    // modelClass is left unchanged.
                                    request.modelClass = (Class) type.getActualTypeArguments()[0];
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Enable check sum security for api request
         * set secret key, will be used for generate API Checksum
         *
         * @param enable Boolean
         * @param key    String
         * @return builder object
         */
        public ApiRequestBuilder checksumAuthEnable(boolean enable, String key) {
            // One settings object is shared by the checksum, encryption and token setters, so they
            // can be called in any order and combined.
            if (request.encryptionVO == null) {
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setChecksumAuthEnable(enable);
            request.encryptionVO.setChecksumKey(key);
            return this;
        }

        /**
         * Enable data encryption security for api request
         *
         * @param enable Boolean
         * @param key    String
         * @return builder object
         */
        public ApiRequestBuilder dataEncryptEnable(boolean enable, String key) {
            if (request.encryptionVO == null) {
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setDataEncryptEnable(enable);
            request.encryptionVO.setEncryptionKey(key);
            return this;
        }

        /**
         * Attach header in api request
         *
         * @param mapHeader LinkedHashMap<String,Object>
         * @return builder object
         */
        public ApiRequestBuilder header(LinkedHashMap<String, Object> mapHeader) {
            // The first non-null map is stored as given, not copied, so later header() calls add
            // into the caller's map; passing null after a map has been stored makes putAll throw.
            if (request.mapHeader == null) {
                request.mapHeader = mapHeader;
            } else {
                request.mapHeader.putAll(mapHeader);
            }
            // Depends only on this call's map: header(one entry) followed by header(an empty map)
            // keeps the entry in mapHeader but sets attachedHeader to false, so POST requests then
            // send no custom headers.
            request.attachedHeader = (mapHeader != null && mapHeader.size() > 0);
            return this;
        }

        /**
         * Attach input parameter in api request
         *
         * @param mapInputParams LinkedHashMap<String,Object>
         * @return builder object
         */
        public ApiRequestBuilder params(LinkedHashMap<String, Object> mapInputParams) {
            // As with header(), the first map is kept by reference and later maps are merged into
            // it, with later keys overwriting earlier ones.
            if (request.mapInputParams == null) {
                request.mapInputParams = mapInputParams;
            } else {
                request.mapInputParams.putAll(mapInputParams);
            }
            return this;
        }

        /**
         * Set progressbar type
         *
         * @param progress ProgressBarType
         * @return builder object
         */
        public ApiRequestBuilder progressBarType(IApiConstants.ProgressBarType progress) {
            // A dialog already set through setProgressDialog forces CUSTOM, whatever is passed;
            // otherwise a null argument means DEFAULT. Calling setProgressDialog afterwards also
            // switches the type to CUSTOM.
            if (request.customDialog != null) {
                request.progressBarType = IApiConstants.ProgressBarType.CUSTOM;
            } else {
                request.progressBarType = (progress == null ? IApiConstants.ProgressBarType.DEFAULT : progress);
            }
            return this;
        }

        /**
         * Set api request url
         *
         * @param url String
         * @return builder object
         */
        public ApiRequestBuilder url(String url) {
            request.url = url;
            // check base64 authentication if its attached in url
            if (request.url.contains("@")) {
                try {
                    Pattern pattern = Pattern.compile(AUTH_REGEX);
                    if (pattern.matcher(url).find()) {
                        String authStr = url.substring(url.indexOf("//") + "//".length(), url.indexOf("@")).toString();
                        String basicAuth = Base64.encodeToString(authStr.getBytes(), Base64.NO_WRAP);
                        LinkedHashMap<String, Object> headerMap = new LinkedHashMap<String, Object>();
                        headerMap.put("Authorization", "Basic " + basicAuth);
                        header(headerMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Set progress-dialog
         *
         * @param progressDialog Dialog
         * @return builder object
         */
        public ApiRequestBuilder setProgressDialog(Dialog progressDialog) {
            // A null dialog is ignored and leaves the progress type as it was.
            if (progressDialog != null) {
                request.customDialog = progressDialog;
                request.progressBarType = IApiConstants.ProgressBarType.CUSTOM;
            }
            return this;
        }

        /**
         * Set message for progress loader
         *
         * @param progressMessage String
         * @return builder object
         */
        public ApiRequestBuilder progressMessage(String progressMessage) {
            request.progressMessage = progressMessage;
            return this;
        }

        /**
         * Enable token authentication, need to set some additional params.
         *
         * @param enable          Boolean
         * @param tokenKey        String
         * @param tokenUrl        String
         * @param token           String
         * @param tokenRetryCount int
         * @param expiredCode     List<Integer>
         * @return builder object
         */
        public ApiRequestBuilder tokenAuthEnable(boolean enable, String tokenKey, String tokenUrl, String token, int tokenRetryCount, List<Integer> expiredCode) {
            // All token settings are written together, so a later call replaces every one of them,
            // including the expired-code list and the retry limit that validateResponse reads.
            if (request.encryptionVO == null) {
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setTokenAuthEnable(enable);
            request.encryptionVO.setTokenURL(tokenUrl);
            request.encryptionVO.setToken(token);
            request.encryptionVO.setTokenKey(tokenKey);
            request.encryptionVO.setTokenExpiredCode(expiredCode);
            request.encryptionVO.setTokenRetryCount(tokenRetryCount);
            return this;
        }

        /**
         * Set api request content-type
         *
         * @param contentType ContentType
         * @return builder object
         */
        public ApiRequestBuilder contentType(IApiConstants.ContentType contentType) {
            request.contentType = contentType;
            return this;
        }

        /**
         * Set api request method type (0 for GET, 1 for POST)
         *
         * @param requestMethod Integer
         * @return builder object
         */
        public ApiRequestBuilder requestMethod(int requestMethod) {
            // 0 is GET. requestAPI accepts only 0 and 1, while requestOkHttpAPI sends any non-zero
            // value as POST.
            request.requestMethod = requestMethod;
            return this;
        }

        /**
         * Set api request content body
         *
         * @param content Object
         * @return builder object
         */
        public ApiRequestBuilder contentParam(Object content) {
            // When set, POST sends this object as the body and the params map is not sent.
            request.content = content;
            return this;
        }

        /**
         * Set request code for api
         *
         * @param requestCode String
         * @return builder object
         */
        public ApiRequestBuilder requestCode(String requestCode) {
            // Copied into each error WSResponse built here and passed to the response handlers.
            request.requestCode = requestCode;
            return this;
        }

        /**
         * Enable/disable api request log
         *
         * @param log Boolean
         * @return builder object
         */
        public ApiRequestBuilder log(boolean log) {
            // Writes a static field of HttpUrlApiHelper, so the setting applies to every request,
            // not just this one.
            HttpUrlApiHelper.log = log;
            return this;
        }

        /**
         * Set weather use OkHttp API for request.
         *
         * @param isOkHttp boolean
         * @return builder object
         */
        public ApiRequestBuilder callOkHttp(boolean isOkHttp) {
            // Selects requestOkHttpAPI instead of requestAPI in both execute paths.
            request.isOkHttp = isOkHttp;
            return this;
        }

        /**
         * Set whether the request is cancelable.
         *
         * @param cancel Boolean
         * @return builder object
         */
        public ApiRequestBuilder isCancelable(boolean cancel) {
            request.isCancelable = cancel;
            return this;
        }

        /**
         * Set weather need CITApiResponse or Not, if true it will return WSResponse in CITApiResponse Object
         *
         * @param required boolean
         * @return builder object
         */
        public ApiRequestBuilder returnCITResponse(boolean required) {
            // Selects handleCITResponse instead of handleDefaultResponse in handleApiResponse.
            request.returnCITResponse = required;
            return this;
        }

    }
}
