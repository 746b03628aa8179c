/*
 * Steps through a fixed list of full-screen colours, one per tap, and then replaces the screen
 * with a yes/no question. colorIndex is the only state: it picks the colour on screen. Once it
 * runs past the end of the list, the colour view is hidden and the answer layout is shown. The
 * verdict comes only from the user's answer.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Dot and patch display test: fills the screen with one plain colour after another, each tap
 * showing the next, then asks whether any dot or patch was seen. No dots returns RESULT_OK with
 * "result" = "Pass", dots seen with "Fail". Back returns RESULT_CANCELED.
 */
public class ColorActivity extends AppCompatActivity {
    /**
     * Shown in this order. Adding or removing a colour changes how many taps are needed before the
     * question appears.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};

    View colorView;
    LinearLayout answerLayout;
    /**
     * Index into COLORS of the colour now on screen. It starts at 0, so the first colour is shown
     * before any tap.
     */
    int colorIndex = 0;

    void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_test_activity);
        colorView = findViewById(R.id.color_view);
        answerLayout = findViewById(R.id.layout_answer);
        colorView.setBackgroundColor(COLORS[colorIndex]);
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five colours, the fourth tap moves to index 4 (black). The fifth tap
                // reaches 5, which equals COLORS.length and ends the sequence.
                colorIndex++;
                if (colorIndex < COLORS.length) {
                    colorView.setBackgroundColor(COLORS[colorIndex]);
                } else {
                    // Once the colour view is gone it gets no more taps, so colorIndex stops
                    // growing.
                    colorView.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The answer buttons sit in answerLayout, so they can only be pressed after every colour
        // has been shown.
        findViewById(R.id.btn_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("Pass");
            }
        });
        findViewById(R.id.btn_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("Fail");
            }
        });
    }
}
