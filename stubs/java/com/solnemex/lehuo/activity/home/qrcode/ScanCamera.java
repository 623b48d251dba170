// Stand-in for the device camera with its QR decoder (there is no camera here): the screen that
// scans opens it with a listener, and the text of a code held before the camera is handed in
// through show(), on the calling thread, to the listener open at that moment.
package com.solnemex.lehuo.activity.home.qrcode;

public final class ScanCamera {

	public interface OnDecodedListener {
		void onDecoded(String text);
	}

	private static OnDecodedListener listener;

	private ScanCamera() {
	}

	public static void open(OnDecodedListener l) {
		listener = l;
	}

	public static void close() {
		listener = null;
	}

	/** Holds a code with this text before the camera; false when no screen is scanning. */
	public static boolean show(String text) {
		if (listener == null) {
			return false;
		}
		listener.onDecoded(text);
		return true;
	}
}
