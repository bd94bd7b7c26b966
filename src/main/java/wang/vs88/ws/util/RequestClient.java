/*
 * Sends JSON or multipart requests to the app server off the UI thread and hands the parsed result
 * to a callback on the UI thread. request and upload build an OkHttp request carrying the stored
 * cookie; sendRequest shows an optional loading dialog, records the request in currentTaskParams
 * and runs an AsyncRequestTask. doInBackground executes the call, saves returned cookies and
 * parses the body into a JsonResultModel. onPostExecute dismisses the dialog and routes the result
 * to success, a network retry dialog, one re-authorization and resend, or a failure message.
 */
package wang.vs88.ws.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.UserModel;

/**
 * 这里忘记解决异步请求的并发问题，请大家留意下
 */
public class RequestClient<T> {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    /**
     * One client for the whole process, also used by HttpRequestClient and the product image
     * downloads, so they share its connection pool.
     */
    public static OkHttpClient client = new OkHttpClient();
    private String method;
    private String url;
    private Type entityType;
    private Context context;
    /**
     * When true, showLoading shows nothing; error dialogs still appear.
     */
    private boolean quite;
    private AlertDialog networkDialog;
    private AlertDialog loadingDialog;
    /**
     * Holds the most recently sent request of this instance; the network dialog's retry button
     * resends whatever it holds when tapped.
     */
    private AsyncTaskParams currentTaskParams;
    /**
     * Only ever incremented, so one instance performs at most one re-authorization over all its
     * requests.
     */
    private int retryCount = 0;

    /**
     * url is relative and appended to Constant.SERVER_URL; eT is the type the response data is
     * parsed into.
     */
    public RequestClient(String url, String method, Type eT, Context c) {
        this.url = Constant.SERVER_URL + url;
        this.method = method;
        this.context = c;
        this.entityType = eT;
    }


    /**
     * Replaces the parse type given to the constructor.
     */
    public RequestClient setEntityType(Class<T> t) {
        this.entityType = t;
        return this;
    }

    public void upload(Map<String, Object> params, final String fileName, final File file,
                       final ResponseCallback<T> callback) {
        // Params go into the query string because the body carries the file. Each entry gets a
        // leading '&', so {a=1} on a URL with no query gives '?&a=1'; a null value gives 'key='
        // with nothing after it.
        StringBuilder aUrl = new StringBuilder(this.url);
        if (params != null && !params.isEmpty()) {
            if (aUrl.indexOf("?") == -1) {
                aUrl.append("?");
            }
            for (String key : params.keySet()) {
                aUrl.append("&").append(Uri.encode(key)).append("=");
                Object val = params.get(key);
                if (val != null) {
                    aUrl.append(Uri.encode(val.toString()));
                }
            }

        }
        // The boundary includes the current time in milliseconds.
        final MultipartBuilder mutilBuilder = new MultipartBuilder("--ws-android-" + new Date().getTime());
        mutilBuilder.addFormDataPart("file", fileName,
                RequestBody.create(MEDIA_TYPE_STREAM, file));
        final Request.Builder builder = new Request.Builder().url(aUrl.toString());
        builder.method("POST", mutilBuilder.build());
        builder.addHeader("Cookie", UserModel.getCookies());
        // The resend hook calls upload again, so the rebuilt request reads the cookie anew.
        sendRequest(builder.build(), callback, new OnAuthorized() {
            @Override
            public void callback() {
                upload(params, fileName, file, callback);
            }
        });

    }


    /**
     * A null map sends no body; any non-null map is serialised by Gson, so an empty map sends the
     * body {}.
     */
    public void request(Map<String, Object> params, final ResponseCallback<T> callback) {
        String json = null;
        if (params != null) {
            json = new Gson().toJson(params);
        }
        request(json, callback);
    }

    public void request(final String json, final ResponseCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        // Null, empty or whitespace-only JSON leaves the body null.
        if (!StringUtils.isEmpty(json)) {
            body = RequestBody.create(MEDIA_TYPE_JSON, json);
        }
        builder.method(method, body);
        builder.addHeader("Cookie", UserModel.getCookies());
        Request req = builder.build();
        sendRequest(req, callback, new OnAuthorized() {
            @Override
            public void callback() {
                request(json, callback);
            }
        });
    }


    /**
     * Must be called on the UI thread: showLoading builds a dialog, and AsyncTask.execute must be
     * invoked there.
     */
    private void sendRequest(Request req, ResponseCallback<T> callback, OnAuthorized onAuthorized) {
        showLoading();
        //发送异步会话请求
        currentTaskParams = new AsyncTaskParams();
        currentTaskParams.request = req;
        currentTaskParams.callback = callback;
        currentTaskParams.onAuthorized = onAuthorized;
        new AsyncRequestTask(currentTaskParams).execute();
    }

    public RequestClient<T> setQuite(boolean quite) {
        this.quite = quite;
        return this;
    }

    /**
     * A new dialog is created for each request and replaces the one stored in loadingDialog.
     */
    private synchronized void showLoading() {
        if (context != null && !quite) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage("正在请求数据....");
            loadingDialog = b.create();
            loadingDialog.show();
        }
    }

    private synchronized void showErrorMsg(String msg) {
        if (context != null) {
            try {
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("温馨提示");
                b.setMessage(msg);
                b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.show();
            } catch (Throwable e) {
                Log.e("显示错误消息异常", msg, e);
            }
        }
    }

    /**
     * The dialog is built once per client and reused; the isShowing check keeps it from being
     * shown twice when several requests fail. It is not cancelable, so only its retry button
     * closes it.
     */
    private synchronized void showNetErrorMsg() {
        if (context != null) {
            try {
                if (networkDialog == null) {
                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                    b.setTitle("温馨提示");
                    b.setMessage("请检查您的网络设置");
                    b.setCancelable(false);
                    b.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Starts a new task, because an AsyncTask instance can execute only
                            // once.
                            new AsyncRequestTask(currentTaskParams).execute();
                        }
                    });
                    networkDialog = b.create();
                }
                if (!networkDialog.isShowing()) {
                    networkDialog.show();
                }
            } catch (Throwable e) {
                Log.e("显示网络错误的消息异常", e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Repeats the original request or upload after re-authorization.
     */
    private interface OnAuthorized {
        void callback();
    }

    /**
     * Both methods run on the UI thread from onPostExecute; failure receives the result cast to an
     * Object-typed model.
     */
    public static interface ResponseCallback<T> {
        void success(T obj);

        void failure(JsonResultModel<Object> rp);
    }

    /**
     * Copy of what a task needs, kept so the retry button can start an equivalent task.
     */
    private class AsyncTaskParams {
        public Request request;
        public ResponseCallback<T> callback;
        public OnAuthorized onAuthorized;
    }

    private class AsyncRequestTask extends AsyncTask<Object, Integer, JsonResultModel<T>> {

        private Request request;
        private ResponseCallback<T> callback;
        private OnAuthorized onAuthorized;

        public AsyncRequestTask(AsyncTaskParams params) {
            this.request = params.request;
            this.callback = params.callback;
            this.onAuthorized = params.onAuthorized;
        }

        @Override
        protected void onPostExecute(final JsonResultModel<T> result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (result != null) {
                if (!result.isSuccess()) {
                    // The two ErrNo codes are equal, so a refused connection and any other
                    // IOException both land here: the retry dialog is shown and the callback is
                    // not called.
                    if (ErrNo.NETWORK_ERROR == result.getCode()) {//网络异常
                        showNetErrorMsg();
                    } else if (1200018 == result.getCode() && retryCount < 1) {//登录失败，重新登录授权
                        retryCount++;
                        UserModel.requestAuthorize(new UserModel.AuthorizedCallback() {
                            @Override
                            public void response(UserSessionVO sessionVO) {
                                // request and upload both pass a hook, so the resend path runs and
                                // its result goes to the same callback.
                                if (onAuthorized != null) {
                                    onAuthorized.callback();
                                } else {
                                    showErrorMsg(result.getMsg());
                                    if (callback != null) {
                                        callback.failure((JsonResultModel) result);
                                    }
                                }
                            }
                        });

                    } else {//其他失败
                        showErrorMsg(result.getMsg());
                        if (this.callback != null) {
                            this.callback.failure((JsonResultModel) result);
                        }
                    }
                } else {
                    if (callback != null)
                        callback.success(result.getData());
                }
            }
        }

        @Override
        protected JsonResultModel<T> doInBackground(Object[] params) {
            JsonResultModel<T> result;
            try {
                Response rp = client.newCall(request).execute();
                // Cookies are saved before the status is checked, so error responses also update
                // the stored session.
                List<String> headers = rp.headers("Set-Cookie");
                UserModel.saveCookie(headers);
                if (rp.isSuccessful()) {
                    Reader reader = rp.body().charStream();
                    result = JsonResultModel.fromJson(reader, entityType);
                } else {
                    // For a non-2xx status the HTTP reason phrase becomes the message and the body
                    // is closed unread; the code is not set here.
                    result = new JsonResultModel<T>(false);
                    result.setMsg(rp.message());
                    Log.v("ERROR", rp.message());
                    rp.body().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = new JsonResultModel<T>(false);
                if (e instanceof ConnectException) {
                    result.setCode(ErrNo.NETWORK_ERROR);
                } else {
                    result.setCode(ErrNo.NETWORK_OTHER_ERROR);
                }
                result.setMsg("网络繁忙，请稍后再试-_-");
            }
            return result;
        }
    }


}
