// Stand-in for the Getui push SDK's GTCmdMessage, replacing the outside SDK: the type of a command
// receipt (tag, alias, feedback); the stand-in sends none.
package com.igexin.sdk.message;

public class GTCmdMessage {
	private int action;

	public int getAction() {
		return action;
	}
}
