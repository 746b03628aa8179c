/*
 * Sets two TextView fields of DocumentUploadActivity by looking their ids up under the given root
 * view. The activity must pass a root that already holds its inflated layout, because both lookups
 * are required.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Assigns the order number and payable amount views of DocumentUploadActivity from source. The
 * other views of that screen are looked up by the activity itself, and no clicks are bound here.
 */
public class DocumentUploadActivity_ViewBinding implements Unbinder {
    public DocumentUploadActivity_ViewBinding(DocumentUploadActivity target, View source) {
        // The description string names the field in the exception thrown when the id is absent or
        // the view is not a TextView.
        target.txt_order_number = Utils.findRequiredViewAsType(source, R.id.txt_order_number, "field 'txt_order_number'", TextView.class);
        target.txt_payable = Utils.findRequiredViewAsType(source, R.id.txt_payable, "field 'txt_payable'", TextView.class);
    }

    /**
     * Does nothing, so the target keeps referencing its bound views.
     */
    @Override
    public void unbind() {

    }
}
