// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): a bank card
// handed to the SMS screen as a Parcelable extra.
package com.garvira.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable {
    public String cardType;
    public String cardNo;
    public String bankCode;
    public String bindMob;
    public String valiDate;
    public String cvv2;
    public String noAgree;

    public BankCard() {
    }

    protected BankCard(Parcel in) {
        cardType = in.readString();
        cardNo = in.readString();
        bankCode = in.readString();
        bindMob = in.readString();
        valiDate = in.readString();
        cvv2 = in.readString();
        noAgree = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardType);
        dest.writeString(cardNo);
        dest.writeString(bankCode);
        dest.writeString(bindMob);
        dest.writeString(valiDate);
        dest.writeString(cvv2);
        dest.writeString(noAgree);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            return new BankCard(in);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
