/*
 * Holds relative stylesheet paths for program and reference pages in dark and light variants, plus
 * a static helper that puts plain text on the clipboard and then shows a short toast.
 */
package aiuto.activity.viewer;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import in.meltetor.aiuto.R;

public class ViewHelper {

	public static final String CSS_PRG_DARK = "../programs_dark.css";
	public static final String CSS_PRG_LIGHT = "../programs_light.css";

	public static final String CSS_REF_DARK = "../ref_dark.css";
	public static final String CSS_REF_LIGHT = "../ref_light.css";

	// Copies text to the clipboard using the clipboard API available on the
	// running Android version
	@SuppressLint({ "ServiceCast", "NewApi" })
	public static void copyToClipboard(Context context, String textToCopy) {

		// Below Honeycomb only the older android.text ClipboardManager exists and takes text
		// directly; newer versions wrap the text in a ClipData clip.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(textToCopy);
		} else {

			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Password Generator",
					textToCopy);
			clipboard.setPrimaryClip(clip);

		}

		// The toast is shown on either path.
		Toast.makeText(context,
				context.getResources().getString(R.string.toast_copied),
				Toast.LENGTH_SHORT).show();

	}

}
