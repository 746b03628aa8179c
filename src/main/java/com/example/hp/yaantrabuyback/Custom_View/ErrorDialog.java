/*
 * Dialog with a message and an OK button. The button calls dismiss(), so the dialog closes through
 * the button whatever cancelable setting the caller applies.
 */
package com.example.hp.yaantrabuyback.Custom_View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import yaantra.phoneCash.appDiagnose.R;

/**
 * A dialog that shows one message and closes on its OK button, so it still closes when the caller
 * makes it non-cancelable.
 */
public class ErrorDialog extends Dialog {

    public ErrorDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.error_dialog);
        ((TextView) findViewById(R.id.error_message)).setText(message);
        findViewById(R.id.error_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
