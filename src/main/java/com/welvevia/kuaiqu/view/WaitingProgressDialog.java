package com.welvevia.kuaiqu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvevia.qushuiyinzhushou.ui.R;

/** A dialog that can't be cancelled, showing a spinner and the message while work runs. */
public class WaitingProgressDialog {
	public static Dialog createWaitingProgressDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.waiting_progress_dialog, null);
		((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		Dialog dialog = new Dialog(context, R.style.waiting_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(view.findViewById(R.id.dialog_view));
		return dialog;
	}
}
