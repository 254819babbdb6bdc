package com.bridemex.drivingtest.quiz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Questions whose answers contain '^' have blanks to fill in.
 *
 * Use this structure to save and compare user input.
 *
 */
public class FillBlank implements Parcelable {

    // I/O Data
    public String correctAnswer; // Correct answer
    public String userAnswer; // User input

    private void readFromParcel(Parcel in) {
        // The parcel order is userAnswer, then correctAnswer. writeToParcel must keep this order,
        // which is the reverse of the field declarations.
        userAnswer = in.readString();
        correctAnswer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAnswer);
        dest.writeString(correctAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FillBlank(Parcel in) {
        readFromParcel(in);
    }

    /**
     * userAnswer starts as null, and gradeAndRecord treats a null userAnswer as wrong.
     */
    public FillBlank(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public static final Parcelable.Creator<FillBlank> CREATOR = new Parcelable.Creator<FillBlank>() {
        public FillBlank createFromParcel(Parcel in) {
            return new FillBlank(in);
        }

        public FillBlank[] newArray(int size) {
            return new FillBlank[size];
        }

    };

}
