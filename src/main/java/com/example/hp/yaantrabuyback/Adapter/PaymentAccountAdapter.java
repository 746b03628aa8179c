/*
 * Shows a customer's saved payout accounts. Each row has an activate/deactivate toggle, and active
 * accounts also get a select button that opens SubmitPaymentActivity with that account's details.
 * Binding formats the account line by its type id and sets both buttons from the Account's active
 * flag. A toggle tap checks the network, then toggleAccount posts an "AD" request to
 * ACCOUNT_STATUS_URL while a LoadingDialog is shown. On StatusCode "101" it stores the new flag in
 * the list and updates the row's views; otherwise it shows the server's Message. The remove button
 * is hidden on every bind.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.SubmitPaymentActivity;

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

public class PaymentAccountAdapter extends RecyclerView.Adapter<PaymentAccountAdapter.AccountViewHolder> {

    public ArrayList<Account> accounts;
    public Context context;
    /**
     * One dialog serves the whole adapter; it is shown before each request and dismissed in both
     * onSuccess and onError.
     */
    LoadingDialog progressHelper;

    public PaymentAccountAdapter(Context context, ArrayList<Account> accounts)
    {
        this.accounts = accounts;
        this.context =context;
        progressHelper=new LoadingDialog(context);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_add_remove_account_layout, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public int getItemCount() { return this.accounts.size(); }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position)
    {
        // Each of the type id branches below overwrites this text, so the bank name appears only
        // through bankNameText, for types "1" and "9".
        holder.paymentText.setText(this.accounts.get(position).getBankName());

        // Type ids "1" and "9" show the bank name row and an "A/C No." line; "2" puts "UPI ID"
        // before the number; "7" and any other id show the bare number and hide the bank name row.
        // The comparisons ignore case.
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
        }else{
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText(""+this.accounts.get(position).getAccountNumber());
        }
        // The button label doubles as state: the click handler reads this text to choose between
        // activating and deactivating, so label and flag must agree.
        if (this.accounts.get(position).isActive())
        {
            holder.activateButton.setText("Deactivate");
            holder.selectButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.activateButton.setText("Activate");
            holder.selectButton.setVisibility(View.GONE);
        }
        // The background and the hidden remove button are reset on every bind, so a recycled row
        // never keeps what its previous row showed.
        holder.activateButton.setBackground(this.context.getResources().getDrawable(R.drawable.round_button_shape));
        holder.removeButton.setVisibility(View.GONE);
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {

        public Button activateButton,selectButton;
        public TextView paymentText,bankNameText;
        ImageView removeButton;

        public AccountViewHolder(View view){
            super(view);
            this.removeButton= view.findViewById(R.id.btn_remove);
            this.activateButton= view.findViewById(R.id.btn_activate);
            this.paymentText= view.findViewById(R.id.text_payment);
            this.bankNameText= view.findViewById(R.id.text_bankName);
            this.selectButton= view.findViewById(R.id.btn_select);
            this.activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.logString("TAG","Act CLICK");
                    if(NetworkUtils.isConnected(PaymentAccountAdapter.this.context)){
                        // Compares against the label set in onBindViewHolder: "Activate" sends
                        // IsActive 1, and any other label sends 0. The customer and account ids
                        // come from the row at the holder's adapter position at tap time.
                        if (PaymentAccountAdapter.AccountViewHolder.this.activateButton.getText().toString().equalsIgnoreCase("Activate")) {
                            PaymentAccountAdapter.AccountViewHolder.this.toggleAccount("AD", PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getCustomerId(), 1, PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getAccountId(),PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition());
                        } else {
                            PaymentAccountAdapter.AccountViewHolder.this.toggleAccount("AD", PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getCustomerId(), 0, PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getAccountId(),getAdapterPosition());
                        }
                    }else{
                        NetworkUtils.showNoNetworkMessage(context);
                    }
                }
            });
            this.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Intent intent =new Intent(PaymentAccountAdapter.this.context, SubmitPaymentActivity.class);
                    // Passes the account's type id under "ID", along with its mode, number, IFSC
                    // code, bank name and type name, to the next screen.
                    intent.putExtra("ID",PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getTypeId());
                    intent.putExtra("MODE",PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getMode());
                    intent.putExtra("ACCOUNT_NUMBER", PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getAccountNumber());
                    intent.putExtra("IFSC_CODE", PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getIfscCode());
                    intent.putExtra("BANK_NAME", PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getBankName());
                    intent.putExtra("TYPE_NAME",   PaymentAccountAdapter.this.accounts.get(PaymentAccountAdapter.AccountViewHolder.this.getAdapterPosition()).getTypeName());
                    PaymentAccountAdapter.this.context.startActivity(intent);

                }
            });

        }
        /**
         * Builds the status JSON, posts it through ApiClient.PostTask and handles the reply in the
         * callback. flag, isActive and position are final because the anonymous callback reads
         * them after this method has returned, and position is the row captured at tap time.
         */
        void toggleAccount(final String flag, String customerId, final int isActive, String accountId, final int position){
            progressHelper.show();
            JSONObject jsonObject=new JSONObject();
            try{
                jsonObject.put("Flag",flag);
                jsonObject.put("CustomerId",customerId);
                // The flag is sent as text; e.g. isActive 1 becomes "1".
                jsonObject.put("IsActive",String.valueOf(isActive));
                jsonObject.put("AccountID",accountId);
            }catch (Exception e){

            }
            final ApiClient.PostTask request=ApiClient.getInstance(context).new PostTask(AppConstants.ACCOUNT_STATUS_URL, jsonObject.toString(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    progressHelper.dismiss();
                    JSONObject jsonObject=null;
                    try {
                        jsonObject = new JSONObject(result);
                        // StatusCode "101" means success. The Account in the list takes the new
                        // active flag, so a rebind shows it, and this holder's views are changed.
                        if(jsonObject.getString("StatusCode").equalsIgnoreCase("101")){
                            // The view changes below affect only this holder; they match what
                            // onBindViewHolder would set for the same flag.
                            accounts.get(position).setActive(isActive==1);
                            if(isActive==0){
                                activateButton.setText("Activate");
                                activateButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_shape));
                                selectButton.setVisibility(View.GONE);
                                return;
                            }else{
                                activateButton.setText("Deactivate");
                                activateButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_shape));
                                selectButton.setVisibility(View.VISIBLE);
                                return;
                            }

                        }else if(jsonObject.getString("StatusCode").equalsIgnoreCase("102")){
                            // "102" and every other code that is not "101" show the server's
                            // Message in a dialog and leave the account unchanged.
                            DialogUtils.showLogoMessageDialog(context,jsonObject.getString("Message"));
                        }else{
                            DialogUtils.showLogoMessageDialog(context,jsonObject.getString("Message"));
                        }
                    }catch (Exception e){
                        // A reply that is not JSON, or that lacks StatusCode or Message, ends up
                        // here and shows a toast with the exception text.
                        e.printStackTrace();
                        DialogUtils.showToast(context,"Server error !"+e.toString());
                    }
                }

                @Override
                public void onError(String error) {
                    // An error only closes the dialog; the button keeps its old label and the
                    // account keeps its old flag.
                    progressHelper.dismiss();

                }
            });
            // The callbacks dismiss the loading dialog that was shown at the top of this method.
            request.execute();

        }
    }
}
