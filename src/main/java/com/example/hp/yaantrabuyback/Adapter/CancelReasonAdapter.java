/*
 * Shows cancel reasons as a list of radio buttons and keeps at most one row selected. Clicking a
 * row saves that reason's text in the shared SessionManager instance. It also toggles
 * CancelActivity's static comment field, showing it only for "Other" and clearing and hiding it
 * otherwise. selectedPosition holds the selection. When the choice changes, the previous row is
 * rebound through notifyItemChanged so that bind unchecks it.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.activity.userOrder.CancelActivity;

import java.util.ArrayList;

import data.CancelReason;
import app.session.SessionManager;
import app.util.DialogUtils;
import yaantra.phoneCash.appDiagnose.R;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.CancelReasonViewHolder> {
    /**
     * -1 means no reason has been picked yet. Otherwise it holds the adapter position of the
     * checked row.
     */
    private int selectedPosition = -1;
    SessionManager session;
    public ArrayList<CancelReason> reasons;

    /**
     * The activity argument is not stored or used; only the list and the session instance are
     * kept.
     */
    public CancelReasonAdapter(Activity activity, ArrayList<CancelReason> reasons) {
        this.reasons = reasons;
        this.session = SessionManager.getInstance();
    }

    @Override
    public void onBindViewHolder(CancelReasonViewHolder holder, int position) {
        holder.bind(this.reasons.get(position));
    }

    @Override
    public CancelReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CancelReasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_cancel_reason_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.reasons.size();
    }

    class CancelReasonViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio;

        CancelReasonViewHolder(View view) {
            super(view);
            this.radio = view.findViewById(R.id.btn_radio);
        }

        void bind(CancelReason item) {
            // Every bind sets the check state anew, because a recycled holder may still show the
            // check of another row. Only the row whose position equals selectedPosition comes out
            // checked.
            this.radio.setChecked(CancelReasonAdapter.this.selectedPosition != -1 && CancelReasonAdapter.this.selectedPosition == getAdapterPosition());
            this.radio.setText(item.getReason());
            this.radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped button is checked at once; the old row loses its check only when
                    // it is rebound.
                    CancelReasonViewHolder.this.radio.setChecked(true);
                    // Tapping the row that is already selected stops here, so the session value
                    // and the comment field stay as they are.
                    if (CancelReasonAdapter.this.selectedPosition != CancelReasonViewHolder.this.getAdapterPosition()) {
                        // The old row is refreshed before selectedPosition moves, so its rebind
                        // sees a position that no longer matches and unchecks it.
                        CancelReasonAdapter.this.notifyItemChanged(CancelReasonAdapter.this.selectedPosition);
                        CancelReasonAdapter.this.selectedPosition = CancelReasonViewHolder.this.getAdapterPosition();
                        DialogUtils.logString("TAG", "reason " + CancelReasonAdapter.this.reasons.get(CancelReasonAdapter.this.selectedPosition).getReason());
                        // The session stores the reason text, not its index.
                        CancelReasonAdapter.this.session.setCancelReason(CancelReasonAdapter.this.reasons.get(CancelReasonAdapter.this.selectedPosition).getReason());
                        // Only the "Other" reason shows the comment field
                        if (CancelReasonAdapter.this.reasons.get(CancelReasonAdapter.this.selectedPosition).getReason().equals("Other")) {
                            CancelActivity.commentLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Clearing the input means text typed for "Other" does not stay behind
                            // once another reason is picked.
                            CancelActivity.commentInput.setText("");
                            CancelActivity.commentLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }
}
