package com.selsaria.speedTest.connect;

import com.google.gson.Gson;
import com.selsaria.speedTest.bean.RankInfoVo;
import com.selsaria.speedTest.bean.Record;
import com.selsaria.speedTest.bean.RecordResultVo;
import com.selsaria.speedTest.util.FileUtils;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Requests to the rank server. Each request runs on its own thread; the callback runs on the UI
 * thread.
 */
public class RankEngine {

    private static final String USER_ID = "rank_user_id";

    /**
     * Uploads a result; the reply is a RecordResultVo holding the record's place.
     */
    public static void record(Record record, HttpCallBack callBack) {
        // The id goes into the query string, so it is URL-encoded.
        String url = LibConfig.getServerUrl() + "/rank/record?userId=" + encode(getUserId());
        request(url, new Gson().toJson(record), RecordResultVo.class, callBack);
    }

    /**
     * Fetches ranking type 0-5; the reply is a RankInfoVo whose data is still encrypted.
     */
    public static void getRankByType(int type, HttpCallBack callBack) {
        String url = LibConfig.getServerUrl() + "/rank/list?type=" + type;
        // A null body makes this a GET.
        request(url, null, RankInfoVo.class, callBack);
    }

    /**
     * Deletes one of the user's records.
     */
    public static void delete(long id, HttpCallBack callBack) {
        String url = LibConfig.getServerUrl() + "/rank/delete?id=" + id;
        // An empty body makes this a POST with no content. With no reply class, the callback's t
        // is null.
        request(url, "", null, callBack);
    }

    /**
     * Records carry no account here, so the user is this install: a random id kept in preferences.
     */
    private static String getUserId() {
        // The first call creates and saves the id, and every later record is sent under it.
        // Clearing the app's data starts a new id.
        String userId = LibSPUtil.getInstance().getString(USER_ID);
        if (StringUtil.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            LibSPUtil.getInstance().put(USER_ID, userId);
        }
        return userId;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // UTF-8 is always supported, so this fallback is not reached in practice.
            return value;
        }
    }

    /**
     * GET when body is null, otherwise POST of the JSON body. Any failure or non-200 reply ends in
     * onError.
     */
    private static <T> void request(String url, String body, Class<T> voClass, HttpCallBack callBack) {
        // A new thread for every request, with no queue, so replies to close requests can arrive
        // in any order.
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each wait up to 10 s. A timeout throws and ends in onError.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (body != null) {
                    connection.setRequestMethod("POST");
                    // Must be set before getOutputStream, or the body cannot be written.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream os = connection.getOutputStream();
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                    // Closing finishes the body before the response is read.
                    os.close();
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + connection.getResponseCode());
                }
                String text = FileUtils.readText(connection.getInputStream());
                // The reply must be a JSON object. Any other text throws here and ends in onError,
                // even with a 200.
                JSONObject json = new JSONObject(text);
                // The same text is parsed twice: as a JSONObject for the callback and as the reply
                // bean.
                T vo = voClass != null ? new Gson().fromJson(text, voClass) : null;
                LibAppUtils.runOnUI(() -> callBack.onSuccess(json, vo));
            } catch (Exception e) {
                // Catches every Exception, so JSON and Gson failures also reach onError.
                LibAppUtils.runOnUI(callBack::onError);
            } finally {
                if (connection != null) {
                    // In finally so the connection is released on failure as well.
                    connection.disconnect();
                }
            }
        }).start();
    }
}
