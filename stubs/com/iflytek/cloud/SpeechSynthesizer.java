// Stand-in for iFlytek's SpeechSynthesizer, replacing the outside speech engine: no sound is made.
// startSpeaking "reads" the text one character per step (200 ms at the default speed "50") and
// reports begin, progress, pause/resume and completion to the SynthesizerListener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> parameters = new HashMap<String, String>();
	private SynthesizerListener listener;
	private String text;
	private int pos;

	private final Runnable step = new Runnable() {
		public void run() {
			pos++;
			listener.onSpeakProgress(pos * 100 / text.length(), pos - 1, pos);
			if (pos < text.length()) {
				handler.postDelayed(this, stepMillis());
			} else {
				SynthesizerListener done = listener;
				listener = null;
				done.onCompleted(null);
			}
		}
	};

	private final Runnable begin = new Runnable() {
		public void run() {
			listener.onBufferProgress(100, 0, text.length(), null);
			listener.onSpeakBegin();
		}
	};

	/** null until SpeechUtility.createUtility has run; the listener hears onInit(0) once ready. */
	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		if (SpeechUtility.getUtility() == null) {
			return null;
		}
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		synthesizer.handler.post(new Runnable() {
			public void run() {
				listener.onInit(0);
			}
		});
		return synthesizer;
	}

	/** Sets one parameter; the key "params" with a null value clears them all. */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			parameters.clear();
		} else {
			parameters.put(key, value);
		}
		return true;
	}

	/** Stops what is being read and starts on text: 0 when started, non-zero for an empty text. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		stopSpeaking();
		if (text == null || text.length() == 0) {
			return 1;
		}
		this.text = text;
		this.listener = listener;
		pos = 0;
		handler.post(begin);
		handler.postDelayed(step, stepMillis());
		return 0;
	}

	public void pauseSpeaking() {
		if (listener != null) {
			handler.removeCallbacks(step);
			listener.onSpeakPaused();
		}
	}

	public void resumeSpeaking() {
		if (listener != null) {
			handler.removeCallbacks(step);
			listener.onSpeakResumed();
			handler.postDelayed(step, stepMillis());
		}
	}

	/** Ends the reading; the listener hears nothing more of it. */
	public void stopSpeaking() {
		handler.removeCallbacks(begin);
		handler.removeCallbacks(step);
		listener = null;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}

	/** The "speed" parameter, 1-100, sets the pace: 10000 / speed ms a character. */
	private long stepMillis() {
		String speed = parameters.get("speed");
		return 10000 / Math.max(1, speed == null ? 50 : Integer.parseInt(speed));
	}
}
