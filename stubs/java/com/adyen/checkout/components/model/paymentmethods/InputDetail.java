// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only carries one
// input field a payment method asks for, and parcels it.
package com.adyen.checkout.components.model.paymentmethods;

import android.os.Parcel;
import android.os.Parcelable;

public class InputDetail implements Parcelable {

    public static final Creator<InputDetail> CREATOR = new Creator<InputDetail>() {
        @Override
        public InputDetail createFromParcel(Parcel in) {
            InputDetail detail = new InputDetail();
            detail.key = in.readString();
            detail.type = in.readString();
            return detail;
        }

        @Override
        public InputDetail[] newArray(int size) {
            return new InputDetail[size];
        }
    };

    private String key;
    private String type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
