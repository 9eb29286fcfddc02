// Stand-in for the maker's library param client: GET <server>/param?plf=... from the stand-in server.
package com.selsaria.tool.engine;

import com.selsaria.tool.connect.LibHttp;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.TaskExecutor;

import org.json.JSONObject;

import java.net.URLEncoder;

public class ParamEngine {

    /**
     * Fetches the start-up params on a background thread; the JSON object (args null) or the error
     * reaches the callback on the UI thread.
     */
    public static void getParam(String plf, LibHttpCallBack callBack) {
        TaskExecutor.executeTask(LibAppUtils.getAppContext(), () -> {
            try {
                String body = LibHttp.get(LibConfig.getServerUrl() + "/param?plf=" + URLEncoder.encode(plf, "UTF-8"));
                JSONObject json = new JSONObject(body);
                LibAppUtils.runOnUI(() -> callBack.onSuccess(json, null));
            } catch (Exception e) {
                LibAppUtils.runOnUI(callBack::onError);
            }
        });
    }
}
