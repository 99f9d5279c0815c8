/*
 * Declares the model step that sends a logout request for a given token.
 */
package com.cn.talvonia.hebei.fragment.me.define;

public interface IModelMeFragment {
	void  requestLogout( String token );
}
