/*
 * Merges the login and loading callback interfaces into one type without adding members.
 */
package cn.com.talvonia.gstandard.activity.login.router

import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoadingCallBack
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback

interface LoginCallBack : IStandardLoginCallback, IStandardLoadingCallBack
