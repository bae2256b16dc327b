/*
 * Reads the bundled JSON resource /assets/ctstatisticsconfig.json from the classpath when an
 * instance is built, takes its "plugin" field and splits it on '|' into the array returned by
 * getPlusinArray. Errors are printed and not rethrown, so callers must handle a null or
 * empty-entry array.
 */
package com.uc108.mobile.ctstatistics.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CtStatisticsJsonReader {
    
    private String[] plusinArray;
    
    private CtStatisticsJsonReader() {
        super();
        
        //读取json
        this.init();
    }
    /**
     * Each call builds a new reader, so the resource is read and parsed again every time; nothing
     * is cached.
     */
    public static CtStatisticsJsonReader getInstance(){
        return new CtStatisticsJsonReader();
    }
    /**
     * Null when the resource is missing or reading fails, because the exception skips the split;
     * when the JSON is invalid or has no "plugin" key it is a one-element array holding "", since
     * "".split yields [""].
     */
    public String[]  getPlusinArray(){
        return plusinArray;
    }
    
    private void init(){
        //读取json文件里的内容
        try {
            InputStream  ins = CtStatisticsJsonReader.class.getResourceAsStream("/assets/ctstatisticsconfig.json");
            BufferedReader reader=new BufferedReader(new InputStreamReader(ins,"utf-8"));
    
            StringBuffer sb = new StringBuffer();
            String line = null;
            while((line= reader.readLine())!=null)
            {
                sb.append(line).append("\n");
            }
            //json string
            String jsonStr = sb.toString();
            
            // For example {"plugin":"a|b"} gives ["a","b"]; the pipe is escaped because split
            // takes a regular expression.
            String plugins = this.getJSONString(jsonStr, "plugin");
             
            //转换成list
            plusinArray = plugins.split("\\|");
            
        } catch (UnsupportedEncodingException e) { 
            e.printStackTrace(); 
        } catch (Exception e) { // IOException, or no config file (null stream)
           e.printStackTrace();
        }
    } 
    
    //获取json字段的内容
    private String getJSONString(String jsonStr, String name) {
        // Returns "" for unparsable text or a missing key; otherwise the value's toString, so a
        // JSON array or number comes back as its text form.
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String res = "";
        if (obj == null) {
            return res;
        }
        if (!obj.has(name)) {
            return res;
        }
        try {
            res = obj.get(name).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
