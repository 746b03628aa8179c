package app.callback;

/** Told when an OTP has been read from an incoming text message. */
public interface SmsListener {
    void onOtpReceived(String otp);
}
