/*
 * Represents a titled document with an asset path and a tree of child documents, parcelled
 * recursively. writeToParcel writes title, path, then each child, and the Parcel constructor reads
 * them back in that order.
 */
package com.bridemex.drivingtest.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Document implements Parcelable {

    public String title;
    public String path;
    public ArrayList<Document> children;

    void readFromParcel(Parcel in) {
    	title = in.readString();
    	path = in.readString();
    	in.readTypedList(children, Document.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(title);
    	dest.writeString(path);
    	dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Document() {
        children = new ArrayList<Document>();
    }

    Document(Parcel in) {
        // readFromParcel fills children in place, so this() must create the list first.
        this();
        readFromParcel(in);
    }

    public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

}
