/*
 * Stand-in for the government identity (credible-auth) SDK's result
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.core.DependResult, no public artifact): code 0 = success.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.core;

public class DependResult<T> {
    public int code;
    public String msg;
    public T data;

    public DependResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
