// Stand-in for iFlytek's SpeechError, replacing the outside SDK: an error of the speech engine.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	/** The description, with the code appended when withCode is true. */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
	}
}
