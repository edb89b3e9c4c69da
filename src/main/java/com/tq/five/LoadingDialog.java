/*
 * Builds a white dialog holding a spinner and one line of text, themed by R.style.MyDialog.
 * Callers get one from createDialog and set its text with setMessage.
 */
package com.tq.five;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.uuapps.play.fivechess.R;

/**
 * A spinner with a line of text, shown while the game loads its stones.
 */
public class LoadingDialog extends Dialog {
	private final TextView messageText;

	/**
	 * Private, so createDialog is the only way to get one; the layout is built in code.
	 */
	private LoadingDialog(Context context) {
		super(context, R.style.MyDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		messageText.setTextColor(Color.DKGRAY);
		messageText.setPadding(24, 0, 0, 0);
		layout.addView(messageText);
		setContentView(layout);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}
}
