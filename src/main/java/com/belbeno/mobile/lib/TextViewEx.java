package com.belbeno.mobile.lib;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can justify its text.
 */
public class TextViewEx extends TextView {

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Justified when justificar is true, where the platform can (API 26 on).
	 */
	public void setText(String texto, boolean justificar) {
		setText(texto);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			setJustificationMode(justificar ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
	}
}
