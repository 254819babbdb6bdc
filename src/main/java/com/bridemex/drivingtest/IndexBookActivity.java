/*
 * Lists the book's documents and opens one in an outside PDF viewer. Rows are added in the order
 * of the documents list, so a tapped position indexes that list directly. A tap copies the
 * document's asset to a file in the cache's doc folder, then sends a view intent whose content URI
 * ends with that same file name, granting read access to whichever app takes it.
 */
package com.bridemex.drivingtest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bridemex.drivingtest.quiz.Document;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The book: the documents by title. A tapped one is copied to the cache's doc folder and opened
 * through ShareContentProvider.
 */
public class IndexBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ArrayList<Document> documents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        documents = QuizDatabase.getDocuments();
        ArrayAdapter<String> titles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Document d : documents) {
            titles.add(d.title);
        }
        ListView list = new ListView(this);
        list.setAdapter(titles);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundPlayer.play(R.raw.click, this);
        Document doc = documents.get(position);
        File dir = new File(getCacheDir(), "doc");
        // mkdirs returns false when the folder already exists; its result is ignored, and a real
        // failure shows up as an IOException when the output file is opened.
        dir.mkdirs();
        try (InputStream in = AppUtils.openAsset(QuizDatabase.docPath(doc.path));
             OutputStream out = new FileOutputStream(new File(dir, doc.path))) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks; the loop ends when read returns -1 at end of stream, and both
            // streams are closed by the try block.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy opens nothing; the error is only printed.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI's last segment is the doc.path the file was just written under, so a document
        // stored as handbook.pdf is requested as handbook.pdf; the type is fixed, so every
        // document is offered to viewers as a PDF.
        intent.setDataAndType(Uri.parse("content://" + getPackageName() + ".share/" + doc.path), "application/pdf");
        // Grants the receiving app read access to this one URI only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
