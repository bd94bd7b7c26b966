/*
 * Error codes RequestClient puts on failed results; both names hold the same value.
 */
package wang.vs88.ws.util;

public interface ErrNo {
    /**
     * 网络异常, HttpClient内部错误
     */
    int NETWORK_ERROR = 500001;
    int NETWORK_OTHER_ERROR = NETWORK_ERROR;

}
