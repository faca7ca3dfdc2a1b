/*
 * Response holder with public code, msg and checkCode fields plus the RequestConfig the request
 * used, reachable directly or through the getters and setters.
 */
package com.cytavo.official.http;

/**
 * <p>创建描述：处理请求返回对象</p>
 */
public class BaseResponse {
    public int code;
    public String msg;
    public int checkCode;
    public RequestConfig requestParams;

    public int getCheckCode() {
        return checkCode;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCheckCode(int checkCode) {
        this.checkCode = checkCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // The label differs from the class name, and the trailing super.toString() appends
        // Object's class name and hash form.
        return "NewBaseResponseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", checkCode=" + checkCode+
                ", requestParams="+requestParams+
                "} " + super.toString();
    }
}
