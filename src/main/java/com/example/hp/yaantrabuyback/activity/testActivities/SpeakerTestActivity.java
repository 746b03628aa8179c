/*
 * Plays one tone when the screen is created and then waits for the user's answer. The three answer
 * views share one listener, which maps the clicked view's id to a result string. playTone creates
 * toneGenerator on first use and onDestroy releases it. The finished flag keeps a second answer,
 * or a tone failure after an answer, from setting another result.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Speaker test: plays a tone through the loudspeaker and asks the user whether it was heard. Yes
 * returns RESULT_OK with "speakerPass", No with "speakerFail", skip with "skipSpeaker". A tone
 * that cannot be played reports "speakerFail". Back returns RESULT_CANCELED.
 */
public class SpeakerTestActivity extends AppCompatActivity {
    /**
     * Tone length in milliseconds, passed to startTone so the tone stops on its own after 2 s.
     */
    static final int TONE_MS = 2000;

    ToneGenerator toneGenerator;
    public Button yesButton, noButton;
    public TextView skipButton;
    boolean finished = false;

    View.OnClickListener answerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the yes and no buttons, here the skip text, counts as skip.
            if (v.getId() == R.id.yes_btn)
                finishWithResult("speakerPass");
            else if (v.getId() == R.id.no_btn)
                finishWithResult("speakerFail");
            else
                finishWithResult("skipSpeaker");
        }
    };

    void playTone() {
        try {
            // Created only on first use; a later playTone call reuses the same generator.
            if (toneGenerator == null)
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            // The volume is relative to the media stream, so the phone's media volume setting also
            // affects how loud the tone is.
            toneGenerator.startTone(ToneGenerator.TONE_DTMF_5, TONE_MS);
        } catch (RuntimeException e) {
            // The ToneGenerator constructor throws when no audio output can be opened.
            finishWithResult("speakerFail");
        }
    }

    void finishWithResult(String result) {
        if (finished)
            return;
        // Set before finish so that any later answer tap returns at the check above.
        finished = true;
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
        setContentView(R.layout.speaker_test_activity);
        yesButton = findViewById(R.id.yes_btn);
        noButton = findViewById(R.id.no_btn);
        skipButton = findViewById(R.id.skip_btn);
        yesButton.setOnClickListener(answerListener);
        noButton.setOnClickListener(answerListener);
        skipButton.setOnClickListener(answerListener);
        // Runs after the listeners are attached. If playTone fails, the screen finishes with
        // speakerFail before any button can be pressed.
        playTone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release frees the generator's native resources. Nulling the field lets playTone create a
        // new generator if it is called again.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
