/*
 * Binds one PaymentOption into a row and decides what a tap does. bindOption must receive the
 * hosting payment screen as its activity, because the cash-on-delivery path casts it to
 * PaymentDetailActivity. The mode is picked from the lower-cased type name, so any type name
 * containing "cod" takes the cash path and every other mode opens the account list.
 */
package viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.AccountListForPaymentActivity;
import com.example.hp.yaantrabuyback.activity.PaymentDetailActivity;

import app.session.SessionManager;
import group.ExpandableGroupItem;
import image.ImageLoader;
import model.PaymentOption;
import yaantra.phoneCash.appDiagnose.R;

/**
 * One payment option row under its section: icon, name and the two description lines. Tapping it
 * opens the saved accounts of that mode (AccountListForPaymentActivity), except cash on delivery,
 * which needs no account and sends the pickup order at once.
 */
public class PaymentChildViewHolder extends RecyclerView.ViewHolder {
    ImageView optionIcon;
    TextView optionName;
    TextView optionDescription;

    /**
     * Looks up the three views once, so each bind only sets content.
     */
    public PaymentChildViewHolder(View itemView) {
        super(itemView);
        optionIcon = itemView.findViewById(R.id.option_icon);
        optionName = itemView.findViewById(R.id.option_name);
        optionDescription = itemView.findViewById(R.id.option_description);
    }

    public void bindOption(final Activity activity, final PaymentOption option, ExpandableGroupItem group) {
        optionName.setText(option.getPaymentMode());
        // For example, desc1 "Instant" with desc2 "" shows "Instant", and with desc2 "2 days" it
        // shows "Instant" and "2 days" on two lines.
        optionDescription.setText(option.getDesc1() + (option.getDesc2().isEmpty() ? "" : "\n" + option.getDesc2()));
        // Any exception while starting the load falls back to the same drawable the placeholder
        // and error images use, instead of failing the bind.
        try {
            ImageLoader.with(activity).load(option.getIcon())
                    .placeholder(R.drawable.ic_no_brand)
                    .error(R.drawable.ic_no_brand)
                    .into(optionIcon);
        } catch (Exception e) {
            optionIcon.setImageResource(R.drawable.ic_no_brand);
        }
        // The listener is replaced on every bind, so a recycled row always acts on the option it
        // now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the keywords PaymentDetailActivity sorts cash on delivery by
                if (option.getTypeNameLower().contains("cash on delivery") || option.getTypeNameLower().contains("cod")) {
                    // Set before submitPickupOrder runs, so that call and anything it starts
                    // already see the pickup as pending.
                    SessionManager.getInstance().setPickupPending(true);
                    ((PaymentDetailActivity) activity).submitPickupOrder(activity);
                    // Returns early so cash on delivery never opens the account list.
                    return;
                }
                // Every other mode goes to the account list, with the mode id, trimmed name, raw
                // reply and lower-cased type as extras.
                Intent intent = new Intent(activity, AccountListForPaymentActivity.class);
                intent.putExtra("MODE_ID", option.getId());
                // Trimmed so stray spaces from the reply do not reach the next screen.
                intent.putExtra("PAYMENT_MODE", option.getPaymentMode().trim());
                intent.putExtra("AC_DETAILS", option.getResponseJson());
                intent.putExtra("TYPE_NAME", option.getTypeNameLower());
                activity.startActivity(intent);
            }
        });
    }
}
