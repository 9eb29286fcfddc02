package com.selsaria.speedTest.connect;

import org.json.JSONObject;

/**
 * Result of a rank server request, delivered on the UI thread. t is the parsed reply bean.
 */
public interface HttpCallBack {

    <T> void onSuccess(JSONObject jsonObject, T t);

    /**
     * Gives no cause: a failed connection, a non-200 reply and an unparsable body all end here.
     * onSuccess gets a null t when no reply class was given.
     */
    void onError();
}
