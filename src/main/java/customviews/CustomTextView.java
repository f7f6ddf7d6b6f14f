/*
 * Text view that sets the typeface from StaticConstantsAndMethods.getTypeFaceFont in both of its
 * constructors, so instances created in code and those inflated from layouts use the shared font.
 */
package customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import constants.StaticConstantsAndMethods;

/**
 * TextView drawn in the app font.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
		setTypeface(StaticConstantsAndMethods.getTypeFaceFont(context));
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(StaticConstantsAndMethods.getTypeFaceFont(context));
	}
}
