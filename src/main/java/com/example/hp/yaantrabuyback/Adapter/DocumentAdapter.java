/*
 * Shows document types as radio rows in a bottom sheet. Choosing a row reveals its upload and
 * take-photo buttons, and either button starts CaptureImageFromGalleryOrCameraActivity for a
 * result. selectedPosition keeps the selection to one row, since a bind shows the buttons only on
 * the selected row. Each launch uses the item's own request code so the hosting activity can tell
 * which document came back, and it collapses DocumentUploadActivity's static bottomSheetBehavior,
 * which must exist before any button is tapped.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.CaptureImageFromGalleryOrCameraActivity;
import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.DocumentUploadActivity;

import model.TestItem;

import java.util.ArrayList;

import yaantra.phoneCash.appDiagnose.R;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    public ArrayList<TestItem> documents;
    public Activity activity;
    /**
     * -1 means no row is chosen; once set, only a click on another row changes it.
     */
    private int selectedPosition = -1;
    public DocumentAdapter(Activity activity,ArrayList<TestItem> documents) {
        this.documents = documents;
        this.activity = activity;

    }
    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_bottom_sheet_layout,parent,false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DocumentViewHolder holder, final int position) {

        // bind sets the radio and button visibility from selectedPosition before the button
        // listeners are attached.
        holder.bind(documents.get(position));
        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CaptureImageFromGalleryOrCameraActivity.class);
                // proofType carries the item's name, and whichOpen tells the capture screen to
                // start from the gallery; the other button sends CAMERA with the same proofType
                // and request code.
                intent.putExtra("proofType",documents.get(position).getName());
                intent.putExtra("whichOpen","GALLERY");
                // The result comes back to the activity given to the constructor, under the
                // request code stored on the item.
                activity.startActivityForResult(intent,documents.get(position).getRequestCode());
                DocumentUploadActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        holder.takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CaptureImageFromGalleryOrCameraActivity.class);
                intent.putExtra("proofType",documents.get(position).getName());
                intent.putExtra("whichOpen","CAMERA");
                activity.startActivityForResult(intent,documents.get(position).getRequestCode());
                DocumentUploadActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });

    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    class DocumentViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        Button uploadButton,takePhotoButton;
        LinearLayout buttonLayout;

        DocumentViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.btn_radio);
            buttonLayout = itemView.findViewById(R.id.layout_btn);
            uploadButton = itemView.findViewById(R.id.btn_upload);
            takePhotoButton = itemView.findViewById(R.id.btn_take_photo);
        }

        void bind(TestItem test)
        {
            if (selectedPosition == -1) {
                buttonLayout.setVisibility(View.GONE);
                radioButton.setChecked(false);
            } else if (selectedPosition == getAdapterPosition()) {
                buttonLayout.setVisibility(View.VISIBLE);
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
                buttonLayout.setVisibility(View.GONE);
            }

            radioButton.setText(test.getName());

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is updated directly so the change shows at once, then the
                    // previously selected row is rebound so its bind hides its buttons and clears
                    // its radio; tapping the row that is already selected changes no adapter
                    // state.
                    radioButton.setChecked(true);
                    buttonLayout.setVisibility(View.VISIBLE);
                    if (selectedPosition != getAdapterPosition()) {
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getAdapterPosition();
                    }


                }
            });
        }
    }
}
