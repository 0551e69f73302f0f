/*
 * Serializes a parameter map as a compact JSON object string; the two methods differ only in the
 * value type they accept.
 */
package com.elrera.cfuncn.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * 请求参数转 JSON 字符串
 */
public class ParamUtil {

    public static String getParamStr(Map<String, String> params) {
        return new JSONObject(params).toString();
    }

    public static String getParamObj(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }
}
