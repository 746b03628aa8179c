/*
 * Edit text that notifies its listener each time its text becomes exactly OTP_LENGTH characters
 * long.
 */
package com.example.hp.yaantrabuyback.Custom_View;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import app.callback.OtpCompleteListener;

/** Text field for the one-time password; tells its listener once all OTP_LENGTH digits are in. */
public class OtpEditText extends AppCompatEditText {
    public static final int OTP_LENGTH = 6;

    /**
     * Null until setOnCompleteListener is called; no events are lost earlier, but none are
     * reported either.
     */
    private OtpCompleteListener onCompleteListener;

    public OtpEditText(Context context) {
        super(context);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCompleteListener(OtpCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The null check matters because the superclass constructor can call onTextChanged before
        // this field is set. The listener fires on every change that lands on exactly 6
        // characters, so deleting one digit and retyping it reports the code again; longer text
        // never fires it.
        if (onCompleteListener != null && text.length() == OTP_LENGTH) {
            onCompleteListener.onComplete(text.toString());
        }
    }
}
