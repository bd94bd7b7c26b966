/*
 * Sends a fire-and-forget POST asking the server to raise a product's share count, with the
 * product id under key pid. setQuite(true) is applied, and both callbacks ignore the outcome.
 */
package wang.vs88.ws.model;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;

public class ProductModel {

    public static void incShareCount(String pid) {
        RequestClient<Object> client = new RequestClient<Object>("/product/incShareCount", "POST", Object.class, null);
        client.setQuite(true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        client.request(map, new RequestClient.ResponseCallback<Object>() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
            }
        });
    }
}
