// Stand-in for the Hyphenate chat SDK's checked exception, thrown by the chat stand-ins when a
// request cannot be served (no user signed in, an absent message attribute).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
	public HyphenateException(String message) {
		super(message);
	}
}
