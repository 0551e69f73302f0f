/*
 * Sends HTTP requests through OkHttpUtils and hands each result to the caller's Callback. Each
 * public method builds a request, and all but postFile pass the builder through setCommon to
 * attach the token, language, device-type and device-id headers read from UserCache and AppUtil
 * before building and executing it. The list helpers add paging either as query parameters
 * (getList) or by string concatenation into the URL (getList2). No state is kept between calls,
 * and the headers are re-read from stored user data on each request.
 */
package com.elrera.cfuncn.net;

import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetService {

    /**
     * Media type for the JSON bodies sent by post and put; its charset part makes OkHttp encode
     * the string body as UTF-8.
     */
    private static String MEDIA_TYPE = "application/json; charset=utf-8";
    private static String OS_TYPE = "android";

    /**
     * 获取列表 无参数
     *
     * @param url
     * @param page
     * @param callback
     */
    public static void getList(String url, int page, Callback callback) {
        // Passes null params, so the overload below creates a fresh map holding only page and a
        // count of 20.
        getList(url, page, null, callback);
    }

    /**
     * 获取列表 带参数
     *
     * @param url
     * @param page
     * @param params
     * @param callback
     */
    public static void getList(String url, int page, Map<String, String> params, Callback callback) {
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url);
        setCommon(getBuilder);

        // A supplied map is changed in place: page is always overwritten and count is added only
        // when absent, so a caller's own count survives. The map must accept put, so an
        // unmodifiable map fails here. Example: page 3 with {"type":"1"} sends type=1, page=3,
        // count=20, while {"count":"50"} keeps count=50.
        if (params != null) {
            params.put("page", page + "");
            if (!params.containsKey("count")) {
                params.put("count", "20");
            }
        } else {
            params = new HashMap<>();
            params.put("page", page + "");
            params.put("count", "20");
        }
        getBuilder.params(params);
        RequestCall requestCall = getBuilder.build();
        requestCall.execute(callback);
    }

    /**
     * 分页100
     *
     * @param url
     * @param page
     * @param callback
     */
    public static void getList2(String url, int page, Callback callback) {
        // Paging is appended as a literal query string with a fixed count of 100, so url should
        // carry no query part of its own; page 2 gives url?page=2&count=100.
        String url2 = url + "?page=" + page + "&count=100";
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url2);
        setCommon(getBuilder);
        RequestCall requestCall = getBuilder.build();
        requestCall.execute(callback);
    }

    /**
     * Get 方式
     *
     * @param url
     * @param callback
     */
    public static void get(String url, Callback callback) {
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url);
        setCommon(getBuilder);
        RequestCall requestCall = getBuilder.build();
        requestCall.execute(callback);
    }

    /**
     * Post请求
     *
     * @param url
     * @param content
     * @param callback
     */
    public static void post(String url, String content, Callback callback) {

        PostStringBuilder postBuilder = OkHttpUtils.postString();
        postBuilder.url(url);
        postBuilder.addHeader("Content-Type", "application/json");
        setCommon(postBuilder);

        postBuilder.content(content)
                .mediaType(MediaType.parse(MEDIA_TYPE))
                .build()
                .execute(callback);

    }

    /**
     * Put 请求方式
     *
     * @param url
     * @param content
     * @param callback
     */
    public static void put(String url, String content, Callback callback) {
        OtherRequestBuilder getBuilder = OkHttpUtils.put();
        getBuilder.url(url);
        setCommon(getBuilder);

        // The body is built directly with MEDIA_TYPE because the PUT builder takes a raw
        // RequestBody rather than string content.
        RequestBody body = RequestBody.create(MediaType.parse(MEDIA_TYPE), content);
        getBuilder.requestBody(body).build().execute(callback);
    }

    /**
     * 文件上传 Post 请求
     *
     * @param filePath
     * @param url
     * @param callback
     */
    public static void postFile(String filePath, String url, Callback callback) {
        PostFileBuilder fileBuilder = OkHttpUtils.postFile();
        // Unlike the other methods, setCommon is not called here, so this request carries no
        // Authentication, lang, device or CFDeviceID header; the file at filePath becomes the
        // body.
        File file = new File(filePath);
        fileBuilder.addHeader("Content-Type", "application/json");
        fileBuilder.url(url).file(file).build().execute(callback);
    }

    /**
     * 设置公共头部
     *
     * @param builder
     */
    private static void setCommon(OkHttpRequestBuilder<?> builder) {
        // Authentication is added only for a non-null, non-empty token; each getUserToken call
        // re-reads and parses the stored user JSON.
        if (UserCache.getUserToken() != null && !"".equals(UserCache.getUserToken())) {
            builder.addHeader("Authentication", UserCache.getUserToken());
        }
        LogUtil.d("网络请求", "语言：" + UserCache.getUserLang());
        LogUtil.d("网络请求", "CFDeviceID：" + AppUtil.getMac());
        builder.addHeader("lang", UserCache.getUserLang());
        builder.addHeader("device", OS_TYPE);
        builder.addHeader("CFDeviceID", AppUtil.getMac());
    }

}
