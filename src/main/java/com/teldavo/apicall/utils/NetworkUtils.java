package com.teldavo.apicall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.teldavo.apicall.model.FileDetail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class NetworkUtils implements IApiConstants {

    private static StringBuilder appendParam(StringBuilder urlcall, LinkedHashMap<String, Object> params, boolean isShowEmptyParam) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                if (entry.getValue() != null && entry.getValue() instanceof String && (isShowEmptyParam || (entry.getValue() != null && !TextUtils.isEmpty(((String) entry.getValue())))) && !CommonUtils.isEmpty(entry.getKey())) {
                    if (isShowEmptyParam) {
                        urlcall.append(entry.getKey().trim()).append("=").append(Uri.encode(String.valueOf(entry.getValue()).trim(), "@*-_.,:!?()/~'"));
                        urlcall.append("&");
                    } else {
                        if (!CommonUtils.isEmpty(String.valueOf(entry.getValue()))) {
                            urlcall.append(entry.getKey().trim()).append("=").append(Uri.encode(String.valueOf(entry.getValue()).trim(), "@*-_.,:!?()/~'"));
                            urlcall.append("&");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return urlcall;

    }

    private static MultipartEntityBuilder appendPostParam(MultipartEntityBuilder builder, boolean isShowEmptyParam, LinkedHashMap<String, Object> params) {
        if (params == null || params.size() <= 0) return null;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object entryObj = entry.getValue();
            if (entryObj instanceof File) { //Entry of the file of the request.
                File file = (File) entryObj;
                if (file.exists()) {
                    try {
                        builder.addPart(entry.getKey(), new FileBody(file));
                        if (HTTPLOG.isLogEnable())
                            HTTPLOG.d("Add#Param", "File >>" + entry.getKey() + ":" + file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return builder;
                    }
                }
            } else if (entryObj instanceof FileDetail) {
                FileDetail fileDetail = (FileDetail) entryObj;
                if (fileDetail != null && fileDetail.getFile() != null) {
                    File file = getFileFromFileDetail(fileDetail);
                    if (file.exists()) {
                        try {
                            builder.addPart(entry.getKey(), new FileBody(file));
                            if (HTTPLOG.isLogEnable())
                                HTTPLOG.d("Add#Param", "File >>" + entry.getKey() + ":" + file.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return builder;
                        }
                    }
                }
            } else {
                if (!isShowEmptyParam && (entryObj == null || TextUtils.isEmpty(String.valueOf(entryObj)))) {
                    continue;
                }
                builder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), org.apache.http.entity.ContentType.TEXT_PLAIN);
                if (HTTPLOG.isLogEnable())
                    HTTPLOG.d("Add#Param", "String >>" + entry.getKey() + ":" + String.valueOf(entry.getValue()));
            }
        }
        return builder;
    }

    /**
     * Creates the URL step automatically to encrypt URL if enables.
     *
     * @param context                               Context of the application.
     * @param url                                   URL of the request.
     * @param params                                Params of the request kept in hashing the object.
     * @param isShowEmptyParamOfStringInRequestURL show the empty string params in request.
     * @param enableEncryptionAuthVO                authentication helper of the request.
     *
     * @return String URL builded in query all parameter in it.
     */
    public static String buildURL(Context context, String url, LinkedHashMap<String, Object> params, boolean isShowEmptyParamOfStringInRequestURL, EncryptionVO enableEncryptionAuthVO) {
        StringBuilder URL = new StringBuilder();
        StringBuilder mURL = URL;
        try {
            mURL.append(url);
            if (params != null && params.size() > 0) {
                if (url.endsWith("?") || url.contains("?")) {
                    if (url.contains("?") && !url.endsWith("&")) {
                        mURL.append("&");
                    }
                } else {
                    mURL.append("?");
                }
                if (enableEncryptionAuthVO != null) {
                    mURL = getEncryptedURL(context, mURL, enableEncryptionAuthVO, params, isShowEmptyParamOfStringInRequestURL);
                } else {
                    mURL = appendParam(mURL, params, isShowEmptyParamOfStringInRequestURL);
                }
                if (!CommonUtils.isEmpty(mURL.toString())) {
                    String urlValue = mURL.toString().trim();
                    if (urlValue.endsWith("&") || urlValue.endsWith("?"))
                        urlValue = urlValue.substring(0, urlValue.length() - 1);
                    url = urlValue;

                } else {
                    url = mURL.toString();
                }
            } else {
                url = mURL.toString();
            }
        } catch (Exception e) {
            HTTPLOG.printLog("CreateURL Error :: " + e.getMessage());
            url = mURL.toString();
        }
        return url;
    }

    /**
     * Gets the encrypted URL by encrypting the URL parameters.
     *
     * @param context                               Context of the application.
     * @param urlString                             URL String is request path.
     * @param encryptionAuthVo                      authentication helper of the request.
     * @param params                                Params of the request kept in hashing the object.
     * @param isShowEmptyParamOfStringInRequestURL show the empty string params in request.
     *
     * @return the encrypted url
     */
    private static StringBuilder getEncryptedURL(Context context, StringBuilder urlString, EncryptionVO encryptionAuthVo, LinkedHashMap<String, Object> params, boolean isShowEmptyParamOfStringInRequestURL) {
        AESEncrypter aesEncrypter = null;
        try {

            if (encryptionAuthVo.isDataEncryptEnable()) {
                aesEncrypter = new AESEncrypter(encryptionAuthVo.getEncryptionKey());

            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }
        String aesUrl = "", Sha1Url = "", Sha1UrlPre = "";
        boolean isFirstEntry = true;

        /* Part 1: Check for authentication of token*/
        if (encryptionAuthVo.isTokenAuthEnable()) {
            String token = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", encryptionAuthVo.getToken());
            if (TextUtils.isEmpty(token)) {
                token = generateLiveWSToken(context, encryptionAuthVo, aesEncrypter);
            }
            params.put(encryptionAuthVo.getTokenKey(), token);
            urlString.append(encryptionAuthVo.getTokenKey());
            urlString.append("=");
            urlString.append(token);
            urlString.append("&");
        }

        /* Part 2: Check for sorting of the request parameters with key*/
        if (encryptionAuthVo.isChecksumAuthEnable()) {
            params = sortByKey(params);
        }

        /* Step 2: Part 1 Enable the Encryption and check sum authentication.*/
        if (encryptionAuthVo.isDataEncryptEnable() || encryptionAuthVo.isChecksumAuthEnable()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                if (entry.getValue() == null || !(entry.getValue() instanceof String))
                    continue;
                String val = String.valueOf(entry.getValue());
                if (!isShowEmptyParamOfStringInRequestURL && TextUtils.isEmpty(val)) {
                    continue;
                }
                String entryEncValue = "";
                try {
                    if (encryptionAuthVo.isDataEncryptEnable()) {
                        entryEncValue = aesEncrypter.encrypt(val);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isFirstEntry) {
                    isFirstEntry = false;
                    Sha1UrlPre = key + "=" + val;
                    if (!key.equalsIgnoreCase(encryptionAuthVo.getTokenKey()))
                        aesUrl = key + "=" + entryEncValue;
                } else {
                    Sha1UrlPre += key + "=" + val;
                    if (!key.equalsIgnoreCase(encryptionAuthVo.getTokenKey()))
                        aesUrl += "&" + key + "=" + entryEncValue;
                }

            }
        } else {
            urlString = appendParam(urlString, params, isShowEmptyParamOfStringInRequestURL);
        }

        /* Step 3: Part 1 Enable the sha1 encrypted in URL.*/
        if (encryptionAuthVo.isChecksumAuthEnable()) {
            HTTPLOG.i("HttpRequest", "Sha1Url Pre=" + Sha1UrlPre);
            Sha1Url = Sha1UrlPre;
            try {
                Sha1Url = AESEncrypter.getSHA1(Sha1UrlPre);

            } catch (Exception e) {
                e.printStackTrace();
            }
            HTTPLOG.i("HttpRequest", "Sha1Url final=" + Sha1Url);
            urlString.append(encryptionAuthVo.getChecksumKey());
            urlString.append("=");
            urlString.append(Sha1Url);
            urlString.append("&");
        }

        /* Step 4: Part 1 Enable the aes encrypted in URL.*/
        if (encryptionAuthVo.isDataEncryptEnable()) {
            HTTPLOG.i("HttpRequest", "aesUrl Final=" + aesUrl);
            urlString.append(aesUrl);
            urlString.append("&");
            urlString.append("ws_preview_type");
            urlString.append("=");
            urlString.append("Android");
        }

        return urlString;

    }

    /**
     * Generate live ws token for the request automatically.
     *
     * @param context          Context of the application.
     * @param encryptionAuthVo authentication helper of the request.
     * @param aesEncrypter     encrypter for all request.
     *
     * @return Generated ws token of the request.
     */
    public static String generateLiveWSToken(Context context, EncryptionVO encryptionAuthVo, AESEncrypter aesEncrypter) {
        String token = getTokenFromJson(getTokenFromWS(encryptionAuthVo, aesEncrypter, encryptionAuthVo.getTokenURL()), encryptionAuthVo);
        HTTPLOG.d("#Token#", TextUtils.isEmpty(token) ? "Token not received" : "Token received");
        SharedPrefrenceUtil.setPrefrence(context, "pref_app_ws_token", token);
        return token;
    }

    /**
     * Gets the encrypted post param of the request.
     *
     * @param context                               Context of the application.
     * @param isShowEmptyParamOfStringInRequestURL show the empty string params in request.
     * @param builder                               builder of the multi part request.
     * @param encryptionVO                          authentication helper in request.
     * @param params                                Params of the request kept in hashing the object.
     *
     * @return the encrypted post param
     */
    private static MultipartEntityBuilder getEncryptedPostParam(Context context, boolean isShowEmptyParamOfStringInRequestURL, MultipartEntityBuilder builder, EncryptionVO encryptionVO, LinkedHashMap<String, Object> params) {
        AESEncrypter aesEncrypter = null;
        try {

            if (encryptionVO.isDataEncryptEnable()) {
                aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());

            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }


        /* Step 1: Part 1 Enable the authentication of token in URL call.*/
        if (encryptionVO.isTokenAuthEnable()) {
            String prefToken = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", encryptionVO.getToken());
            if (TextUtils.isEmpty(prefToken)) {
                prefToken = generateLiveWSToken(context, encryptionVO, aesEncrypter);
            }


            params.put(encryptionVO.getTokenKey(), prefToken);

        }

        /* Part 2: Check for sorting of the request parameters with key*/
        if (params.size() > 0) {
            if (encryptionVO.isChecksumAuthEnable()) {
                params = sortByKey(params);
            }

            String Sha1Url = "", Sha1UrlPre = "";
            boolean isFirstEntry = true;
            /* Step 2: Part 1 Enable the encrypted url call by aes encryption.*/
            if (encryptionVO.isDataEncryptEnable() || encryptionVO.isChecksumAuthEnable()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    if (entry.getValue() == null) continue;
                    if (entry.getValue() instanceof File) { //Entry of the file of the request.
                        File file = (File) entry.getValue();
                        if (file.exists()) {
                            try {
                                builder.addPart(key, new FileBody(file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return builder;
                            }
                        }
                        if (isFirstEntry) {
                            isFirstEntry = false;
                            Sha1UrlPre = key + "=" + "";
                        } else {
                            Sha1UrlPre += key + "=" + "";
                        }
                        continue;
                    } else if (entry.getValue() instanceof FileDetail) { //Entry of the file of the request.

                        FileDetail fileDetail = (FileDetail) entry.getValue();
                        if (fileDetail.getFile() == null) continue;
                        File file = getFileFromFileDetail(fileDetail);
                        if (file.exists()) {
                            try {
                                builder.addPart(key, new FileBody(file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return builder;
                            }
                        }
                        if (isFirstEntry) {
                            isFirstEntry = false;
                            Sha1UrlPre = key + "=" + "";
                        } else {
                            Sha1UrlPre += key + "=" + "";
                        }
                        continue;
                    }
                    String val = String.valueOf(entry.getValue());
                    if (!isShowEmptyParamOfStringInRequestURL && TextUtils.isEmpty(val)) {
                        continue;
                    }
                    String entryEncValue = "";
                    try {
                        if (encryptionVO.isDataEncryptEnable()) {
                            entryEncValue = aesEncrypter.encrypt(val);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isFirstEntry) {
                        isFirstEntry = false;
                        Sha1UrlPre = key + "=" + val;
                    } else {
                        Sha1UrlPre += key + "=" + val;
                    }

                    if (encryptionVO.isDataEncryptEnable()) {
                        if (key.equalsIgnoreCase(encryptionVO.getTokenKey()))
                            builder.addTextBody(key, val, org.apache.http.entity.ContentType.TEXT_PLAIN);
                        else
                            builder.addTextBody(key, entryEncValue, org.apache.http.entity.ContentType.TEXT_PLAIN);
                    } else {
                        builder.addTextBody(key, val, org.apache.http.entity.ContentType.TEXT_PLAIN);

                    }
                }

            } else {

                builder = appendPostParam(builder, isShowEmptyParamOfStringInRequestURL, params);
            }


            /* Part 4: Check for authentication of sha1 is enable*/
            if (encryptionVO.isChecksumAuthEnable()) {
                HTTPLOG.i("HttpRequest", "SHA1 raw=" + Sha1UrlPre);
                Sha1Url = Sha1UrlPre;
                try {
                    /**
                     * Hash the raw parameter string with SHA-1 for the checksum.
                     */
                    Sha1Url = AESEncrypter.getSHA1(Sha1UrlPre);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                HTTPLOG.i("HttpRequest", "SHA1 Final=" + Sha1Url);
                builder.addTextBody(encryptionVO.getChecksumKey(), Sha1Url, org.apache.http.entity.ContentType.TEXT_PLAIN);

            }
            builder.addTextBody("ws_preview_type", "Android", org.apache.http.entity.ContentType.TEXT_PLAIN);

            return builder;
        } else
            return null;
    }

    /**
     * Gets the file from file detail for configuration cases.
     *
     * @param fileDetail configuration of the file.
     *
     * @return File of the fileDetail configuraiton.
     */
    private static File getFileFromFileDetail(FileDetail fileDetail) {
        File file;
        if (fileDetail.getTargetW() <= 0 && fileDetail.getTargetH() <= 0 && fileDetail.getQuality() <= 0) {
            file = fileDetail.getFile();
        } else {
            file = MediaUtils.compressImageFile(fileDetail.getFile(), fileDetail.getTargetW(), fileDetail.getTargetH(), fileDetail.getQuality());
        }
        return file;
    }

    /**
     * Gets the http entity of the request.
     *
     * @param context                               Context of the application.
     * @param isShowEmptyParamOfStringInRequestURL show the empty string params in request.
     * @param params                                Params of the request kept in hashing the object.
     * @param encryptionAuthVo                      authentication helper of the request.
     *
     * @return the http entity
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static HttpEntity getHttpEntity(Context context, boolean isShowEmptyParamOfStringInRequestURL, LinkedHashMap<String, Object> params, EncryptionVO encryptionAuthVo) throws IOException {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            if (encryptionAuthVo != null) {

                builder = getEncryptedPostParam(context, isShowEmptyParamOfStringInRequestURL, builder, encryptionAuthVo, params);
            } else if (params == null || params.size() == 0) {
                return builder.build();
            } else {
                builder = appendPostParam(builder, isShowEmptyParamOfStringInRequestURL, params);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder != null ? builder.build() : null;
    }

    /**
     * Gets the MediaType of the request for the uploading as form data.
     *
     * @param mimeType Contain the mime type of the request data.
     * @param file     File of the request kept in path.
     *
     * @return MediaType for form data in request.
     */
    private static MediaType getMediaType(String mimeType, File file) {
        if (!TextUtils.isEmpty(mimeType)) {
            try {
                return MediaType.parse(mimeType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mimeType + ". Error is " + e.getMessage());
            }
        }
        if (file != null) {
            try {
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
                if (extension != null)
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return MediaType.parse(mimeType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mimeType + ". Error is " + e.getMessage());
            }

        }
        return MediaType.parse("*/*");
    }

    /**
     * Gets the  multi part body builder of the request for the uploading as form data.
     *
     * @param context      Context of the application.
     * @param params       Params of the request kept in hashing the object.
     * @param encryptionVO authentication helper of the request.
     *
     * @return MultiPartBody builder for form data in request.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static MultipartBody.Builder getMultipartBodyBuilder(Context context,  LinkedHashMap<String, Object> params, EncryptionVO encryptionVO) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        try {
            if (encryptionVO != null) {
                builder = getEncryptedPostParam(context,  builder, encryptionVO, params);
            } else if (params == null || params.size() == 0) {
                return null;
            } else {
                builder = appendPostParam(builder,  params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Gets the token from json of the request.
     *
     * @param tokenJson Token Json which has ws token.
     * @param authVO    helper of encryption for token.
     *
     * @return the token from json
     */
    private static String getTokenFromJson(String tokenJson, EncryptionVO authVO) {
        String data = "";
        if (TextUtils.isEmpty(tokenJson))
            return data;
        try {
            JSONObject jsonObject = new JSONObject(tokenJson);
            JSONObject jobjData = jsonObject.optJSONObject("data");
            data = jobjData.optString(authVO.getTokenKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Gets the token response from the webservice if enable in the request.
     *
     * @param authVo       authentication helper of the request.
     * @param aesEncrypter encrypter helper of the request.
     * @param tokenUrl     Url of the request path.
     *
     * @return the token from ws
     */
    public static String getTokenFromWS(EncryptionVO authVo, AESEncrypter aesEncrypter, String tokenUrl) {
        String txtResponse = "";
        try {
            HTTPLOG.d("CreateTokenUrl", tokenUrl);
            URL url = new URL(tokenUrl);

            URLConnection urlConnection = url.openConnection();
            urlConnection.addRequestProperty("User-Agent", "android-httpclient");
            urlConnection.connect();

            BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = "";
            StringBuilder total = new StringBuilder();
            while((line=rd.readLine())!=null){
                total.append(line);
            }
            txtResponse = total.toString();

            /**
             * Check for the data encryption for the token response.
             */
            try {

                if (authVo.isDataEncryptEnable()) {
                    txtResponse = aesEncrypter.decrypt(txtResponse);
                }
            } catch (Exception e) {
                HTTPLOG.e("HttpRequest", "Error in token decrypt text>>" + txtResponse);
                e.printStackTrace();
            }


        } catch (Exception e) {

            HTTPLOG.d("RESPONSE ERROR", tokenUrl + ">>" + e.toString());
        }
        return txtResponse;
    }

    /**
     * Check to determine the network connection is connected or not.
     *
     * @param context Context of the application.
     *
     * @return true, if is internet connected
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connecManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfoInfo = connecManager.getActiveNetworkInfo();


        return activeNetInfoInfo != null && activeNetInfoInfo.isConnected();
    }

    /**
     * Sort by key all the request params.
     *
     * @param params1 Params of the request kept in hashing the object.
     *
     * @return sorted hassing of request.
     */
    private static LinkedHashMap<String, Object> sortByKey(LinkedHashMap<String, Object> params1) {
        try {

            if (params1 == null || params1.size() == 0)
                return params1;
            List<Map.Entry<String, Object>> list = new LinkedList<>(params1.entrySet());

            Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {

                @Override
                public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                    return (o1.getKey()).compareTo(o2.getKey());
                }
            });

            LinkedHashMap<String, Object> sortedHashMap = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : list) {
                sortedHashMap.put(entry.getKey(), entry.getValue());
            }
            return sortedHashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static MultipartBody.Builder appendPostParam(MultipartBody.Builder builder, LinkedHashMap<String, Object> params) {
        if (params.size() <= 0) return null;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object entryObj = entry.getValue();
            if (entryObj instanceof File) { //Entry of the file of the request.
                File file = (File) entryObj;
                if (file.exists()) {
                    try {
                        builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(getMediaType(null, file), file));
                        if (HTTPLOG.isLogEnable())
                            HTTPLOG.d("Add#Param", "File >>" + entry.getKey() + ":" + file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (entryObj instanceof FileDetail) {
                FileDetail fileDetail = (FileDetail) entryObj;
                if (fileDetail != null && fileDetail.getFile() != null) {
                    File file = getFileFromFileDetail(fileDetail);
                    if (file.exists()) {
                        try {
                            builder.addFormDataPart(entry.getKey(), !TextUtils.isEmpty(fileDetail.getFileName()) ? fileDetail.getFileName() : file.getName(), RequestBody.create(getMediaType(fileDetail.getMediaType(), file), file));
                            if (HTTPLOG.isLogEnable())
                                HTTPLOG.d("Add#Param", "File >>" + entry.getKey() + ":" + file.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                if (HTTPLOG.isLogEnable())
                    HTTPLOG.d("Add#Param", "String >>" + entry.getKey() + ":" + String.valueOf(entry.getValue()));
            }
        }
        return builder;
    }

    private static MultipartBody.Builder getEncryptedPostParam(Context context,  MultipartBody.Builder builder, EncryptionVO encryptionVO, LinkedHashMap<String, Object> params) {
        AESEncrypter aesEncrypter = null;
        try {

            if (encryptionVO.isDataEncryptEnable()) {
                aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());

            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }


        /* Step 1: Part 1 Enable the authentication of token in URL call.*/
        if (encryptionVO.isTokenAuthEnable()) {
            String prefToken = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", encryptionVO.getToken());
            if (TextUtils.isEmpty(prefToken)) {
                prefToken = generateLiveWSToken(context, encryptionVO, aesEncrypter);
            }
            params.put(encryptionVO.getTokenKey(), prefToken);

        }

        /* Part 2: Check for sorting of the request parameters with key*/
        if (params.size() > 0) {
            if (encryptionVO.isChecksumAuthEnable()) {
                params = sortByKey(params);
            }

            String Sha1Url = "", Sha1UrlPre = "";
            boolean isFirstEntry = true;
            /* Step 2: Part 1 Enable the encrypted url call by aes encryption.*/
            if (encryptionVO.isDataEncryptEnable() || encryptionVO.isChecksumAuthEnable()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    if (entry.getValue() == null) continue;
                    if (entry.getValue() instanceof File) { //Entry of the file of the request.
                        File file = (File) entry.getValue();
                        if (file.exists()) {
                            try {
                                builder.addFormDataPart(key, file.getName(), RequestBody.create(getMediaType(null, file), file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return builder;
                            }
                        }
                        if (isFirstEntry) {
                            isFirstEntry = false;
                            Sha1UrlPre = key + "=" + "";
                        } else {
                            Sha1UrlPre += key + "=" + "";
                        }
                        continue;
                    } else if (entry.getValue() instanceof FileDetail) { //Entry of the file of the request.

                        FileDetail fileDetail = (FileDetail) entry.getValue();
                        if (fileDetail.getFile() == null) continue;
                        File file = getFileFromFileDetail(fileDetail);
                        if (file.exists()) {
                            try {
                                builder.addFormDataPart(key, !TextUtils.isEmpty(fileDetail.getFileName()) ? fileDetail.getFileName() : file.getName(), RequestBody.create(getMediaType(fileDetail.getMediaType(), file), file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return builder;
                            }
                        }
                        if (isFirstEntry) {
                            isFirstEntry = false;
                            Sha1UrlPre = key + "=" + "";
                        } else {
                            Sha1UrlPre += key + "=" + "";
                        }
                        continue;
                    }

                    String val = String.valueOf(entry.getValue());
                    String entryEncValue = "";
                    try {
                        if (encryptionVO.isDataEncryptEnable()) {
                            entryEncValue = aesEncrypter.encrypt(val);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isFirstEntry) {
                        isFirstEntry = false;
                        Sha1UrlPre = key + "=" + val;
                    } else {
                        Sha1UrlPre += key + "=" + val;
                    }

                    if (encryptionVO.isDataEncryptEnable()) {
                        if (key.equalsIgnoreCase(encryptionVO.getTokenKey()))
                            builder.addFormDataPart(key, val);
                        else
                            builder.addFormDataPart(key, entryEncValue);
                    } else {
                        builder.addFormDataPart(key, val);

                    }
                }

            } else {
                builder = appendPostParam(builder,  params);
            }

            /* Part 4: Check for authentication of sha1 is enable*/
            if (encryptionVO.isChecksumAuthEnable()) {
                HTTPLOG.i("HttpRequest", "Sha1Url Pre=" + Sha1UrlPre);
                Sha1Url = Sha1UrlPre;
                try {

                    /**
                     * Hash the raw parameter string with SHA-1 for the checksum.
                     */
                    Sha1Url = AESEncrypter.getSHA1(Sha1UrlPre);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                HTTPLOG.i("HttpRequest", "Sha1Url final=" + Sha1Url);

                builder.addFormDataPart(encryptionVO.getChecksumKey(), Sha1Url);
            }
            builder.addFormDataPart("ws_preview_type", "Android");
            return builder;


        } else
            return null;
    }
}
