/*
 * Exception for a stopped request. It carries a status code and an ErrorRecord built once in the
 * constructor. The record holds the current time, the code, the message, a retry count of zero
 * and, when given, the request and response headers encoded as JSON strings.
 */
package com.valredor.market.download2;

import android.util.Log;

import com.valredor.market.database.entity.ErrorRecord;
import com.valredor.market.util.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StopRequestException extends Exception {

    /**
     * -1 is only the field initializer; the constructor always overwrites it.
     */
    private int statusCode = -1;
    private ErrorRecord record;
    
    public StopRequestException(int statusCode, String msg, Map<String, List<String>> requestHead, Map<String, List<String>> responseHead) {
        
        this.statusCode = statusCode;
        Log.d("StopRequestException", "StopRequestException: " + msg);
        
        record = new ErrorRecord(System.currentTimeMillis());
        record.setErrCode(statusCode);
        record.setErrMsg(msg);
        record.setRetryCounts(0);
        
        // A null header map leaves that side of the record unset instead of storing an empty
        // object.
        if (requestHead != null) {
            record.setRequestHead(encodeHeaders(requestHead));
        }
        
        if (responseHead != null) {
            record.setResponseHead(encodeHeaders(responseHead));
        }
    }
    
    /**
     * Each header name becomes a key holding a JSON array of its values. For example, Accept with
     * values a and b gives {"Accept":["a","b"]}.
     */
    private String encodeHeaders(Map<String, List<String>> maps) {
        JSONObject json = new JSONObject();
        
        Set<String> keySet = maps.keySet();
        
        for(String key : keySet) {
            List<String> values = maps.get(key);
            
            JSONArray valueArray = new JSONArray();
            
            for(String value : values) {
                JsonUtils.addValue(valueArray, value);
            }
            
            JsonUtils.putValue(json, key, valueArray);
        }
        
        return json.toString();
    }

    public ErrorRecord getRecord() {
        
        return record;
    }
    
    public int getStatusCode() {
        return statusCode;
    }
}
