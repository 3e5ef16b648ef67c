// Stand-in for the Getui push SDK's SetTagCmdMessage, replacing the outside SDK: the type of a command
// receipt with its serial number and result code; the stand-in sends none.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
	private String sn;
	private String code;

	public String getSn() {
		return sn;
	}

	public String getCode() {
		return code;
	}
}
