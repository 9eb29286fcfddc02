package com.selsaria.speedTest.connect;

import android.app.Activity;

import com.selsaria.speedTest.Interface.CompanyCallBack;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibConfig;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads web pages with jsoup.
 */
public class JsoupRequest {

    /**
     * Looks the MAC's vendor up on the server's /mac page (element #company) and answers on the UI
     * thread: the vendor, "未知" when the page names none, "" when the request fails.
     */
    public static void getCompanyByMac(Activity activity, String mac, CompanyCallBack callBack) {
        // Jsoup's get blocks on the network, which Android does not allow on the main thread.
        new Thread(() -> {
            String company = "";
            try {
                // In jsoup a non-OK status also throws an IOException, so it ends as "" too.
                Document document = Jsoup.connect(LibConfig.getServerUrl() + "/mac?mac=" + mac).get();
                Element element = document.getElementById("company");
                // A blank element counts as missing, so an empty vendor name reads "未知".
                company = element == null || element.text().trim().isEmpty() ? "未知" : element.text().trim();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A final copy, because the lambda can only capture effectively final locals.
            String result = company;
            LibAppUtils.runOnUI(() -> callBack.onResult(result));
        }).start();
    }
}
