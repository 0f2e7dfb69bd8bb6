/*
 * Builds a styled dialog from the quit_app_dialog layout. The Builder keeps the title, message,
 * back-button text and click listener. createQuitDialog inflates the layout, fills its views, and
 * wires the back button so a tap calls the stored listener with the new dialog and
 * BUTTON_NEGATIVE. The Builder's values are read only at create time, so setters called after
 * createQuitDialog don't change a dialog that already exists.
 */
package com.welvevia.kuaiqu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvevia.qushuiyinzhushou.ui.R;

/**
 * A dialog on quit_app_dialog: a title, a message and a back button.
 */
public class AppQuitDialog extends Dialog {

	public AppQuitDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String backButtonText;
		private DialogInterface.OnClickListener backButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setBackButton(String backButtonText, DialogInterface.OnClickListener listener) {
			this.backButtonText = backButtonText;
			this.backButtonClickListener = listener;
			return this;
		}

		public AppQuitDialog createQuitDialog() {
			// The dialog is made first so the button's click handler can capture it and pass it to
			// the listener.
			final AppQuitDialog dialog = new AppQuitDialog(context, R.style.MyDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.quit_app_dialog, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			Button backButton = (Button) layout.findViewById(R.id.dialog_back);
			backButton.setText(backButtonText);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called without a null check, so setBackButton must have been
					// given a listener before the button can be tapped.
					backButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			// The layout was inflated with no parent, so the dialog's window supplies its size and
			// placement.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
