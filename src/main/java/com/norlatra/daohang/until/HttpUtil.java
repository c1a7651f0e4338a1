/*
 * Sends form-encoded POST requests through Apache HttpClient and hands back the raw response. The
 * constructors store the request address; callers pass a full address with its query string. They
 * can also store a map of form fields. getResponse builds the form body and runs it on a client
 * made for that call. It returns null when encoding or I/O fails. accessFailure builds a small XML
 * error document in the response format the callers parse.
 */
package com.norlatra.daohang.until;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtil {

    private static final int REQUEST_TIMEOUT = 10 * 1000;// 设置请求超时10秒钟
    private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
    private String url = "";
    private Map<String, String> reqParams = null;
    /**
     * While true, getHttpClient also applies the socket read timeout; nothing in this class
     * changes it.
     */
    private boolean TIMEOUTFLAG = true;

    public HttpUtil(String method) {
        this.url += method;
    }

    public HttpUtil(String method, Map<String, String> params) {
        this.url += method;
        this.reqParams = params;
    }

    /**
     * Returns null when the request cannot be encoded or sent, so callers must check for null
     * before reading the status line.
     */
    public HttpResponse getResponse() {
        HttpResponse resp = null;
        HttpPost request = new HttpPost(url);
        UrlEncodedFormEntity entity = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (reqParams != null) {
                // Each value is URL-encoded in UTF-8 here, and UrlEncodedFormEntity then encodes
                // the form body as well. Field order follows the map's key iteration order.
                for (String key : reqParams.keySet()) {
                    params.add(new BasicNameValuePair(key, URLEncoder
                            .encode(reqParams.get(key), "utf-8")));
                }
            }
            entity = new UrlEncodedFormEntity(params, "UTF-8");
            request.setEntity(entity);
            // Each call builds a new DefaultHttpClient, so no connection or cookie state carries
            // over between requests.
            resp = getHttpClient().execute(request);

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Wraps msg in an error element under a park-app root. msg is inserted as given.
     */
    public String accessFailure(String msg) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<park-app>"
                + "<error>" + msg + "</error>" + "</park-app>";
    }

    /**
     * Connection timeout is 10 s, or 10 * 1000 ms. The 10 s socket timeout, which limits each wait
     * for data, is added only when TIMEOUTFLAG is set.
     */
    private HttpClient getHttpClient() {
        BasicHttpParams httpParams = new BasicHttpParams();
        // 设置连接超时
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        if (TIMEOUTFLAG) {
            // 设置等待数据超时
            HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        }
        return new DefaultHttpClient(httpParams);
    }
}
