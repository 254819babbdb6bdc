/*
 * Holds one answer option's text, whether it is correct and whether the user selected it, and
 * passes it between Android components as a Parcelable. writeToParcel writes the text and then
 * both flags, and the Parcel constructor reads them back in that same order.
 */
package com.bridemex.drivingtest.quiz;

import android.os.Parcel;
import android.os.Parcelable;

public class Answer implements Parcelable {

    public String text; // Texto de la respuesta
    public boolean correct; // Indica si esta es una respuesta correcta
    public boolean selected;  // Indica si esta respuesta ha sido seleccionada

    private void readFromParcel(Parcel in) {
        text = in.readString();
        // Flags are stored as 0 for true and 1 for false, matching writeToParcel, so changing only
        // one side would invert both flags.
        correct = in.readInt() == 0;
        selected = in.readInt() == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(correct ? 0 : 1);
        dest.writeInt(selected ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Answer() {

    }

    public Answer(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        public Answer[] newArray(int size) {
            return new Answer[size];
        }

    };

}
