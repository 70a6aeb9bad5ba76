/*
 * Copies text to the system clipboard: copyText rejects null arguments, then hands off to the
 * shared writer, which stores a labelled plain-text ClipData; the legacy writer instead sets plain
 * text through the older text clipboard service and drops the label.
 */
package app.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtil {

	public static final ClipboardWriter writer = new ModernClipboardWriter();

	public static void copyText(Context ctx, CharSequence label, CharSequence text) {
		if (ctx == null || label == null || text == null) return;
		// Any Throwable from the writer, such as a null clipboard service, is swallowed, so
		// callers get no signal that copying failed.
		try {
			writer.write(ctx, label, text);
		} catch (Throwable ignored) {
		}
	}

	public interface ClipboardWriter {
		void write(Context ctx, CharSequence label, CharSequence text);
	}

	public static class LegacyClipboardWriter implements ClipboardWriter {
		@SuppressWarnings("deprecation")
		@Override
		public void write(Context ctx, CharSequence label, CharSequence text) {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text);
		}
	}

    public static class ModernClipboardWriter implements ClipboardWriter {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void write(Context ctx, CharSequence label, CharSequence text) {
			ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(label, text);
			cm.setPrimaryClip(clip);
		}
	}
}
