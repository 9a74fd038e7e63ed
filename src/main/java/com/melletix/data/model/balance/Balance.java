/*
 * Holds an id, a long balance amount and an asset string, and can be passed as an Android Parcel
 * or through Java serialization. The Parcel constructor and writeToParcel must keep the same field
 * order, int then long then string, or values land in the wrong fields.
 */
package com.melletix.data.model.balance;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Balance implements Parcelable, Serializable {

    /**
     * Stays 0 when the two-argument constructor or the empty one is used.
     */
    int id = 0;
    long balance;
    String asset;

    public Balance() {
    }

    public Balance(int id, long balance, String asset) {
        this.id = id;
        this.balance = balance;
        this.asset = asset;
    }

    public Balance(long balance, String asset) {
        this.balance = balance;
        this.asset = asset;
    }

    /**
     * Reads id, balance and asset in exactly the order writeToParcel writes them; adding a field
     * means changing both places together.
     */
    protected Balance(Parcel in) {
        id = in.readInt();
        balance = in.readLong();
        asset = in.readString();
    }

    public static final Creator<Balance> CREATOR = new Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel in) {
            return new Balance(in);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };

    public String getAsset() {
        return asset;
    }

    public long getBalance() {
        return balance;
    }

    public int getId() {
        return id;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Balance{" +
                "id=" + id +
                ", balance=" + balance +
                ", asset='" + asset + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(balance);
        dest.writeString(asset);
    }
}
