/*
 * Spreads typed text over three EditText fields, one character each. afterTextChanged copies the
 * first up to three characters of the watched text into text1, text2 and text3 in order, padding
 * each with a space on both sides. Shorter text fills only the leading fields and leaves the rest
 * unchanged.
 */
package customviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class JackpotTextWatcher implements TextWatcher {

    EditText text1, text2, text3;
    int focusedEditTextVal = 0;

    public JackpotTextWatcher(EditText et1, EditText et2, EditText et3, int focusedetVal) {
        text1 = et1;
        text2 = et2;
        text3 = et3;

        focusedEditTextVal = focusedetVal;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Characters past the third are ignored. For example "ab" sets text1 to " a " and text2 to
        // " b " and leaves text3 alone, and empty text changes nothing.
        if (s.length() > 2) {
            text1.setText(" " + s.charAt(0) + " ");
            text2.setText(" " + s.charAt(1) + " ");
            text3.setText(" " + s.charAt(2) + " ");

        } else if (s.length() > 1) {
            text1.setText(" " + s.charAt(0) + " ");
            text2.setText(" " + s.charAt(1) + " ");

        } else if (s.length() > 0) {
            text1.setText(" " + s.charAt(0) + " ");

        }
    }
}
