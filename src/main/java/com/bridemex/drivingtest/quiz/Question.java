package com.bridemex.drivingtest.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable question. readFromParcel must read the fields in exactly the order writeToParcel
 * writes them.
 */
public class Question implements Parcelable {

    public int id;

    public int categoryId;

    public String statement;
    /**
     * Filled by readQuestions with at most four answers. The order is shuffled, so positions do
     * not follow the database columns.
     */
    public ArrayList<Answer> answers = new ArrayList<Answer>(); //Arreglo con las respuestas
    public String notes;
    public String imagePath; // Imagen de la pregunta (puede estar vacio)
    public String image;  // Not filled by readQuestions; only parcelled
    public String videoPath;
    public String explanation; // Texto con la explicacion
    public boolean skipped; //Si la pregunta se omitio al realizar el test
    public boolean favorite; // Indica si la pregunta está marcada como favorita/guardada

    public boolean hasBlanks; // La pregunta tiene campos para llenar
    public ArrayList<FillBlank> blanks = new ArrayList<FillBlank>(); // Para guardar los datos escrito en esta pregunta.
    /**
     * Not parcelled, so it comes back as 0 after a round trip.
     */
    public int extra;

    // Stats
    public int correctCount; // Numero de respuestas correctas
    public int timesAsked; // Numero de veces que se ha preguntado
    public int timesCorrect; // Numero de veces que se ha acertado
    public float score; // Proporcion de veces que se acierta
    public boolean answeredCorrectly; // Indica si el usuario contesto correctamente a la pregunta

    private void readFromParcel(Parcel in) {
        id = in.readInt();
        statement = in.readString();
        categoryId = in.readInt();
        imagePath = in.readString();
        image = in.readString();
        notes = in.readString();
        // readTypedList needs an existing list. The field initializer creates it before the
        // constructor reads the parcel.
        in.readTypedList(answers, Answer.CREATOR);
        explanation = in.readString();
        videoPath = in.readString();

        timesAsked = in.readInt();
        timesCorrect = in.readInt();
        score = in.readFloat();

        correctCount = in.readInt();
        // The booleans use the inverted encoding: 0 means true. This must match the writes below.
        answeredCorrectly = in.readInt() == 0;
        skipped = in.readInt() == 0;
        favorite = in.readInt() == 0;

        hasBlanks = in.readInt() == 0;
        in.readTypedList(blanks, FillBlank.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(statement);
        dest.writeInt(categoryId);
        dest.writeString(imagePath);
        dest.writeString(image);
        dest.writeString(notes);
        dest.writeTypedList(answers);
        dest.writeString(explanation);
        dest.writeString(videoPath);

        dest.writeInt(timesAsked);
        dest.writeInt(timesCorrect);
        dest.writeFloat(score);
        dest.writeInt(correctCount);
        dest.writeInt(answeredCorrectly ? 0 : 1);
        dest.writeInt(skipped ? 0 : 1);
        dest.writeInt(favorite ? 0 : 1);

        dest.writeInt(hasBlanks ? 0 : 1);
        dest.writeTypedList(blanks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Constructor
    public Question() {

    }

    // Creator
    public Question(Parcel in) {
        // Runs the field initializers first, so answers and blanks exist before readTypedList
        // fills them.
        this();

        // Inizializamos los datos
        readFromParcel(in);
    }

    // this is used to regenerate your object
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
