/*
 * Sends a blocking GET to the server base address with the stored cookie over RequestClient's
 * shared OkHttp client, then returns null.
 */
package wang.vs88.ws.util;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;

import wang.vs88.ws.model.UserModel;

public class HttpRequestClient<T> {


    private int retryCount = 0;

    public T request(String json, Type eT) {
        Request.Builder reqB = new Request.Builder().url(Constant.SERVER_URL);
        reqB.addHeader("Cookie", UserModel.getCookies());
        Request req = reqB.build();
        try {
            // execute() blocks the calling thread, and closing the body hands the connection back
            // to the shared client's pool.
            RequestClient.client.newCall(req).execute().body().close();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
