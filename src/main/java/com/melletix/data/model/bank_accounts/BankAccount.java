/*
 * Models a bank account read from JSON through Gson SerializedName keys, plus a local id and an
 * addNew flag, and passes it between Android components as a Parcel. defaultComparator orders
 * lists with default accounts first, then by id. equals and hashCode cover the same nine fields
 * and both leave out addNew, so a placeholder and a real account holding the same data compare
 * equal. writeToParcel and the Parcel constructor must keep one field order.
 */
package com.melletix.data.model.bank_accounts;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class BankAccount implements Parcelable {

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    /**
     * Values for bankAccountType; isPersonal checks only for BANK_ACCOUNT_TYPE_PERSONAL (0), which
     * is also the int default when no type is set.
     */
    public static final int BANK_ACCOUNT_TYPE_BUSINESS = 2;
    public static final int BANK_ACCOUNT_TYPE_OTHERS = 1;
    public static final int BANK_ACCOUNT_TYPE_PERSONAL = 0;
    public static final Parcelable.Creator<BankAccount> CREATOR = new Parcelable.Creator<BankAccount>() {
        @Override // android.os.Parcelable.Creator
        public BankAccount createFromParcel(Parcel source) {
            return new BankAccount(source);
        }

        @Override // android.os.Parcelable.Creator
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
    @SerializedName("account_number_masked")
    String accountNumberMasked;
    @SerializedName("active")
    boolean active;

    @SerializedName("alias")
    String alias;

    @SerializedName("bank_account_type")
    int bankAccountType;

    @SerializedName("beneficiary")
    String beneficiary;

    @SerializedName("currency")
    String currency;

    @SerializedName("default")
    boolean defaultBankAccount;

    @SerializedName("name")
    String name;
    /**
     * Stays -1 when no id is set; in defaultComparator that sorts before any account with a
     * non-negative id.
     */
    long id = -1;

    /**
     * Not annotated for JSON like the fields above; it is parcelled but left out of equals,
     * hashCode and toString.
     */
    boolean addNew = false;

    /**
     * active starts true here and in every other constructor, so an account is active unless a
     * value says otherwise.
     */
    public BankAccount() {
        this.active = true;
    }

    /**
     * Returns a new comparator on each call. Example: A(default, id 9), B(id 3), C(id 5) sort to
     * A, B, C; two defaults, or two non-defaults, fall back to ascending id.
     */
    public static Comparator<BankAccount> defaultComparator() {
        return new Comparator<BankAccount>() {
            @Override // java.util.Comparator
            public final int compare(BankAccount obj, BankAccount obj2) {
                return BankAccount.compareDefaultFirst(obj, obj2);
            }
        };
    }

    // Default accounts sort first, the rest by id
    private static int compareDefaultFirst(BankAccount first, BankAccount second) {
        // Only one side being default decides the order; when both or neither are default, the ids
        // decide, which keeps the comparison consistent in both directions.
        if (first.isDefaultBankAccount() && !second.isDefaultBankAccount()) {
            return -1;
        }
        if (second.isDefaultBankAccount() && !first.isDefaultBankAccount()) {
            return 1;
        }
        return Long.valueOf(first.getId()).compareTo(Long.valueOf(second.getId()));
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // BankAccount.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BankAccount bankAccount = (BankAccount) obj;
        return this.id == bankAccount.id && this.defaultBankAccount == bankAccount.defaultBankAccount && this.active == bankAccount.active && this.bankAccountType == bankAccount.bankAccountType && Objects.equals(this.accountNumberMasked, bankAccount.accountNumberMasked) && Objects.equals(this.name, bankAccount.name) && Objects.equals(this.alias, bankAccount.alias) && Objects.equals(this.beneficiary, bankAccount.beneficiary) && Objects.equals(this.currency, bankAccount.currency);
    }

    public String getAccountNumberMasked() {
        return this.accountNumberMasked;
    }

    public String getAlias() {
        return this.alias;
    }

    public int getBankAccountType() {
        return this.bankAccountType;
    }

    public String getBeneficiary() {
        return this.beneficiary;
    }

    public String getCurrency() {
        return this.currency;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal accounts share a hash code.
        return Objects.hash(Long.valueOf(this.id), Boolean.valueOf(this.defaultBankAccount), this.accountNumberMasked, Boolean.valueOf(this.active), this.name, this.alias, Integer.valueOf(this.bankAccountType), this.beneficiary, this.currency);
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isAddNew() {
        return this.addNew;
    }

    public boolean isDefaultBankAccount() {
        return this.defaultBankAccount;
    }

    /**
     * Returns a boxed Boolean built from a primitive comparison, so it is never null.
     */
    public Boolean isPersonal() {
        return this.bankAccountType == BANK_ACCOUNT_TYPE_PERSONAL;
    }

    public void setAccountNumberMasked(String accountNumberMasked) {
        this.accountNumberMasked = accountNumberMasked;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBankAccountType(int bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefaultBankAccount(boolean defaultBankAccount) {
        this.defaultBankAccount = defaultBankAccount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override // java.lang.Object
    public String toString() {
        return "BankAccount{id=" + this.id + ", defaultBankAccount=" + this.defaultBankAccount + ", accountNumberMasked='" + this.accountNumberMasked + "', active=" + this.active + ", name='" + this.name + "', alias='" + this.alias + "', bankAccountType=" + this.bankAccountType + ", beneficiary='" + this.beneficiary + "', currency='" + this.currency + "'}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 or 0; the Parcel constructor turns any nonzero byte
        // back into true and reads in this same order.
        dest.writeLong(this.id);
        dest.writeByte(this.defaultBankAccount ? (byte) 1 : (byte) 0);
        dest.writeString(this.accountNumberMasked);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeByte(this.addNew ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bankAccountType);
        dest.writeString(this.beneficiary);
        dest.writeString(this.currency);
    }

    /**
     * Builds an entry with only a name and the addNew flag; id stays -1 and the other fields stay
     * null, false or 0.
     */
    public BankAccount(String name, boolean addNew) {
        this.active = true;
        this.name = name;
        this.addNew = addNew;
    }

    public BankAccount(long id, boolean defaultBankAccount, String accountNumberMasked, boolean active, String name, String alias, int bankAccountType, String beneficiary, String currency) {
        // This first write of active is always replaced by the active argument below.
        this.active = true;
        this.id = id;
        this.defaultBankAccount = defaultBankAccount;
        this.accountNumberMasked = accountNumberMasked;
        this.active = active;
        this.name = name;
        this.alias = alias;
        this.bankAccountType = bankAccountType;
        this.beneficiary = beneficiary;
        this.currency = currency;
    }

    public BankAccount(long id, boolean defaultBankAccount, String accountNumberMasked, boolean active, String name, String alias, int bankAccountType, String beneficiary, String currency, boolean addNew) {
        this.active = true;
        this.id = id;
        this.defaultBankAccount = defaultBankAccount;
        this.accountNumberMasked = accountNumberMasked;
        this.active = active;
        this.name = name;
        this.alias = alias;
        this.bankAccountType = bankAccountType;
        this.beneficiary = beneficiary;
        this.currency = currency;
        this.addNew = addNew;
    }

    /**
     * Reads fields in writeToParcel's order: id, default, masked number, active, name, alias,
     * addNew, type, beneficiary, currency. The early active = true is overwritten by the parcelled
     * value.
     */
    protected BankAccount(Parcel in) {
        this.active = true;
        this.id = in.readLong();
        this.defaultBankAccount = in.readByte() != 0;
        this.accountNumberMasked = in.readString();
        this.active = in.readByte() != 0;
        this.name = in.readString();
        this.alias = in.readString();
        this.addNew = in.readByte() != 0;
        this.bankAccountType = in.readInt();
        this.beneficiary = in.readString();
        this.currency = in.readString();
    }
}
