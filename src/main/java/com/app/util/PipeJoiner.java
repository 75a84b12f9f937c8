/*
 * Joins three parts with '|', e.g. "o", "p", "c" gives "o|p|c".
 */
package com.app.util;

public final class PipeJoiner {
	public static String join(final String ownerUri, final String postId, final String commentId) {
		return new StringBuffer(ownerUri).append('|').append(postId).append('|').append(commentId).toString();
	}
}
