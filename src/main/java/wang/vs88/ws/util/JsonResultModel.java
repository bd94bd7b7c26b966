package wang.vs88.ws.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * The envelope of every server answer: {"success":true,"code":0,"msg":"","data":...}.
 */
public class JsonResultModel<T> {
    private boolean success;
    private int code;
    private String msg;
    private T data;

    public JsonResultModel() {
    }

    public JsonResultModel(boolean success) {
        this.success = success;
    }

    /**
     * Reads an envelope whose data is of the type dataType (a class or e.g. List&lt;ProductDTO&gt;).
     */
    public static <T> JsonResultModel<T> fromJson(Reader reader, Type dataType) {
        // Builds the full JsonResultModel<dataType> type so Gson fills data with dataType objects
        // rather than generic maps and lists.
        Type type = TypeToken.getParameterized(JsonResultModel.class, dataType).getType();
        // Gson gives null here for an empty body, so callers get no envelope rather than an empty
        // one.
        return new Gson().fromJson(reader, type);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
