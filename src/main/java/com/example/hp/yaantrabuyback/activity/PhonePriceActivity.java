/*
 * Final step of the sell flow: tapping the sell button either carries a priced device on to the
 * cart or, when the session holds no positive sell price, offers to donate it. The shared
 * SessionManager singleton carries the sell price, the upgrade and exchange flags and the saved
 * cart between screens, and this activity both reads and rewrites those values. ButterKnife binds
 * the views in onCreate, and the button handler is attached afterwards in onResume. Each resume
 * also shows the thank-you go-home dialog again.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.MainActivity;

import app.session.SessionManager;

import app.util.DialogUtils;
import app.util.LoadingDialog;

import yaantra.phoneCash.appDiagnose.R;

public class PhonePriceActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife through PhonePriceActivity_ViewBinding, so these fields stay
     * package-visible or public and are null until bind runs in onCreate.
     */
    @BindView(R.id.sell_btn)
    Button button;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.txt_label)
    TextView txt_label;

    @BindView(R.id.product_price)
    TextView product_price;

    /**
     * Donate marks donation in the session, clears the upgrade and exchange flags, sets the
     * session IMEI and opens SaleStoreFragmentActivity, leaving the caller on the stack. Cancel
     * sends the user to MainActivity and finishes the given activity.
     */
    public void showDonateDialog(final Activity activity, String message){
        AlertDialog.Builder builder =new AlertDialog.Builder(activity);
        builder.setMessage(message);
        final SessionManager session=SessionManager.getInstance();
        builder.setPositiveButton("Donate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                session.setDonationSelected(true);
                session.setUpgradePending(false);
                session.setExchangeSelected(false);
                session.setImei("000000000000000");

                Intent intent=new Intent(activity, SaleStoreFragmentActivity.class);
                activity.startActivity(intent);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        AlertDialog dialog =builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_price_parent_layout);
        DialogUtils.setupToolbar(PhonePriceActivity.this, "Thanks Screen");
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; onResume depends on button being set here.
        ButterKnife.bind(this);
        SessionManager.getInstance();
        new LoadingDialog(this);
        getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_goToHome) {
            DialogUtils.showHomeConfirmDialog(this,"Are you sure you want to go home ?");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogUtils.showGoHomeDialog(this, "Thank You");
        // setOnClickListener replaces any earlier listener, so attaching it again on each resume
        // still leaves a single handler.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DialogUtils.logFacebookEvent(PhonePriceActivity.this,"PhonePriceScrn");
                SessionManager session=SessionManager.getInstance();
                // A price above zero means the device qualifies for purchase; zero or a negative
                // price leads to the donate dialog. For example, a sell price of 1500 with an
                // upgrade pending first restores the saved cart price and product and clears the
                // pending flag, then opens the cart.
                if (session.getSellPrice()>0) {
                    if (session.isUpgradePending()) {
                        session.setUpgradePending(false);
                        session.setCartPrice(session.getSavedCartPrice());
                        session.setCartProduct(session.getSavedCartProduct());
                    }

                    // The exchange flag is cleared on every qualifying tap, whether or not an
                    // upgrade was pending.
                    session.setExchangeSelected(false);

                    // Every extra is filled in: the product name is the marker
                    // comeFromWithoutUpgrade, price is "0", stock is "1", and all the others are
                    // empty strings.
                    Intent intent = new Intent(PhonePriceActivity.this, cartitemActivity.class);
                    intent.putExtra("product_name","comeFromWithoutUpgrade");
                    intent.putExtra("price", "0");
                    intent.putExtra("name", "");
                    intent.putExtra("BackCamera", "");
                    intent.putExtra("FrontCamera", "");
                    intent.putExtra("image", "");
                    intent.putExtra("imageBack", "");
                    intent.putExtra("imageUpper", "");
                    intent.putExtra("imageSide", "");
                    intent.putExtra("ScreenSize", "");
                    intent.putExtra("NetworkSupport", "");
                    intent.putExtra("OS", "");
                    intent.putExtra("Colour", "");
                    intent.putExtra("RAM", "");
                    intent.putExtra("ROM", "");
                    intent.putExtra("SKU", "");
                    intent.putExtra("headingDiscount", "");
                    intent.putExtra("discountText", "");
                    intent.putExtra("stock", "1");
                    intent.putExtra("phoneCondition", "");
                    startActivity(intent);
                }
                else
                {
                    // The programme name is read from the app_name string resource, so the message
                    // follows that resource.
                    String message="Hey ! Your device does not qualify for purchase under our "+getResources().getString(R.string.app_name)+" programme. You may choose to donate it for our e-waste reduction.";
                    showDonateDialog(PhonePriceActivity.this,message);
                }
            }
        });
    }
}
