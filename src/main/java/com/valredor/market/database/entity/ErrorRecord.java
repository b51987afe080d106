/*
 * Holds one DOWNLOAD_ERRS row and turns it into upload JSON with toJson. vsCommonItem, requestHead
 * and responseHead hold JSON object text and are nested as objects in that output.
 * ErrorReportCallback raises retryCounts, and DaoHelper.reportErrors checks it.
 */
package com.valredor.market.database.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorRecord {
    /**
     * A record built with the no-argument constructor has createTime 0 until it is set.
     */
    private long createTime;
    private String netType;
    private Integer errCode;
    private String errMsg;
    private String vsCommonItem;
    private String requestHead;
    private String responseHead;
    private Integer retryCounts;         //< 上报次数, 失败一次自加一

    public ErrorRecord() {
    }

    public ErrorRecord(long createTime) {
        this.createTime = createTime;
    }

    public ErrorRecord(long createTime, String netType, Integer errCode, String errMsg, String vsCommonItem, String requestHead, String responseHead, Integer retryCounts) {
        this.createTime = createTime;
        this.netType = netType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.vsCommonItem = vsCommonItem;
        this.requestHead = requestHead;
        this.responseHead = responseHead;
        this.retryCounts = retryCounts;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetType() {
        return netType;
    }

    public void setRetryCounts(Integer retryCounts) {
        this.retryCounts = retryCounts;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setVSCommonItem(String vsCommonItem) {
        this.vsCommonItem = vsCommonItem;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public String getVSCommonItem() {
        return vsCommonItem;
    }

    public void setResponseHead(String responseHead) {
        this.responseHead = responseHead;
    }

    public String getRequestHead() {
        return requestHead;
    }

    public String getResponseHead() {
        return responseHead;
    }

    public Integer getRetryCounts() {
        return retryCounts;
    }

    /**
     * Builds the upload form of the record with the keys create_time, nettype, msg_code and msg.
     * It adds a nested object for each non-null JSON-text field, and leaves retryCounts out.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("create_time", this.createTime);
            // JSONObject.put with a null value removes the key, so a null netType, errCode or
            // errMsg is simply absent from the output.
            json.put("nettype", this.netType);
            json.put("msg_code", this.errCode);
            json.put("msg", this.errMsg);
            if (this.vsCommonItem != null)
                json.put("vscommonitem", new JSONObject(this.vsCommonItem));
            if (this.requestHead != null)
                json.put("http_request_msg", new JSONObject(this.requestHead));
            if (this.responseHead != null)
                json.put("http_response_msg", new JSONObject(this.responseHead));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
