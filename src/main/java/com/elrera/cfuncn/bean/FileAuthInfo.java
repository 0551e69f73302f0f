/*
 * Response carrying an upload auth token string and its deadline.
 */
package com.elrera.cfuncn.bean;

/**
 * Function: 七牛授权
 */

public class FileAuthInfo extends BaseResponse {

    public String token;
    public String deadline;

}
