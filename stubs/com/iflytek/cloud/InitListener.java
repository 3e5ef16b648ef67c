// Stand-in for iFlytek's InitListener, replacing the outside SDK: told when a synthesizer is ready
// (code 0).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
