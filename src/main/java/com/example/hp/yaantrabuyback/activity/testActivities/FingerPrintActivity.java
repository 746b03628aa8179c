/*
 * Runs a fingerprint-sensor check and returns the outcome to the calling activity in a "result"
 * string extra. Each resume first checks a session flag. On API 23+ it then checks for hardware,
 * an enrolled finger and a secure lock screen. When all three hold, it creates a keystore AES key
 * that requires user authentication, initialises a cipher with it, and starts listening through
 * the inner callback. Callback outcomes, the skip button and the no-hardware case all end in
 * finishWithResult. The shared cancelled flag lets late callbacks return without finishing the
 * activity a second time. initKey must run before initCipher, because initKey sets keyStore.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import app.session.SessionManager;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DialogUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import yaantra.phoneCash.appDiagnose.R;

public class FingerPrintActivity extends AppCompatActivity {

    /**
     * Set in onResume only on API 23+; before that it stays null.
     */
    FingerprintManager fingerprintManager;
    KeyguardManager keyguardManager;
    ImageView conditionImage;
    /**
     * Assigned by initKey and read again by initCipher, so the two must run in that order.
     */
    KeyStore keyStore;
    KeyGenerator keyGenerator ;
    Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;
    public TextView skipButton;
    TextView labelText;
    FingerprintAuthCallback authCallback;
    /**
     * initKey generates the key under this alias and initCipher reads it back, so both must use
     * the same value.
     */
    String keyAlias = "example_key";
    /**
     * Written by the callback methods and read by finishWithResult to choose between "fingerPass"
     * and "fingerFail".
     */
    boolean authPassed = false;
    /**
     * Set whenever listening is cancelled or a message dialog is shown. While it is true, callback
     * methods return without calling finishWithResult.
     */
    boolean cancelled = false;
    /**
     * Set only on the pre-API-23 path. finishWithResult checks it before authPassed, so it turns
     * any later finish into "byPass".
     */
    boolean bypass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Only the views are bound here. All checks and listening start in onResume, so they run
        // again after the user comes back from settings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print);
        conditionImage = findViewById(R.id.image_condition1);
        skipButton = findViewById(R.id.skip_btn);
        labelText = findViewById(R.id.txt_label);
    }
    public boolean initCipher()
    {
        try
        {
            // The transformation matches the CBC block mode and PKCS7 padding the key is
            // restricted to in initKey. A mismatch makes cipher.init reject the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException e)
        {
            throw new RuntimeException("Failed to get Cipher", e);
        }
        catch(Exception exception)
        {
            exception.toString();
        }

        try
        {
            // AndroidKeyStore takes no input stream, so load(null) only makes the store usable.
            // keyStore must already come from initKey.
            keyStore.load(null);
            SecretKey key = (SecretKey)keyStore.getKey(keyAlias, null);
            // The key requires user authentication, so this init only prepares the cipher. The
            // cipher becomes usable once authenticate succeeds with it in the CryptoObject.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        }
        catch (KeyPermanentlyInvalidatedException e)
        {
            return false;
        }
        catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e)
        {
            // These become unchecked exceptions. onResume's catch of Exception turns them into a
            // "fingerFail" result.
            throw new RuntimeException("Failed to init Cipher", e);
        }
        catch(Exception exception)
        {
            exception.toString();
            return false;
        }
    }
    public void initKey()
    {
        try
        {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // Tying the generator to the AndroidKeyStore provider keeps the generated key inside
            // that store, where initCipher looks it up by alias.
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e)
        {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try
        {
            keyStore.load(null);
            // onResume calls this only on API 23+, so the spec branch is always taken on the shown
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // The key allows encrypt and decrypt with CBC and PKCS7 only.
                // setUserAuthenticationRequired(true) binds each use to a user authentication,
                // which is why the cipher goes through FingerprintManager.authenticate.
                keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());

            }
            // This runs on every resume that passes the checks. Generating again under the same
            // alias replaces the earlier keystore entry.
            keyGenerator.generateKey();
        }
        catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                |
                CertificateException
                |
                IOException exception) {
            throw new RuntimeException(exception);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the session reports no fingerprint support, the test returns "byPass" at once. It
        // does so without touching FingerprintManager.
        if (!SessionManager.getInstance().isFingerprintAvailable()) {
            conditionImage.setBackgroundResource(R.drawable.naicon);
            Intent i = new Intent();
            i.putExtra("result", "byPass");
            setResult(Activity.RESULT_OK, i);
            finish();
            return;
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second tap from calling finishWithResult again.
                skipButton.setEnabled(false);
                finishWithResult(4);
            }
        });

        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                fingerprintManager = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
                keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
                // Without hardware, the message dialog is shown and the test ends at once with
                // code 5. That gives "fingerFail" because bypass is false here.
                if(!fingerprintManager.isHardwareDetected())
                {
                    DialogUtils.logString("TAG ","line 94");
                    showMessage(this, "Device is not able to support finger print");
                    authPassed = false;

                    finishWithResult(5);
                }
                else if(!fingerprintManager.hasEnrolledFingerprints())
                {
                    showMessage(this, "Please enable the device fingerprint");
                    authPassed = false;
                }
                else if(!keyguardManager.isKeyguardSecure())
                {
                    showMessage(this,"Lock screen security is not enabled in your phone setting !");
                    authPassed = false;
                }
                else
                {
                    initKey();

                    // If the key was invalidated, nothing listens. The user can still leave with
                    // the skip button.
                    if(initCipher())
                    {
                        // A dialog shown on an earlier resume, such as the one asking to enrol a
                        // fingerprint, set cancelled; this listening must be able to finish.
                        cancelled = false;
                        cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        authCallback =new FingerprintAuthCallback(this);
                        authCallback.startListening(fingerprintManager, cryptoObject);
                    }
                }
            }
            else
            {
                // Pre-API-23 devices stay on screen with this message. Skip then ends the test as
                // "byPass" because bypass is set.
                showMessage(this, "Device is not compatible to check");
                bypass = true;
                authPassed = false;
                labelText.setText("Device is not compatible to check");
                DialogUtils.logString("TAG ","line 121");
            }
        }
        catch (NoClassDefFoundError error){
            DialogUtils.logString("TAG ","line 125");
            labelText.setText("Device is not compatible to check");

            conditionImage.setBackgroundResource(R.drawable.close);
            Intent intent = new Intent();
            intent.putExtra("result", "fingerFail");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        catch (Exception e){
            DialogUtils.logString("TAG ","line 133");
            labelText.setText("Device is not compatible to check");

            conditionImage.setBackgroundResource(R.drawable.close);
            Intent intent = new Intent();
            intent.putExtra("result", "fingerFail");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * reasonCode is only logged, and the outcome comes from bypass first, then authPassed.
     * The callers pass 1 for success, 2 for a failed attempt, 3 for an error, 4 for skip, 5 for no
     * hardware and 6 for help.
     */
    public void finishWithResult(int reasonCode)
    {
        Log.e("TAG","Where it come from "+reasonCode);
        try
        {
            // With no callback yet, a fresh signal is cancelled to no effect. What matters is that
            // cancelled becomes true, so later callbacks return early.
            CancellationSignal cs = authCallback != null ? authCallback.cancelSignal : new CancellationSignal();
            if(!cs.isCanceled())
                cs.cancel();
            cancelled = true;
        }
        catch (Exception exception)
        {

        }

        // bypass outranks authPassed, so a device marked incompatible never reports pass or fail.
        if(bypass)
        {
            conditionImage.setBackgroundResource(R.drawable.check);
            Intent intent = new Intent();
            intent.putExtra("result", "byPass");
            setResult(Activity.RESULT_OK,intent);
            finish();
            return;
        }
        String resultString;
        Intent intent;
        if(authPassed)
        {
            conditionImage.setBackgroundResource(R.drawable.check);
            intent = new Intent();
            resultString = "fingerPass";
        }
        else
        {
            conditionImage.setBackgroundResource(R.drawable.close);
            intent = new Intent();
            resultString = "fingerFail";

        }
        intent.putExtra("result", resultString);


        // The result code is always RESULT_OK. Callers must read the "result" extra to learn pass,
        // fail or bypass.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Stops a listen still running when the activity is destroyed without passing through
            // finishWithResult, such as after a back press.
            CancellationSignal cs = authCallback != null ? authCallback.cancelSignal : new CancellationSignal();
            if(!cs.isCanceled())
                cs.cancel();
            cancelled = true;
        }
        catch(Exception exception)
        {

        }
    }

    @Override
    public void onBackPressed()
    {
        // Back returns RESULT_CANCELED with no "result" extra. Callers must handle this separately
        // from the three result strings.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    public void showMessage(Activity activity, String message)
    {
        try
        {
            // Listening is cancelled before the dialog, so a callback arriving while it is shown
            // returns instead of finishing behind it.
            CancellationSignal cs = authCallback != null ? authCallback.cancelSignal : new CancellationSignal();
            if(!cs.isCanceled())
                cs.cancel();
            cancelled = true;
        }
        catch(Exception exception)
        {

        }

        // Set again outside the try, so the flag holds even when cancelling throws.
        cancelled = true;
        labelText.setText(message);


        AlertDialog.Builder alertDialog ;
        alertDialog = new AlertDialog.Builder(FingerPrintActivity.this);

        alertDialog.setTitle("Message ");

        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);

        // OK only dismisses the dialog. Whether the activity stays or finishes is decided by the
        // caller of showMessage.
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        alertDialog.show();
    }

    /**
     * Holds its own CancellationSignal for one authenticate call. Each outcome writes the outer
     * authPassed and ends the test through finishWithResult, unless cancelled is already set.
     */
    public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback
    {
        private Context context;
        private CancellationSignal cancelSignal;
        public FingerprintAuthCallback(Context context)
        {
            this.context = context;
        }

        public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject)
        {
            // Always true on the API 23+ path that creates this callback, so cancelSignal is set
            // before authenticate uses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                cancelSignal = new CancellationSignal();
            }
            // Without USE_FINGERPRINT granted, it returns without listening. No result is set, so
            // the activity waits for skip or back.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            // Passing the cipher in cryptoObject binds a successful match to the keystore key.
            // Flags are 0 and no handler is given.
            fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, this, null);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString)
        {

            // A sensor error, timeout or lockout proves nothing about the sensor: the test fails.
            authPassed = false;
            // An error that follows a cancel from finishWithResult, onDestroy or showMessage finds
            // cancelled set and stops here, so the activity is not finished twice.
            cancelSignal.cancel();
            if(cancelled)
                return;
            finishWithResult(3);
        }

        @Override
        public void onAuthenticationFailed()
        {

            authPassed = true;
            // Listening stops after the first non-matching finger instead of letting the user try
            // again, and the test ends with code 2.
            cancelSignal.cancel();
            if(cancelled)
                return;
            finishWithResult(2);

        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString)
        {

            authPassed = false;
            // Manufacturer and model are upper-cased, joined with a space and compared ignoring
            // case against one device string. On that device, help messages are ignored and
            // listening goes on; on every other device, any help message ends the test with code
            // 6.
            if("XIAOMI REDMI 7".equalsIgnoreCase(Build.MANUFACTURER.toUpperCase() +" "+Build.MODEL.toUpperCase()))
            {
                if(cancelled)
                    return;
            }
            else
            {
                cancelSignal.cancel();
                if(cancelled)
                    return;
                finishWithResult(6);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
        {
            // This is the only path that reports code 1.
            authPassed = true;
            cancelSignal.cancel();

            if(cancelled)
                return;
            finishWithResult(1);
        }
    }
}
