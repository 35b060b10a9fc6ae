/*
 * Static wrappers that pass calls straight through to ContentInfo.Builder, WindowInsets
 * rounded-corner lookups and JobInfo.Builder, so callers reach these newer platform calls through
 * one class.
 */
package app.schedule;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * ApiCompat - calls to platform API methods that only newer Android versions have
 */
public abstract class ApiCompat {

	/**
	 * Each method only forwards its arguments, so the caller must check the API level first; on a
	 * device without the class or method, the call fails at run time.
	 */
	public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
		return new ContentInfo.Builder(clip, source);
	}
	public static void setContentFlags(ContentInfo.Builder receiver, int flags) {
		receiver.setFlags(flags);
	}
	public static void setContentLinkUri(ContentInfo.Builder receiver, Uri linkUri) {
		receiver.setLinkUri(linkUri);
	}
	/**
	 * Returns what getRoundedCorner gives, which is null when the display reports no corner at
	 * that position.
	 */
	public static RoundedCorner topLeftCorner(WindowInsets insets) {
		return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
	}
	public static RoundedCorner topRightCorner(WindowInsets insets) {
		return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
	}
	public static void setContentExtras(ContentInfo.Builder receiver, Bundle extras) {
		receiver.setExtras(extras);
	}
	/**
	 * Always passes true; this wrapper cannot clear the flag.
	 */
	public static void setExpedited(JobInfo.Builder receiver) {
		receiver.setExpedited(true);
	}
}
