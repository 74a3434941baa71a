/*
 * Holds an immutable code, sub-code, tag and message, plus two shared IndexedFactory instances
 * built with indices 19 and 20.
 */
package ui.player;

import factory.IndexedFactory;

public final class ErrorDetail {
	public final int code;
	public final int subCode;
	public final String tag;
	public final String message;

	public ErrorDetail(int code, int subCode, String tag, String message) {
		this.code = code;
		this.subCode = subCode;
		this.tag = tag;
		this.message = message;
	}

	public static final IndexedFactory commandStop = new IndexedFactory(19);
	public static final IndexedFactory commandSeek = new IndexedFactory(20);
}
