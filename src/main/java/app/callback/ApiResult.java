/*
 * Base shape of every platform reply; code 0 means success and any other code is an error.
 */
package app.callback;

/** 平台应答外壳 {code,msg,data}；code 0 为成功。应答 bean 继承它并声明自己的 data */
public class ApiResult {
    public int code;
    public String msg;
    public Object data;
}
