/*
 * Serializable holder for a response head's code, msg and time strings.
 */
package cn.com.talvonia.gstandard.common.net.bean;

import java.io.Serializable;

public class GStandardNetHeadError implements Serializable {

	public String code;
	public String msg;
	public String time;
}
