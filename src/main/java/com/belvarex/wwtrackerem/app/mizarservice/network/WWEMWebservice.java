/*
 * Client for the app's mobile REST backend, reached through a lazily created singleton that has
 * one method per endpoint. Each endpoint method turns a request bean into JSON with Gson and sends
 * it through one of the blocking GET/PUT/POST/DELETE helpers. It then wraps the reply in a
 * ResultEntity: a failure carrying an ErrorBean, or a success with the typed response stored under
 * GET_RESPONSE_OBJ_KEY. The helpers add a JSON content type, a browser-style Accept header and, on
 * request, a token that getRequestToken reloads from CommonSettingProvider through the static
 * context the constructor stores. A non-200 status, an I/O error or an empty PUT/POST/DELETE body
 * is replaced by the fixed SERVERERROR JSON, so a network failure still reaches the caller as a
 * status-0 document. The three base/point sync methods parse with the shared Jackson mapper and
 * detect failure by substring instead.
 */
package com.belvarex.wwtrackerem.app.mizarservice.network;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.mizarservice.network.webserviceres.WebServiceManager;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivationCodeBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBeanId;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Authenticate;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.BaseInfoBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.CPFActivation;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.CPFBaseBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.DailyPoint;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Email;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerUpdateRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GoalWeight;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MealProgressesRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberActivityEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberFoodEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberFoodUpdateEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberMealRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ModeBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ReminderRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ResetPassword;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SignUp;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncUserInfo;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncWeightTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.TimeZoneBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.TrackerMemberActivity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdatePoints;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdateUserSettings;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.WeightTracker;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.WeightTrackerEdit;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.BaseUserData;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.BaseWWData;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPointTracker;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.AuthenticateResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.BaseBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.BeforeExpiration;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.CheckActivationCode;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.CheckCPF;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.EmailBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberActivityResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberFoodResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberMealResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ProgressTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ReminderResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.SyncWeightTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.TokenBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.TrackerMemberActivityResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UpdateBaseInfoResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UseInfoResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UserLoginBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ZipCode;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.BaseUserDataResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.BaseWWDataResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncPointTrackerResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class WWEMWebservice {

    /**
     * Two backend choices, each with a display label returned by getName; this class reads only
     * serverType's value in getHOST.
     */
    public enum SERVER_TYPE {

        LOCAL("Local"), PRODUCT("Product");

        private String name;

        SERVER_TYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * Constant selector for the backend; with PRODUCT, isLocal is false, so BASE_HOST and HOST are
     * fixed to PROD_OUT when the class initialises, and getHOST takes its PRODUCT branch.
     */
    public final static SERVER_TYPE serverType = SERVER_TYPE.PRODUCT;

    private static final boolean isLocal = serverType == SERVER_TYPE.LOCAL;

    /**
     * Every helper multiplies this by 1000, so 300 becomes a 300000 ms connection timeout; the PUT
     * helper also applies it as the socket read timeout.
     */
    public final static int HTTP_TIME_OUT = 300;// seconds
    /**
     * Passed to configDefaultHttpCacheExpiry by every helper except the PUT helper, which leaves
     * the HttpUtils default in place.
     */
    public final static int HTTP_DEFAULT_CACHE_EXPIRY_TIME = 1;

    public final static String CHARSET_UTF8 = "utf-8";

    public final static String PROD_OUT = "https://app.example";

    public final static String BASE_HOST_LOCAL = "http://local-backend.example/mobilebackend";

    /**
     * Chosen once at class initialisation from isLocal; later code cannot switch it, since both
     * inputs are final constants.
     */
    public final static String BASE_HOST = isLocal ? BASE_HOST_LOCAL : PROD_OUT;

    /**
     * API root built once at class init; getHOST rebuilds the same suffix per call and can pick up
     * a system property, so the two may differ.
     */
    public final static String HOST = BASE_HOST + "/mobile/api/v1";

    public final static String REQUEST_APPLICATION_TYPE = "application/json";

    /**
     * Browser-style Accept list with q-weights, sent alongside the JSON Content-Type by every
     * helper except uploadImageMethod.
     */
    public final static String REQUEST_APPLICATION_TYPE_WEB = "text/xml,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5";

    public final static String REQUEST_HEADER = "Content-Type";

    public final static String REQUEST_HEADER_WEB = "Accept";

    /**
     * Single static Gson used both to serialise every request bean and to parse most responses,
     * including the status probe through BaseBean.
     */
    private static Gson gson = new Gson();

    /**
     * Static Jackson mapper used by checkBackEndMessage, verifyToken's fallback and the three sync
     * methods; it is configured in the constructor, which has always run before any instance
     * method can use it.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Computed per instance at construction from the external storage root; it ends in "/" so
     * createDIR and createFile can append a relative path directly.
     */
    String SDPATH = Environment.getExternalStorageDirectory() + "/";// 完整路径

    /**
     * Resolves the API root at call time: LOCAL gives the fixed local backend path; PRODUCT reads
     * the system property "wwem.host", falling back to PROD_OUT, so with the property unset the
     * result is PROD_OUT followed by "/mobile/api/v1". The default branch returns HOST only so the
     * switch compiles, since both enum values already return.
     */
    public static String getHOST() {
        switch (serverType) {
            case LOCAL:
                return "http://local-backend.example/mobilebackend" + "/mobile/api/v1";
            case PRODUCT:
                return System.getProperty("wwem.host", PROD_OUT) + "/mobile/api/v1";
            default:
                return HOST;
        }
    }

    /**
     * Each call builds a fresh HttpUtils and hands back its client, so the returned client shares
     * no timeout or cache settings with the request helpers, which each build their own HttpUtils.
     */
    public HttpClient getHttpClient() {
        HttpUtils httpUtils = new HttpUtils();
        return httpUtils.getHttpClient();
    }

    /**
     * Private so instances come only from getInstance; it publishes the context into the static
     * G_AppContext that getRequestToken and updateUserSettings read.
     */
    private WWEMWebservice(Context context) {
        G_AppContext = context;
        // Tells Jackson to skip JSON fields the target bean does not declare instead of throwing,
        // which the sync methods depend on when the server sends extra fields. Because the mapper
        // is static, the setting persists for all later reads.
        mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private static WWEMWebservice wwemWebservice = null;

    /**
     * Lazy singleton without synchronisation: the context from the first call is kept, and
     * arguments of later calls are ignored, so the first caller's context is the one stored in
     * G_AppContext for the process.
     */
    public static WWEMWebservice getInstance(Context context) {
        if (wwemWebservice == null) {
            wwemWebservice = new WWEMWebservice(context);
        }

        return wwemWebservice;
    }

    /**
     * Cached token; getRequestToken overwrites it from settings whenever a context is present, so
     * the initial value is returned only while G_AppContext is still null.
     */
    private static String USER_TOKEN = "token_t";

    /**
     * Set only by the constructor, so until getInstance has run once, token lookups fall back to
     * the cached value and updateUserSettings reads settings with a null context.
     */
    public static Context G_AppContext = null;

    /**
     * Synchronised with setRequestToken on the class lock; with a context it reloads the stored
     * token on every call, so a value set by setRequestToken lasts only until the next call here.
     */
    public synchronized static String getRequestToken() {
        if (G_AppContext != null) {
            USER_TOKEN = CommonSettingProvider.MainSet.getToken(G_AppContext);
        } else {
            LogUtils.d("G_AppContext == null");
        }
        return USER_TOKEN;
    }

    /**
     * Changes only the in-memory cache; when a context exists, the next getRequestToken replaces
     * it with the stored value.
     */
    public synchronized static void setRequestToken(String token) {
        USER_TOKEN = token;
    }

    /**
     * Blocking GET that returns the body text of a 200 reply; any other status or an I/O/HTTP
     * exception yields SERVERERROR. The token header is added only when needAddToken is true.
     */
    public String executeSimpleGetTxtRequest(String apiurl, boolean needAddToken) {
        String strRet = "";
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configDefaultHttpCacheExpiry(WWEMWebservice.HTTP_DEFAULT_CACHE_EXPIRY_TIME);
            httpUtils.configTimeout(HTTP_TIME_OUT * 1000);

            RequestParams params = new RequestParams();
            params.addHeader(WWEMWebservice.REQUEST_HEADER, WWEMWebservice.REQUEST_APPLICATION_TYPE);
            params.addHeader(WWEMWebservice.REQUEST_HEADER_WEB, WWEMWebservice.REQUEST_APPLICATION_TYPE_WEB);
            if (needAddToken) {
                params.addHeader("token", getRequestToken());
            }

            // sendSync blocks the calling thread until the response headers arrive, so callers
            // must run this off the UI thread.
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.GET, apiurl, params);

            int statusCode = responseStream.getStatusCode();
            // Only exactly 200 counts as success; a 201 or 204 reply is also replaced by
            // SERVERERROR.
            if (200 == statusCode) {
                // Unlike the PUT, POST and DELETE helpers, an empty 200 body is returned as an
                // empty string here rather than swapped for SERVERERROR.
                strRet = responseStream.readString();
            } else {
                strRet = WWEMWebservice.SERVERERROR;
            }
        } catch (SocketTimeoutException e) {
            LogUtils.w("executeSimpleGetRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (UnsupportedEncodingException e) {
            LogUtils.w("executeSimpleGetRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (IOException e) {
            LogUtils.w("executeSimpleGetRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (HttpException e) {
            LogUtils.w("executeSimpleGetRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        }

        return strRet;
    }

    /**
     * Private blocking PUT used by every update and sync method; it logs the URL and body, sets
     * both connect and read timeouts, and maps a non-200 status, an empty body, an exception or
     * OutOfMemoryError to SERVERERROR.
     */
    private String executeSimplePutTxtRequest(String apiurl, boolean needAddToken, String requestBody) {
        LogUtils.d("[Request Api:] " + apiurl);
        LogUtils.d("[Request Body:] " + requestBody);
        String strRet = "";
        int lenght = 0;
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configTimeout(HTTP_TIME_OUT * 1000);
            httpUtils.configSoTimeout(HTTP_TIME_OUT * 1000);

            RequestParams params = new RequestParams();
            params.addHeader(WWEMWebservice.REQUEST_HEADER, WWEMWebservice.REQUEST_APPLICATION_TYPE);
            params.addHeader(WWEMWebservice.REQUEST_HEADER_WEB, WWEMWebservice.REQUEST_APPLICATION_TYPE_WEB);
            if (needAddToken) {
                params.addHeader("token", getRequestToken());
            }
            // A null or empty body sends no entity at all; equalsIgnoreCase("") is just an
            // emptiness test, since case does not matter for an empty string.
            if (requestBody != null && !requestBody.equalsIgnoreCase("")) {
                params.setBodyEntity(new StringEntity(requestBody, WWEMWebservice.CHARSET_UTF8));
            }

            // Timestamp taken just before sending, so the logged duration covers the request and
            // reading the body.
            long s = System.currentTimeMillis();

            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.PUT, apiurl, params);

            // Read before the body is consumed, so the OutOfMemoryError handler can log how many
            // bytes the stream reported as available; available() is an estimate, not the full
            // body length.
            lenght = responseStream.getBaseStream().available();

            int statusCode = responseStream.getStatusCode();

            if (200 == statusCode) {
                strRet = responseStream.readString();
            } else {
                strRet = WWEMWebservice.SERVERERROR;
            }

            LogUtils.e(" spend time  : " + (System.currentTimeMillis() - s) + " ms");

            // Turns a 200 reply with an empty body into SERVERERROR, so callers never parse an
            // empty string from this helper.
            if (TextUtils.isEmpty(strRet)) {
                strRet = WWEMWebservice.SERVERERROR;
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.w("executeSimplePutTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (IOException e) {
            LogUtils.w("executeSimplePutTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (HttpException e) {
            LogUtils.w("executeSimplePutTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (OutOfMemoryError e) {
            LogUtils.e(" responseStream lenght : " + lenght);
            LogUtils.w("executeSimplePutTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        }
        return strRet;
    }

    /**
     * Creates only the last path element under SDPATH; File.mkdir returns false for an existing
     * directory or a missing parent, and that result is not checked, so the returned File may not
     * exist.
     */
    public File createDIR(String dirpath) {
        File dir = new File(SDPATH + dirpath);
        dir.mkdir();
        return dir;
    }

    /**
     * createNewFile leaves an existing file in place and returns false, which is ignored; it
     * throws IOException when the parent directory is absent.
     */
    public File createFile(String filepath) throws IOException {
        File file = new File(SDPATH + filepath);
        file.createNewFile();
        return file;
    }

    /**
     * Copies the input stream into SDPATH + dirpath + filename and returns that File, or null if
     * creating it threw. The input is read to its end but not closed here, so the caller keeps
     * ownership of it.
     */
    public File writeStreamToSDCard(String dirpath, String filename, InputStream input) {
        File path = null;

        OutputStream outStream = null;
        try {
            createDIR(dirpath);
            // The path is plain concatenation, so dirpath must end with a separator: "imgs/" and
            // "a.png" give SDPATH + "imgs/a.png", while "imgs" would give "imgsa.png".
            path = createFile(dirpath + filename);
            outStream = new FileOutputStream(path);

            byte buffer[] = new byte[4 * 1024];
            int count;
            // Copies in 4 KiB chunks until read returns -1; an IOException mid-copy leaves a
            // partial file and is only logged, and the path is still returned.
            while ((count = input.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
            }
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // When the file or stream could not be created, outStream is still null; the broad
            // Exception catch absorbs the resulting NullPointerException along with close
            // failures.
            try {
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Blocking POST returning the 200 body text; a non-200 status, an empty body or an I/O/HTTP
     * exception yields SERVERERROR. A null or empty requestBody sends the request with no entity.
     */
    public String executeSimplePostTxtRequest(String apiurl, boolean needAddToken, String requestBody) {
        String strRet = "";
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configDefaultHttpCacheExpiry(WWEMWebservice.HTTP_DEFAULT_CACHE_EXPIRY_TIME);
            httpUtils.configTimeout(HTTP_TIME_OUT * 1000);

            RequestParams params = new RequestParams();
            params.addHeader(WWEMWebservice.REQUEST_HEADER, WWEMWebservice.REQUEST_APPLICATION_TYPE);
            params.addHeader(WWEMWebservice.REQUEST_HEADER_WEB, WWEMWebservice.REQUEST_APPLICATION_TYPE_WEB);
            if (needAddToken) {
                params.addHeader("token", getRequestToken());
            }

            if (requestBody != null && !requestBody.equalsIgnoreCase("")) {
                params.setBodyEntity(new StringEntity(requestBody, WWEMWebservice.CHARSET_UTF8));
            }

            // The entity, if set, is the UTF-8 JSON string; the Content-Type header added above
            // labels it as JSON.
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, apiurl, params);

            int statusCode = responseStream.getStatusCode();
            if (200 == statusCode) {
                strRet = responseStream.readString();
            } else {
                strRet = WWEMWebservice.SERVERERROR;
            }

            // Converts an empty 200 body into SERVERERROR, so the status probe in every caller
            // always has JSON to parse.
            if (TextUtils.isEmpty(strRet)) {
                strRet = WWEMWebservice.SERVERERROR;
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (IOException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (HttpException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        }

        return strRet;
    }

    /**
     * Blocking DELETE with the same status and error mapping as the POST helper; the delete
     * methods in this class pass "" so no body entity is attached and the target id travels in the
     * URL.
     */
    public String executeSimpleDeleteTxtRequest(String apiurl, boolean needAddToken, String requestBody) {
        String strRet = "";
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configDefaultHttpCacheExpiry(WWEMWebservice.HTTP_DEFAULT_CACHE_EXPIRY_TIME);
            httpUtils.configTimeout(HTTP_TIME_OUT * 1000);

            RequestParams params = new RequestParams();
            params.addHeader(WWEMWebservice.REQUEST_HEADER, WWEMWebservice.REQUEST_APPLICATION_TYPE);
            params.addHeader(WWEMWebservice.REQUEST_HEADER_WEB, WWEMWebservice.REQUEST_APPLICATION_TYPE_WEB);
            if (needAddToken) {
                params.addHeader("token", getRequestToken());
            }

            if (requestBody != null && !requestBody.equalsIgnoreCase("")) {
                params.setBodyEntity(new StringEntity(requestBody, WWEMWebservice.CHARSET_UTF8));
            }

            // The DELETE request is built exactly like the POST one apart from the method,
            // including the JSON headers and optional token.
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.DELETE, apiurl, params);

            int statusCode = responseStream.getStatusCode();
            if (200 == statusCode) {
                strRet = responseStream.readString();
            } else {
                strRet = WWEMWebservice.SERVERERROR;
            }

            if (TextUtils.isEmpty(strRet)) {
                strRet = WWEMWebservice.SERVERERROR;
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.w("executeSimpleDeleteTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (IOException e) {
            LogUtils.w("executeSimpleDeleteTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (HttpException e) {
            LogUtils.w("executeSimpleDeleteTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        }

        return strRet;
    }

    /**
     * Same flow as the POST helper but with the HTTP method chosen by the caller, so one path can
     * send GET, PUT, POST or DELETE with identical header, body and error handling.
     */
    public String executeSimpleTxtRequest(String apiurl, boolean needAddToken, HttpRequest.HttpMethod method,
                                          String requestBody) {
        String strRet = "";
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configDefaultHttpCacheExpiry(WWEMWebservice.HTTP_DEFAULT_CACHE_EXPIRY_TIME);
            httpUtils.configTimeout(HTTP_TIME_OUT * 1000);

            RequestParams params = new RequestParams();
            params.addHeader(WWEMWebservice.REQUEST_HEADER, WWEMWebservice.REQUEST_APPLICATION_TYPE);
            params.addHeader(WWEMWebservice.REQUEST_HEADER_WEB, WWEMWebservice.REQUEST_APPLICATION_TYPE_WEB);
            if (needAddToken) {
                params.addHeader("token", getRequestToken());
            }

            if (requestBody != null && !requestBody.equalsIgnoreCase("")) {
                params.setBodyEntity(new StringEntity(requestBody, WWEMWebservice.CHARSET_UTF8));
            }

            // The method argument is passed straight to sendSync; a body is attached only if the
            // caller supplied a non-empty one, whatever the method.
            ResponseStream responseStream = httpUtils.sendSync(method, apiurl, params);

            int statusCode = responseStream.getStatusCode();
            if (200 == statusCode) {
                strRet = responseStream.readString();
            } else {
                strRet = WWEMWebservice.SERVERERROR;
            }

            if (TextUtils.isEmpty(strRet)) {
                strRet = WWEMWebservice.SERVERERROR;
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (IOException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (HttpException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        }

        return strRet;
    }

    /**
     * POSTs raw stream bytes of the given length as the body, without the JSON Content-Type,
     * Accept or token headers the other helpers add. Errors, non-200 statuses and empty bodies
     * become SERVERERROR.
     */
    public String uploadImageMethod(String apiurl, InputStream bitmapstream, long length) {
        String strRet = "";
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configDefaultHttpCacheExpiry(WWEMWebservice.HTTP_DEFAULT_CACHE_EXPIRY_TIME);
            httpUtils.configTimeout(HTTP_TIME_OUT * 1000);

            RequestParams params = new RequestParams();
            // The supplied length is passed to InputStreamUploadEntity with the stream, which this
            // method reads during sending but does not close.
            params.setBodyEntity(new InputStreamUploadEntity(bitmapstream, length));

            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, apiurl, params);

            int statusCode = responseStream.getStatusCode();
            if (200 == statusCode) {
                strRet = responseStream.readString();
            } else {
                strRet = WWEMWebservice.SERVERERROR;
            }

            if (TextUtils.isEmpty(strRet)) {
                strRet = WWEMWebservice.SERVERERROR;
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (IOException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (HttpException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        }

        return strRet;
    }

    /**
     * Like executeSimpleTxtRequest but with extra caller headers; order is the two default
     * headers, then rqstHeaders, then the token, so a caller header does not stop the token being
     * added too.
     */
    @SuppressWarnings("deprecation")
    public String executeStandardTxtRequest(String apiurl, boolean needAddToken, HttpRequest.HttpMethod method,
                                            String requestBody, List<Header> rqstHeaders) {
        String strRet = "";
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configDefaultHttpCacheExpiry(WWEMWebservice.HTTP_DEFAULT_CACHE_EXPIRY_TIME);
            httpUtils.configTimeout(HTTP_TIME_OUT * 1000);

            RequestParams params = new RequestParams();
            params.addHeader(WWEMWebservice.REQUEST_HEADER, WWEMWebservice.REQUEST_APPLICATION_TYPE);
            params.addHeader(WWEMWebservice.REQUEST_HEADER_WEB, WWEMWebservice.REQUEST_APPLICATION_TYPE_WEB);
            // A null list adds nothing; duplicates of Content-Type or Accept are added in addition
            // to the defaults rather than replacing them.
            if (rqstHeaders != null) {
                params.addHeaders(rqstHeaders);
            }
            if (needAddToken) {
                params.addHeader("token", getRequestToken());
            }

            if (requestBody != null && !requestBody.equalsIgnoreCase("")) {
                params.setBodyEntity(new StringEntity(requestBody, WWEMWebservice.CHARSET_UTF8));
            }

            ResponseStream responseStream = httpUtils.sendSync(method, apiurl, params);

            int statusCode = responseStream.getStatusCode();
            if (200 == statusCode) {
                strRet = responseStream.readString();
            } else {
                strRet = WWEMWebservice.SERVERERROR;
            }

            if (TextUtils.isEmpty(strRet)) {
                strRet = WWEMWebservice.SERVERERROR;
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (IOException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        } catch (HttpException e) {
            LogUtils.w("executeSimplePostTxtRequest()" + apiurl);
            e.printStackTrace();
            strRet = WWEMWebservice.SERVERERROR;
        }

        return strRet;
    }


    /**
     * Fixed failure document returned by every helper: status 0, an empty error code and the
     * network-unavailable message. Note the space after the colon in "status": 0, which is why the
     * sync methods test for both spacings.
     */
    private static final String SERVERERROR = "{\"status\": 0, \"error\": {\"code\": \"\", \"message\": \"A rede não está disponível\"}}";

    private static final String STATUS_OK = "\"status\":1";

    /**
     * Compact failure fragment with no space after the colon; it matches server replies written
     * that way but not SERVERERROR, which the sync methods test for separately.
     */
    private static final String STATUS_FAILURE = "\"status\":0";

    public static final String SYNC_ERROR_BODY = "A rede não está disponível";

    /**
     * Same text as the message inside SERVERERROR and SYNC_ERROR_BODY, exposed publicly so other
     * code can compare or show it.
     */
    public static final String NETWORK_ERROR = "A rede não está disponível";

    /**
     * Key under which every success path stores its typed response in ResultEntity; it is the only
     * key this class uses with putResponseObject.
     */
    public static final String GET_RESPONSE_OBJ_KEY = "GET_RESPONSE_OBJ_KEY";


    /**
     * POSTs the CPF bean without a token. The reply is probed through BaseBean: status "0" gives a
     * failure with the ErrorBean, otherwise a success holding CheckCPF. A network failure arrives
     * as SERVERERROR and takes the failure branch.
     */
    public ResultEntity checkCPF(CPFBaseBean postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.checkCPF);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        // The comparison is written "0".equalsIgnoreCase(status), so a null status compares false
        // and is treated as success. The body is parsed a second time into the concrete type, and
        // invalid JSON makes Gson throw out of this method.
        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, CheckCPF.class)));
        }

        return resultEntity;
    }

    /**
     * Unauthenticated POST of the activation code; a success stores a CheckActivationCode, and a
     * status-"0" reply stores its ErrorBean.
     */
    public ResultEntity checkActivationCode(ActivationCodeBean postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.checkActivationCode);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, CheckActivationCode.class)));
        }

        return resultEntity;
    }

    /**
     * Unauthenticated POST of the email bean; on success the reply is parsed as a TokenBean, so
     * the email check shares the token-bearing reply shape used by signUp and bindActivationCode.
     */
    public ResultEntity checkMail(Email postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.checkEmail);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {

            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, TokenBean.class)));
        }

        return resultEntity;
    }

    /**
     * Returns a plain map instead of a ResultEntity: "success" plus either "errorBean" on failure,
     * or every top-level field of the reply parsed by Jackson on success.
     */
    public Map<String, Object> checkBackEndMessage(Email postEntity) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.checkBackEndMessage);
            String strRet = gson.toJson(postEntity);
            strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
            LogUtils.d(apiUrl);
            LogUtils.d(strRet);
            if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
                map.put("success", false);
                map.put("errorBean", gson.fromJson(strRet, ErrorBean.class));
            } else {
                // The Jackson map replaces the empty map, so a server field named "success" is
                // overwritten by the put that follows.
                map = mapper.readValue(strRet, Map.class);
                map.put("success", true);
            }
        } catch (IOException e) {
            map.put("success", false);
            map.put("errorBean", e);
        }
        return map;
    }

    /**
     * Unauthenticated POST creating an account; a success yields a TokenBean. The bean is
     * serialised a second time only for the debug log.
     */
    public ResultEntity signUp(SignUp postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.signUp);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(gson.toJson(postEntity));
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {

            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, TokenBean.class)));
        }

        return resultEntity;
    }

    /**
     * Unauthenticated login POST. Unlike most methods, the status probe and both parses sit inside
     * a try, so a malformed or empty reply becomes a failure instead of an exception.
     */
    public ResultEntity authenticate(Authenticate postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.authenticate);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);
        try {
            if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
                resultEntity = new ResultEntity(false);
                // The failure body is parsed as AuthenticateResponse and stored in errorBean, so
                // that class must be assignable to the field's type and callers can downcast for
                // extra fields.
                resultEntity.errorBean = (gson.fromJson(strRet, AuthenticateResponse.class));
            } else {

                resultEntity = new ResultEntity(true);
                // A successful login is parsed as BeforeExpiration rather than a token bean.
                resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, BeforeExpiration.class)));
            }
        } catch (Exception e) {

            e.printStackTrace();

            resultEntity = new ResultEntity(false);

            ErrorBean errorBean = new ErrorBean();

            com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Error error = new com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Error();
            error.setCode("");
            error.setMessage("A rede não está disponível");
            errorBean.error = error;

            resultEntity.errorBean = errorBean;

        }

        return resultEntity;
    }

    /**
     * Unauthenticated POST; success yields an EmailBean. On failure it also copies the reply's
     * top-level "name" into resultEntity.map when present and non-empty, so callers can show it
     * alongside the error.
     */
    public ResultEntity retrievePassword(CPFBaseBean postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.retrievePassword);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
            try {
                // Parsed again with org.json only to read "name"; optString returns "" when the
                // key is absent, and a JSONException is only logged, leaving the failure entity
                // intact.
                JSONObject jsonObject = new JSONObject(strRet);
                String name = jsonObject.optString("name", "");
                if (!TextUtils.isEmpty(name)) {
                    resultEntity.map.put("name", jsonObject.optString("name", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, EmailBean.class)));
        }


        return resultEntity;
    }

    /**
     * Unauthenticated POST that, on success, parses the reply into the same EmailBean type that
     * retrievePassword uses.
     */
    public ResultEntity retrieveEmail(CPFBaseBean postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.retrieveEmail);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, EmailBean.class)));
        }

        return resultEntity;
    }

    /**
     * Unauthenticated GET: the zip code string is passed to returnApiUrl as a URL argument rather
     * than sent as a body; success yields a ZipCode.
     */
    public ResultEntity checkZipcode(String postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.checkZipcode, postEntity);
        // The GET helper returns "" for an empty 200 body, in which case Gson yields null and the
        // status probe below cannot read a status.
        String strRet = executeSimpleGetTxtRequest(apiUrl, false);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, ZipCode.class)));
        }

        return resultEntity;
    }

    /**
     * Unauthenticated POST linking a CPF to an activation code; success yields a TokenBean.
     */
    public ResultEntity bindActivationCode(CPFActivation postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.bindActivationCode);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, false, strRet);
        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, TokenBean.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated GET for the user's profile, parsed into UserLoginBean after the empty
     * week-date fields are rewritten.
     */
    public ResultEntity getUserInfo() {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.getUserInfo);
        String strRet = executeSimpleGetTxtRequest(apiUrl, true);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);

            // empty week dates are sent as "-1" so they parse as numbers
            String finder0 = "\"weekDate\":\"\"";
            String replace = "\"weekDate\":\"-1\"";

            String finder1 = "\"dateOfWeekDate\":\"\"";
            String replace1 = "\"dateOfWeekDate\":\"-1\"";

            // The rewrite is gated on weekDate alone: {"weekDate":"","dateOfWeekDate":""} becomes
            // both "-1", but an empty dateOfWeekDate with a filled weekDate is left as "".
            // Matching is exact, so a space after the colon is not found.
            if (StringUtils.contains(strRet, finder0)) {
                strRet = StringUtils.replace(strRet, finder0, replace);
                strRet = StringUtils.replace(strRet, finder1, replace1);
            }

            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, UserLoginBean.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of the base profile fields; success stores UpdateBaseInfoResponse.
     */
    public ResultEntity updateBaseInfo(BaseInfoBean postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateBaseInfo);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePutTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, UpdateBaseInfoResponse.class)));
        }

        return resultEntity;
    }


    /**
     * Uses the addFoodTracker endpoint but with PUT, while addFoodTracker POSTs to it; the method
     * alone tells the server update from create. Success stores a FoodTrackerResponse.
     */
    public ResultEntity updateFoodTracker(FoodTrackerUpdateRequest postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addFoodTracker);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(postEntity));

        ResultEntity resultEntity;
        LogUtils.v(gson.toJson(postEntity));
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, FoodTrackerResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of meal progress; success is parsed as ProgressTrackerResponse.
     */
    public ResultEntity updateSelectedMeals(MealProgressesRequest mealProgressesRequest) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateSelectedMeals);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(mealProgressesRequest));

        ResultEntity resultEntity;
        LogUtils.v(gson.toJson(mealProgressesRequest));
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, ProgressTrackerResponse.class)));
        }

        return resultEntity;
    }


    /**
     * Authenticated PUT of the mode bean; the success reply is read as a TokenBean.
     */
    public ResultEntity updateMode(ModeBean postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateMode);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePutTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, TokenBean.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT; success carries no response object, so callers only learn pass or fail.
     */
    public ResultEntity updateGoalWeight(GoalWeight postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateGoalWeight);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePutTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated POST adding a weight entry; on success nothing is stored under
     * GET_RESPONSE_OBJ_KEY.
     */
    public ResultEntity addWeightTracker(WeightTracker postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addWeightTracker);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {

            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT editing a weight entry; like addWeightTracker, success carries no payload.
     */
    public ResultEntity updateWeightTracker(WeightTrackerEdit postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateWeightTracker);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePutTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT that uploads the weight history and returns the server's merged view as
     * SyncWeightTrackerResponse. It logs the request, URL and reply at error level as well as
     * debug.
     */
    public ResultEntity syncWeightTracker(SyncWeightTrackerRequest postEntity) {
        LogUtils.e("[weight tracker] :" + gson.toJson(postEntity));
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.syncWeightTracker);
        LogUtils.e("[weight tracker] :" + apiUrl);

        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(postEntity));
        LogUtils.e("[weight tracker] :" + strRet);

        ResultEntity resultEntity;
        LogUtils.d(gson.toJson(postEntity));
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
            LogUtils.e("[weight tracker] :error ");
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(
                    GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, SyncWeightTrackerResponse.class)));
            LogUtils.e("[weight tracker] :success ");
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of UpdatePoints; success has no payload.
     */
    public ResultEntity updatePoint(UpdatePoints postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updatePoint);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePutTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Sends the same body type to the same updatePoint endpoint as updatePoint, so the two differ
     * only in what the caller puts in the bean.
     */
    public ResultEntity updateFirstLoseWeight(UpdatePoints postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updatePoint);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePutTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated POST to the addFavority endpoint; success parses a Favorite.
     */
    public ResultEntity addFavorite(FavoriteBean postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addFavority);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, Favorite.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated DELETE whose type and item ids are passed into the URL; the success reply is
     * also parsed as a Favorite.
     */
    public ResultEntity deleteFavorite(String typeID, String itemId) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.deleteFavority, typeID, itemId);
        String strRet = executeSimpleDeleteTxtRequest(apiUrl, true, "");

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, Favorite.class)));
        }

        return resultEntity;
    }

    /**
     * Posts a TrackerMemberActivity to the same addActivityTracker endpoint that
     * addActivityTracker uses with ActivityTrackerBean, but parses success as
     * TrackerMemberActivityResponse.
     */
    public ResultEntity addActivityToTracker(TrackerMemberActivity postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addActivityTracker);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, TrackerMemberActivityResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of the full point-tracker sync. Failure is found by substring and both
     * outcomes are parsed with Jackson, whose setting set in the constructor skips unknown fields
     * in the large response.
     */
    public ResultEntity syncPointTrackerData(SyncPointTracker bean) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.syncPointTrackerData);
        String request = gson.toJson(bean);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, request);
        // The timer starts after the request returns, so the logged difference measures only
        // parsing.
        long s = System.currentTimeMillis();

        ResultEntity resultEntity = null;
        try {
            // Failure is detected by a substring match on "\"status\":0" or "\"status\": 0", not
            // by parsing BaseBean. The spaced form is what SERVERERROR contains.
            if (StringUtils.contains(strRet, STATUS_FAILURE) || StringUtils.contains(strRet, "\"status\": 0")) {
                resultEntity = new ResultEntity(false);
                // Read with Jackson here, unlike the Gson-based methods, so the unknown-property
                // setting applies to the error body too.
                resultEntity.errorBean = (mapper.readValue(strRet, ErrorBean.class));
            } else {
                resultEntity = new ResultEntity(true);
                LogUtils.d(strRet);

                resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                        (mapper.readValue(strRet, SyncPointTrackerResponse.class)));
                long e = System.currentTimeMillis();
                LogUtils.e("%%%%%%%%%%%%%%%%%%%%%%%" + (e - s));
                LogUtils.e("%%%%%%%%%%%%%%%%%%%%%%%" + new Date().toString());
            }

        } catch (JsonParseException e1) {
            e1.printStackTrace();
        } catch (JsonMappingException e1) {
            e1.printStackTrace();
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return resultEntity;

    }

    /**
     * Authenticated POST creating a member food; success stores MemberFoodResponse.
     * updateMemberFood PUTs to the same endpoint.
     */
    public ResultEntity addMemberFoodEntity(MemberFoodEntity postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addMemberFood);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, MemberFoodResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated POST to the addActivity endpoint; success stores MemberActivityResponse.
     */
    public ResultEntity addMemberActivity(MemberActivityEntity postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addActivity);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, MemberActivityResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated POST of an ActivityTrackerBean; success stores ActivityTrackerResponse, the
     * same type updateActivityTracker returns.
     */
    public ResultEntity addActivityTracker(ActivityTrackerBean postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addActivityTracker);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, ActivityTrackerResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated POST creating a food tracker entry; updateFoodTracker PUTs to this same
     * endpoint.
     */
    public ResultEntity addFoodTracker(FoodTrackerRequest postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addFoodTracker);
        LogUtils.d("url: " + apiUrl);
        LogUtils.d("request body: " + gson.toJson(postEntity));
        String strRet = executeSimplePostTxtRequest(apiUrl, true, gson.toJson(postEntity));

        ResultEntity resultEntity;
        LogUtils.d("response: " + strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, FoodTrackerResponse.class)));
        }

        return resultEntity;
    }

    /**
     * The numeric id is turned into a URL argument by concatenation, e.g. 42 becomes "42"; no body
     * is sent, and success carries no payload.
     */
    public ResultEntity deleteActivityTracker(long postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.deleteActivityTracker, postEntity + "");
        String strRet = executeSimpleDeleteTxtRequest(apiUrl, true, "");

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of the tracker entry with its id; success stores ActivityTrackerResponse.
     */
    public ResultEntity updateActivityTracker(ActivityTrackerBeanId postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateActivityTracker);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(postEntity));

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                    (gson.fromJson(strRet, ActivityTrackerResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT, so the token header identifies the account being changed; success has no
     * payload.
     */
    public ResultEntity resetPassword(ResetPassword resetPassword) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.resetPassword);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(resetPassword));

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Fills two fields from local settings before the authenticated PUT, then on success copies
     * userInfo.firstSimpleStartDate from the reply into resultEntity.map.
     */
    public ResultEntity updateUserSettings(UpdateUserSettings updateUserSettings) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateUserSettings);
        // An empty or null expressReason is replaced with the stored one, or "" when nothing is
        // stored, so the field is never sent as null from this path.
        if (TextUtils.isEmpty(updateUserSettings.getExpressReason())) {
            updateUserSettings.setExpressReason(
                    CommonSettingProvider.PersonalInfo.getExpressReason(G_AppContext) == null
                            ? ""
                            : CommonSettingProvider.PersonalInfo.getExpressReason(G_AppContext));
        }
        // A start date below 1 is replaced by the stored date, or by 10 when that is also below 1:
        // request 0 with stored 0 sends 10, and request 0 with stored 1700 sends 1700.
        if (updateUserSettings.getFirstSimpleStartDate() < 1L) {
            updateUserSettings
                    .setFirstSimpleStartDate(
                            CommonSettingProvider.PersonalInfo.getFirstSimpleStartDate(G_AppContext) < 1L ? 10L
                                    : CommonSettingProvider.PersonalInfo.getFirstSimpleStartDate(G_AppContext));
        }
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(updateUserSettings));

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            // opt returns the value as org.json parsed it (a number or string), so callers reading
            // map must handle that type; a JSONException is only logged.
            try {
                JSONObject jsonObject = new JSONObject(strRet);
                JSONObject userInfo = jsonObject.optJSONObject("userInfo");
                resultEntity.map.put("firstSimpleStartDate", userInfo.opt("firstSimpleStartDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultEntity;
    }

    /**
     * Authenticated DELETE by numeric id in the URL; no payload on success.
     */
    public ResultEntity deleteMemberFood(long postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.deleteMemberFood, postEntity + "");
        String strRet = executeSimpleDeleteTxtRequest(apiUrl, true, "");

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated DELETE of a member activity by id; follows the same status handling as the
     * other deletes.
     */
    public ResultEntity deleteMemberActivity(long postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.deleteMemberActivity, postEntity + "");
        String strRet = executeSimpleDeleteTxtRequest(apiUrl, true, "");

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of reminder settings; success carries no payload, while getReminderSetting
     * reads them back.
     */
    public ResultEntity updateReminderSetting(ReminderRequest reminderRequest) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateReminderSetting);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(reminderRequest));

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated GET; success stores ReminderResponse.
     */
    public ResultEntity getReminderSetting() {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.getReminderSetting);
        String strRet = executeSimpleGetTxtRequest(apiUrl, true);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, ReminderResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated POST creating a member meal; success stores MemberMealResponse.
     */
    public ResultEntity addMemberMeal(MemberMealRequest postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addMemberMeal);
        String strRet = gson.toJson(postEntity);
        strRet = executeSimplePostTxtRequest(apiUrl, true, strRet);

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, MemberMealResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated DELETE of a member meal by id in the URL; no payload on success.
     */
    public ResultEntity deleteMemberMeal(long postEntity) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.deleteMemberMeal, postEntity + "");
        String strRet = executeSimpleDeleteTxtRequest(apiUrl, true, "");

        ResultEntity resultEntity;
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated GET whose pass/fail is the only result, so callers can test whether the stored
     * token is still accepted.
     */
    public ResultEntity verifyToken() {
        ResultEntity resultEntity;
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.verifyToken);
        try {
            String strRet = executeSimpleGetTxtRequest(apiUrl, true);
            LogUtils.d(apiUrl);
            LogUtils.d(strRet);

            if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
                resultEntity = new ResultEntity(false);
                resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
            } else {
                resultEntity = new ResultEntity(true);
            }
        } catch (Exception e) {
            resultEntity = new ResultEntity(false);
            try {
                resultEntity.errorBean = (mapper.readValue(SERVERERROR, ErrorBean.class));
            } catch (JsonParseException e1) {
                e1.printStackTrace();
            } catch (JsonMappingException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT to the addMemberFood endpoint that addMemberFoodEntity POSTs to; success
     * has no payload.
     */
    public ResultEntity updateMemberFood(MemberFoodUpdateEntity postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.addMemberFood);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(postEntity));

        ResultEntity resultEntity;
        LogUtils.v(gson.toJson(postEntity));
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of user info; success stores UseInfoResponse.
     */
    public ResultEntity syncUserInfo(SyncUserInfo postEntity) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.syncUserInfo);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(postEntity));

        ResultEntity resultEntity;
        LogUtils.v(gson.toJson(postEntity));
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
            resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY, (gson.fromJson(strRet, UseInfoResponse.class)));
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of one day's points; it logs the URL, body and reply at error level and
     * again at debug, and success has no payload.
     */
    public ResultEntity updateDailyPoint(DailyPoint dpt) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.updateDailyPoint);

        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(dpt));

        ResultEntity resultEntity;
        LogUtils.e("=================updateDailyPoint==================");
        LogUtils.e(apiUrl);
        LogUtils.e("updateDailyPoint dpt::" + gson.toJson(dpt));
        LogUtils.e(strRet);

        LogUtils.e("===================updateDailyPoint================");
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }

    /**
     * Authenticated PUT of the base data set, using the same substring failure test as
     * syncPointTrackerData but returning a populated failure when parsing fails.
     */
    public ResultEntity syncBaseWWData(BaseWWData bean) {

        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.syncBaseWWData);
        String request = gson.toJson(bean);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, request);
        long s = System.currentTimeMillis();

        ResultEntity resultEntity = null;
        ErrorBean errorBean = null;
        try {
            // Parses SERVERERROR first to have a fallback ErrorBean; if even that throws, the
            // fallback stays null and the catch blocks return a failure without an errorBean.
            errorBean = mapper.readValue(SERVERERROR, ErrorBean.class);
            if (StringUtils.contains(strRet, STATUS_FAILURE) || StringUtils.contains(strRet, "\"status\": 0")) {
                resultEntity = new ResultEntity(false);
                // The failure body is read with Gson, whose JsonSyntaxException is caught below
                // and mapped to the fallback ErrorBean.
                resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
            } else {
                resultEntity = new ResultEntity(true);
                LogUtils.d(strRet);
                resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                        (mapper.readValue(strRet, BaseWWDataResponse.class)));
                long e = System.currentTimeMillis();
                LogUtils.e("%%%%%%%%%%%%%%%%%%%%%%%  syncBaseWWData" + (e - s));
                LogUtils.e("%%%%%%%%%%%%%%%%%%%%%%%" + new Date().toString());
            }

        } catch (JsonParseException e1) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        } catch (JsonMappingException e1) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        } catch (JsonSyntaxException e1) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        } catch (IOException e1) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        }

        return resultEntity;

    }


    /**
     * Authenticated PUT of the device time zone; success has no payload.
     */
    public ResultEntity syncTimezone(TimeZoneBean timeZoneBean) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.syncTimezone);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, gson.toJson(timeZoneBean));

        ResultEntity resultEntity;
        LogUtils.v(gson.toJson(timeZoneBean));
        LogUtils.d(apiUrl);
        LogUtils.d(strRet);

        if (("0").equalsIgnoreCase((gson.fromJson(strRet, BaseBean.class)).getStauts())) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
        } else {
            resultEntity = new ResultEntity(true);
        }

        return resultEntity;
    }


    /**
     * Authenticated PUT of the base user data, handled exactly like syncBaseWWData except for the
     * request and response types.
     */
    public ResultEntity syncBaseUserData(BaseUserData bean) {
        String apiUrl = WebServiceManager.returnApiUrl(WebServiceManager.WWEmApi.syncBaseUserData);
        String request = gson.toJson(bean);
        String strRet = executeSimplePutTxtRequest(apiUrl, true, request);
        // Logged after the request returns, so this entry follows the PUT helper's own request
        // log.
        LogUtils.e(" syncBaseUserData request : " + request);
        long s = System.currentTimeMillis();

        ResultEntity resultEntity = null;
        ErrorBean errorBean = null;
        try {
            // Same fallback as in syncBaseWWData: on a later parse error the caller still gets a
            // failure with the network-unavailable ErrorBean.
            errorBean = mapper.readValue(SERVERERROR, ErrorBean.class);
            if (StringUtils.contains(strRet, STATUS_FAILURE) || StringUtils.contains(strRet, "\"status\": 0")) {
                resultEntity = new ResultEntity(false);
                resultEntity.errorBean = (gson.fromJson(strRet, ErrorBean.class));
            } else {
                resultEntity = new ResultEntity(true);
                LogUtils.d(strRet);

                resultEntity.putResponseObject(GET_RESPONSE_OBJ_KEY,
                        (mapper.readValue(strRet, BaseUserDataResponse.class)));
                long e = System.currentTimeMillis();
                LogUtils.e("%%%%%%%%%%%%%%%%%%%%%%%  syncBaseUserData" + (e - s));
                LogUtils.e("%%%%%%%%%%%%%%%%%%%%%%%   " + new Date().toString());
            }

        } catch (JsonParseException e1) {

            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        } catch (JsonMappingException e1) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        } catch (JsonSyntaxException e1) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        } catch (IOException e1) {
            resultEntity = new ResultEntity(false);
            resultEntity.errorBean = errorBean;
            e1.printStackTrace();
        }

        return resultEntity;

    }

}
