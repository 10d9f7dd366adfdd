/*
 * Shows one report sheet's detail as HTML in a WebView. renderContentView reads reportType, patId
 * and sheetId from the JSON that MyCheckReportListActivity passes in. It picks the server ip, port
 * and hospital id from config, or from debug overrides, and builds a GET URL for getPatSheetHtm.
 * It then sends the request and, on success, loads the response's "obj" string into
 * report_webview.
 */
package com.wellebex.rafybjy.activity.report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.application.AppConfig;
import com.wellebex.rafybjy.application.UrlConfig;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.wellebex.rafybjy.manager.CommonManager;
import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的检查报告单详情页
 */
@InjectLayer(parent = R.id.layout_main,value=R.layout.activity_mycheckreportitem)
public class MyCheckReportItemActivity extends HsBaseActivity {

    /**
     * Holds the detail URL built by the last renderContentView call.
     */
    private String url;
    @InjectView
    private WebView report_webview;
    private ProgressDialog progressBar;
    /**
     * Holds the HTML text from the last successful response.
     */
    String msg;
    String patId;
    String content;
    String reportType;

    @Override
    public void renderContentView(Bundle bundle, JSONObject json) {
        // value carries the tapped item's own JSON plus the reportType and patId added by the list
        // screen.
        JSONObject value = CommonManager.parseToData(json);
        this.reportType = JsonUtils.getStr(value, "reportType");

        String hosId = Ioc.getIoc().getConfigValue("hospital_id");
        String serverIp = Ioc.getIoc().getConfigValue("server_ip");
        String serverPort = Ioc.getIoc().getConfigValue("server_port");
        // Only when checkBrowser reports true for the given package name can the release values
        // read above be replaced.
        boolean debug = AppConfig.checkBrowser(mThis,"com.wellebex.hundsundebug");
        if(debug) {
            String strhostAndPort = AppConfig.getHostAndPort(mThis);

            try {
                // A saved host-and-port JSON string overrides all three values through its
                // setHost, setPort and setHosId keys. When the string is empty, the "_debug"
                // config keys supply the ip and port instead. If the string is not valid JSON, the
                // constructor throws before any assignment, so the release values stay in use.
                if(!strhostAndPort.isEmpty()) {
                    JSONObject jsonhostAndPort = new JSONObject(strhostAndPort);
                    serverIp = JsonUtils.getStr(jsonhostAndPort,"setHost");
                    serverPort = JsonUtils.getStr(jsonhostAndPort,"setPort");
                    hosId = JsonUtils.getStr(jsonhostAndPort,"setHosId");
                } else {
                    hosId = Ioc.getIoc().getConfigValue("hospital_id");
                    serverIp = Ioc.getIoc().getConfigValue("server_ip_debug");
                    serverPort =  Ioc.getIoc().getConfigValue("server_port_debug");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        StringBuilder builder = new StringBuilder();
        // With reportType 1, patId "P1" and sheetId "S9", the builder below yields host + "/" +
        // hosId + "/" + the sheet API path + "/getPatSheetHtm?sheetType=1&patId=P1&sheetId=S9".
        String host = CloudUtils.getServerHost(serverIp, serverPort);
        //---start URL MAKE
        builder.append(host)
                .append("/")
                .append(hosId)
                .append("/")
                .append(UrlConfig.getApiUrl(mThis, "sheet"))
                .append("/getPatSheetHtm")
                .append("?sheetType="
                        + reportType)
                .append("&patId="
                        + JsonUtils.getStr(value, "patId"))
                .append("&sheetId"
                        + "=" + JsonUtils.getStr(value, "sheetId"));
        url = builder.toString();

        CloudUtils.sendGetRequest(url,true, this, new JsonResultHandler() {
            @InjectHttpOk
            protected void onsuccess(ResponseEntity entity) {
                JSONObject json = entity.getResponse();
                // The "obj" field holds the sheet markup as one HTML string.
                msg = JsonUtils.getStr(json, "obj");
                report_webview.getSettings().setDefaultTextEncodingName("UTF-8");
                // A null base URL loads the string as inline data. UTF-8 is set both on the
                // settings and on this call so that non-ASCII text in the sheet decodes correctly.
                report_webview.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
            }

            @InjectHttpErr
            protected void onfail(ResponseEntity entity) {
            }
        });
        Log.i("detail url:", url);
    }

}
