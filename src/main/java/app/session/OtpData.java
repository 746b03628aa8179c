package app.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the OTP screen (Otp_verify) needs, passed to it as the Intent extra "Data": the mobile
 * number to verify, the name of the screen that asked (it decides where a verified user goes),
 * and the request type (1 = verifying a number for an account).
 */
public class OtpData implements Parcelable {
    private final String mobile;
    private final String targetActivity;
    private final int type;

    public OtpData(String mobile, String targetActivity, int type) {
        this.mobile = mobile;
        this.targetActivity = targetActivity;
        this.type = type;
    }

    protected OtpData(Parcel in) {
        mobile = in.readString();
        targetActivity = in.readString();
        type = in.readInt();
    }

    public String getMobile() {
        return mobile;
    }

    public String getTargetActivity() {
        return targetActivity;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(targetActivity);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OtpData> CREATOR = new Creator<OtpData>() {
        @Override
        public OtpData createFromParcel(Parcel in) {
            return new OtpData(in);
        }

        @Override
        public OtpData[] newArray(int size) {
            return new OtpData[size];
        }
    };
}
