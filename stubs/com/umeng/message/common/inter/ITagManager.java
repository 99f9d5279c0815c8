/*
 * Stand-in for Umeng push (com.umeng.message.common.inter, newer push SDK not served on Maven):
 * holds the result type of the tag calls.
 */
package com.umeng.message.common.inter;

public interface ITagManager {
    String SUCCESS = "ok";
    String FAIL = "fail";

    class Result {
        public final String status;
        public final String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }
}
