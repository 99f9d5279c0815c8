// Stand-in for ARouter (com.alibaba:arouter-api): thrown by LogisticsCenter.completion when no
// class carries @Route with the postcard's path.
package com.alibaba.android.arouter.exception;

public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
