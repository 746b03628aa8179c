/*
 * Lists gift-card vouchers as single-choice rows and stores the chosen voucher in the
 * SessionManager singleton. selectedPosition holds the selection: a tap sets it,
 * notifyDataSetChanged rebinds every row, and onBindViewHolder checks the radio button only on the
 * matching row. Each bind also fills the title, price and description, and turns the final "T&C"
 * of the description into a link that opens WebViewActivity with that voucher's terms. After a
 * selection, the reset text view passed in by the caller shows the underlined reset label.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;

import com.example.hp.yaantrabuyback.activity.WebViewActivity;

import java.util.List;

import model.GiftCard;
import app.session.SessionManager;
import app.network.ImageLoaderProvider;
import app.util.AppConstants;
import app.util.ClickableTextMovementMethod;
import app.util.DialogUtils;

import yaantra.phoneCash.appDiagnose.R;

public class GiftCardAdapter extends RecyclerView.Adapter<GiftCardAdapter.VoucherVH> {
    public Context context;
    /**
     * -1 means no voucher is chosen, so no radio button is checked until the first tap.
     */
    public int selectedPosition = -1;
    SessionManager session;
    /**
     * Supplied by the caller; the adapter writes only the underlined reset label into it, after a
     * selection.
     */
    TextView resetTextView;
    public List<GiftCard> vouchers;
    private ImageLoader imageLoader;
    public GiftCardAdapter(Context context, List<GiftCard> vouchers,TextView resetTextView) {
        this.vouchers=vouchers;
        this.context = context;
        this.imageLoader  = ImageLoaderProvider.getInstance(context).getImageLoader();
        session=SessionManager.getInstance();
        this.resetTextView=resetTextView;
    }

    @Override
    public void onBindViewHolder(VoucherVH holder, int position) {
       // The check state is set on every bind because holders are recycled; without this, a reused
       // row would keep the previous row's check mark.
       holder.checked_option.setChecked(position == selectedPosition);
        holder.bindData(position);
    }

    @Override
    public VoucherVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.cstm_list_gift_card_layout,parent,false);
        return new VoucherVH(view);
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public class VoucherVH extends RecyclerView.ViewHolder {
        @BindView(R.id.pay_icon)
        ImageView pay_icon;

        @BindView(R.id.txt_title)
        TextView txt_title;

        @BindView(R.id.txt_description)
        TextView txt_description;

        @BindView(R.id.txt_price)
        TextView txt_price;

        @BindView(R.id.checked_option)
        RadioButton checked_option;

        public VoucherVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
        void bindData(final int position){
            // The empty-string prefix turns the payment mode into text whatever its type, and a
            // null shows as "null".
            txt_title.setText(""+vouchers.get(position).getPaymentMode());
            txt_price.setText("₹ "+vouchers.get(position).getAmount());
            String text=vouchers.get(position).getDesc1()+ " T&C";
            SpannableString ss = new SpannableString(text);
            // the trailing "T&C" opens the voucher terms page
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(context,WebViewActivity.class);
                    intent.putExtra("WEB_VIEW",vouchers.get(position).getTermsAndConditions());
                    context.startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds){
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setTextSize(AppConstants.TERMS_TEXT_SIZE);//set text size you want
                    ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                }};
            // The span covers the last three characters, which are the " T&C" suffix added above
            // minus its space; e.g. a desc1 of "Valid 1 year" gives a 16-character text and a span
            // from 13 to 16.
            ss.setSpan(clickableSpan,text.length()-3,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_description.setText(ss);
            // A movement method that passes taps to spans is needed, or the ClickableSpan never
            // receives the click.
            txt_description.setMovementMethod(new ClickableTextMovementMethod());
            try{
                // Loads the icon into pay_icon, showing ic_no_brand while loading and on failure;
                // any exception thrown by the request is caught so the rest of the bind still
                // runs.
                imageLoader.get(vouchers.get(position).getIcon(),ImageLoader.getImageListener(pay_icon,R.drawable.ic_no_brand,R.drawable.ic_no_brand));
            }catch (Exception e){

            }
            View.OnClickListener onClickListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection uses the holder's current adapter position, while the session
                    // values below come from the position captured when this listener was created.
                    selectedPosition =getAdapterPosition();

                    // Rebinding every row is what clears the radio button of the previously
                    // selected voucher.
                    GiftCardAdapter.this.notifyDataSetChanged();
                    DialogUtils.logString("TAG! ","Selected Voucher : "+vouchers.get(position).getPaymentMode());
                    DialogUtils.logString("TAG! ","Selected Voucher ID : "+vouchers.get(position).getId());
                    // The voucher's category, price, code, icon, id, name, description and terms
                    // URL are written to the shared session, and then it is flagged as selected.
                    session.setVoucherCategory(vouchers.get(position).getVoucherCategory());
                    session.setVoucherPrice(vouchers.get(position).getAmount());
                    session.setVoucherCode(vouchers.get(position).getVoucherCode());
                    session.setVoucherImage(vouchers.get(position).getIcon());
                   session.setVoucherId(vouchers.get(position).getId());
                   session.setVoucherName(vouchers.get(position).getPaymentMode());
                   session.setVoucherDescription(vouchers.get(position).getDesc1());
                    session.setVoucherTermsUrl(vouchers.get(position).getTermsAndConditions());
                    session.setVoucherSelected(true);
                    SpannableString content = new SpannableString(context.getResources().getString(R.string.reset_VOUCHER));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    resetTextView.setText(content);


                }
            };
            // The same listener is set on the radio button and on the whole row, so a tap on
            // either selects the voucher.
            checked_option.setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);

        }
    }
}
