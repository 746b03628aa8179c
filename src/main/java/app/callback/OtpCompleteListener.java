package app.callback;

/** Told by an OTP field once the whole code has been entered. */
public interface OtpCompleteListener {
    void onComplete(String otp);
}
