/*
 * Contract for response models that turn themselves into a result or throw NetException.
 */
package com.app.baseframework.net.bean;

import java.io.Serializable;

/**
 * 响应解析基类接口：Gson解析出的对象通过iParser()返回结果，失败时抛出NetException
 */
public interface IHttpBaseParser extends Serializable {

    Object iParser() throws NetException;
}
