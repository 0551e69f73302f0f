/*
 * Response to a point charge order that carries only a url.
 */
package com.elrera.cfuncn.bean;

public class PointChargeOrderInfo extends BaseResponse {

    public String url;

}
