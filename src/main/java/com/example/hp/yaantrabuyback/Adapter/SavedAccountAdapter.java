/*
 * Lists saved payout accounts, each with an activate/deactivate button and a remove button, and
 * sends both actions to ACCOUNT_STATUS_URL. Binding formats each line by type id and sets the
 * button label from the Account's active flag; that label is read back on tap to choose IsActive 1
 * or 0. sendAccountRequest posts flag "AD" for a toggle or "DE" for a removal while a
 * LoadingDialog is shown. On success a removal deletes the Account and notifies the adapter, and a
 * toggle stores the new flag and relabels the button.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callback.ResponseCallback;
import model.Account;
import app.network.ApiClient;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import yaantra.phoneCash.appDiagnose.R;

public class SavedAccountAdapter extends RecyclerView.Adapter<SavedAccountAdapter.SavedAccountViewHolder> {

    public ArrayList<Account> accounts;
    public Context context;
    LoadingDialog progressHelper;

    public SavedAccountAdapter(Context context, ArrayList<Account> accounts)
    {
        this.accounts = accounts;
        this.context =context;
        progressHelper=new LoadingDialog(context);
    }

    @Override
    public SavedAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_add_remove_account_layout, parent, false);
        return new SavedAccountViewHolder(view);
    }

    @Override
    public int getItemCount() { return this.accounts.size(); }

    @Override
    public void onBindViewHolder(SavedAccountViewHolder holder, int position)
    {
        // This is the default line; the branches below replace it, and the bank name stays for an
        // id matching none of them whose type name lacks "voucher".
        holder.paymentText.setText(this.accounts.get(position).getBankName());

        if ((accounts.get(position).getTypeId().equalsIgnoreCase("1"))|| (accounts.get(position).getTypeId().equalsIgnoreCase("9"))) {
            holder.bankNameText.setVisibility(View.VISIBLE);
            holder.bankNameText.setText(this.accounts.get(position).getBankName());
            holder.paymentText.setText("A/C No. "+this.accounts.get(position).getAccountNumber());
        }else if((accounts.get(position).getTypeId().equalsIgnoreCase("2"))){
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText("UPI ID "+this.accounts.get(position).getAccountNumber());
        }else if (accounts.get(position).getTypeId().equalsIgnoreCase("7")){
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText(""+this.accounts.get(position).getAccountNumber());
        }else if (accounts.get(position).getTypeName().contains("voucher")) {
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText(""+this.accounts.get(position).getAccountNumber());
        }
        // The labels here are upper case, and the click handler compares with equalsIgnoreCase, so
        // "ACTIVATE" leads to the activation request.
        if (this.accounts.get(position).isActive())
        {
            holder.activateButton.setText("DEACTIVATE");

        }
        else
        {
            holder.activateButton.setText("ACTIVATE");
        }
    }

    class SavedAccountViewHolder extends RecyclerView.ViewHolder {

        public Button activateButton;
        public TextView paymentText,bankNameText;
        public ImageView removeButton;

        public SavedAccountViewHolder(View view){
            super(view);
            this.removeButton= view.findViewById(R.id.btn_remove);
            this.activateButton= view.findViewById(R.id.btn_activate);
            this.paymentText= view.findViewById(R.id.text_payment);
            this.bankNameText= view.findViewById(R.id.text_bankName);

            this.activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.logString("TAG","Act CLICK");
                    if(NetworkUtils.isConnected(SavedAccountAdapter.this.context)){
                        // "ACTIVATE" sends IsActive 1 and any other label sends 0. The customer
                        // id, account id and position all come from the holder's adapter position
                        // at tap time.
                        if (SavedAccountAdapter.SavedAccountViewHolder.this.activateButton.getText().toString().equalsIgnoreCase("ACTIVATE")) {
                            SavedAccountAdapter.SavedAccountViewHolder.this.sendAccountRequest("AD", SavedAccountAdapter.this.accounts.get(SavedAccountAdapter.SavedAccountViewHolder.this.getAdapterPosition()).getCustomerId(), 1, SavedAccountAdapter.this.accounts.get(SavedAccountAdapter.SavedAccountViewHolder.this.getAdapterPosition()).getAccountId(),getAdapterPosition());
                        } else {
                            SavedAccountAdapter.SavedAccountViewHolder.this.sendAccountRequest("AD", SavedAccountAdapter.this.accounts.get(SavedAccountAdapter.SavedAccountViewHolder.this.getAdapterPosition()).getCustomerId(), 0, SavedAccountAdapter.this.accounts.get(SavedAccountAdapter.SavedAccountViewHolder.this.getAdapterPosition()).getAccountId(),getAdapterPosition());
                        }
                    }else{
                        NetworkUtils.showNoNetworkMessage(context);
                    }
                }
            });
            this.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.logString("TAG","Act CLICK");
                    if(NetworkUtils.isConnected(SavedAccountAdapter.this.context)){
                            // Removal sends flag "DE" with IsActive 0 for the account in this row.
                            SavedAccountAdapter.SavedAccountViewHolder.this.sendAccountRequest("DE", SavedAccountAdapter.this.accounts.get(SavedAccountAdapter.SavedAccountViewHolder.this.getAdapterPosition()).getCustomerId(), 0, SavedAccountAdapter.this.accounts.get(SavedAccountAdapter.SavedAccountViewHolder.this.getAdapterPosition()).getAccountId(),getAdapterPosition());
                    }else{
                        NetworkUtils.showNoNetworkMessage(context);
                    }
                }
            });

        }
        /**
         * Shared by the toggle and the removal. The body carries Flag, CustomerId, IsActive as "0"
         * or "1", and AccountID. flag, isActive and position are final so the success callback can
         * branch on them once the reply arrives.
         */
        void sendAccountRequest(final String flag, String customerId, final int isActive, String accountId, final int position){
            progressHelper.show();
            JSONObject jsonObject=new JSONObject();
            try{
                jsonObject.put("Flag",flag);
                jsonObject.put("CustomerId",customerId);
                jsonObject.put("IsActive",String.valueOf(isActive));
                jsonObject.put("AccountID",accountId);
            }catch (Exception e){

            }
            final ApiClient.PostTask request=ApiClient.getInstance(context).new PostTask(AppConstants.ACCOUNT_STATUS_URL, jsonObject.toString(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    progressHelper.dismiss();
                    // StatusCode "101" means success, as in PaymentAccountAdapter; any other code
                    // shows the server's message and leaves the list as it was.
                    try {
                        JSONObject reply=new JSONObject(result);
                        if(!reply.getString("StatusCode").equalsIgnoreCase("101")){
                            DialogUtils.showLogoMessageDialog(context,reply.getString("Message"));
                            return;
                        }
                        // For a removal, the Account at the position captured at tap time is
                        // dropped from the list; e.g. removing position 2 from five accounts
                        // leaves four, and the later rows move up by one.
                        if(flag.equalsIgnoreCase("DE")){
                            DialogUtils.logString("TAG","position "+position);
                            accounts.remove(position);
                            DialogUtils.logString("TAG","size "+accounts.size());
                            // The holder's adapter position at reply time tells RecyclerView which
                            // row went away, after the list itself has already shrunk.
                            SavedAccountAdapter.this.notifyItemRemoved(SavedAccountViewHolder.this.getAdapterPosition());

                        }else{
                            // The "AD" success path records the new active flag on the Account,
                            // so a rebind shows it, then flips the label and shows a toast.
                            accounts.get(position).setActive(isActive==1);
                            if(isActive==0){
                                activateButton.setText("ACTIVATE");
                                DialogUtils.showToast(context,"This account has been deactivated !");
                                return;
                            }else{
                                activateButton.setText("DEACTIVATE");
                                DialogUtils.showToast(context,"account has been activated !");
                                return;
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // A reply that is not JSON, or that lacks StatusCode or Message, ends here
                        // with a generic toast.
                        DialogUtils.showToast(context,"Server error !");
                    }
                }
                @Override
                public void onError(String error) {
                    // A failed request only closes the dialog; the list and the labels stay as
                    // they were.
                    progressHelper.dismiss();
                }
            });
            // The loading dialog shown at the start stays up until one of the two callbacks
            // dismisses it.
            request.execute();

        }
    }
}
