/*
 * Model contract for the photo browser; it declares no methods.
 */
package com.cn.talvonia.hebei.activity.photo.define;

public interface IModelPhotoBrowser {

	
}
