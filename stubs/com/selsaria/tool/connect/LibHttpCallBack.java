// Stand-in for the maker's library HTTP callback: result delivered on the UI thread.
package com.selsaria.tool.connect;

import org.json.JSONObject;

public interface LibHttpCallBack {

    <T> void onSuccess(JSONObject response, T args);

    void onError();
}
