/*
 * Lets the user choose between home pickup and selling at a store, and shows the chosen step in
 * the fragment_activity container. Home pickup shows DateTimeFragment when the session profile is
 * complete and AddressFragment otherwise, while the store option shows StoreLocatorFragment.
 * Button taps add their fragment to the back stack. onResume swaps in the home-pickup step without
 * a back-stack entry and also sets the toolbar title, which taps leave unchanged.
 */
package com.example.hp.yaantrabuyback.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import app.session.SessionManager;

import app.checkout.AddressFragment;
import app.checkout.DateTimeFragment;
import app.checkout.StoreLocatorFragment;

import app.util.DialogUtils;

import yaantra.phoneCash.appDiagnose.R;

public class SaleStoreFragmentActivity extends AppCompatActivity {

    /**
     * The two option buttons act as tabs: the selected one is painted colorPrimary and the other
     * gray.
     */
    RelativeLayout fromHomeBtn,atStoreBtn;
    SessionManager session;

    @Override
    public void onBackPressed() {
        // Pops one entry when getFragmentManager reports back-stack entries; with none, the
        // default back handling runs.
        if (getFragmentManager().getBackStackEntryCount()>0)
        {
            getFragmentManager().popBackStack();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_store_fragment_layout);
        // Shared session singleton. It is read on each tap and each resume, so a change to profile
        // completion made elsewhere is picked up on the next choice.
        session=SessionManager.getInstance();
        fromHomeBtn=findViewById(R.id.btn_from_home);
        atStoreBtn=findViewById(R.id.btn_at_store);
        fromHomeBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        atStoreBtn.setBackgroundColor(getResources().getColor(R.color.gray));


        fromHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromHomeBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                atStoreBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                if(session.isProfileComplete())
                {
                    // addToBackStack lets a pop return to the fragment that was shown before the
                    // tap.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new DateTimeFragment()).addToBackStack(null).commit();
                }
                else
                {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new AddressFragment()).addToBackStack(null).commit();
                }

            }
        });

        atStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is swapped before the fragment is replaced, so the tab colours
                // match the step being shown.
                atStoreBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                fromHomeBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new StoreLocatorFragment()).addToBackStack(null).commit();
            }
        });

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
        DialogUtils.logString("TAG", "activity on-resume");
        // Each resume replaces the visible fragment with the profile or pickup step. Coming back
        // to this activity therefore shows that step, even if the store locator was open before,
        // and highlights home pickup again.
        fromHomeBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        atStoreBtn.setBackgroundColor(getResources().getColor(R.color.gray));
        // These commits skip addToBackStack, so back does not undo this replacement. The title
        // reads Pickup Details or Profile to match the fragment chosen.
        if (session.isProfileComplete()) {
            DialogUtils.setupToolbar(this, "Pickup Details");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new DateTimeFragment()).commit();
        }else
        {
            DialogUtils.setupToolbar(this, "Profile");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new AddressFragment()).commit();
        }
    }

}
