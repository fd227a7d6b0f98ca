/*
 * Unchecked error that carries the platform code, or -1 for transport and parse failures.
 */
package app.rx;

/** 接口错误：code 为平台返回码（非 0），-1 为网络/解析错误 */
public class ApiError extends RuntimeException {
    public int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
