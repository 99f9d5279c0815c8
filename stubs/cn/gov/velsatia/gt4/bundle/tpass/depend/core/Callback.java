/*
 * Stand-in for the government identity (credible-auth) SDK's result callback
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.core.Callback, no public artifact).
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.core;

public interface Callback<T> {
    void onResponse(DependResult<T> dependResult);
}
