/*
 * Turns an HTML email body passed in the intent into a list of plain-text entries. onCreate strips
 * the markup, drops blank lines and hands each remaining line to addToCleanedList, which cuts long
 * lines at spaces into pieces of at least 80 characters. The resulting array backs a simple
 * one-row-per-entry ArrayAdapter.
 */
package cn.cj.pe.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import cn.cj.pe.R;

import java.util.ArrayList;

/**
 * Shows the email content as plain text in a ListView, one entry per text line,
 * so it can be read by accessibility services.
 */
public class AccessibleEmailContentActivity extends BaseListActivity {

    /**
     * Passed to toArray so the list comes back as a correctly typed String array.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * split by Lines and insert into List that shown per LIst Entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("content");
        // A missing "content" extra becomes an empty string, which ends in an empty list instead
        // of a crash.
        String contentText = "";
        if (content != null) {
            contentText = content;
        }
        Spanned htmlTextContent = Html.fromHtml(contentText, null, null);
        // Line breaks produced from the markup become separate candidate entries here.
        String[] plainTextContent = htmlTextContent.toString().split("\n");
        ArrayList<String> cleanPlainTextContent = new ArrayList<String>();
        for (String line : plainTextContent) {
            // Lines made only of whitespace are skipped.
            if (line.trim().length() > 0) {
                addToCleanedList(cleanPlainTextContent, line);
            }
        }

        String[] finalTextArray = cleanPlainTextContent.toArray(EMPTY_STRING_ARRAY);
        setContentView(R.layout.pe_sdk_accessible_email_content);
        ListAdapter listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, finalTextArray);
        this.setListAdapter(listAdapter);

    }
    private void addToCleanedList(@NonNull ArrayList<String> cleanPlainTextContent,
                                  @NonNull String plainTextContentLine) {
        final int DIVIDED_SIZE_BYTE_COUNT = 80;
        // The limit is compared with String.length(), so it counts chars. Lines shorter than 80
        // are kept whole.
        if (plainTextContentLine.length() < DIVIDED_SIZE_BYTE_COUNT) {
            cleanPlainTextContent.add(plainTextContentLine);
        } else {
            String divideString = plainTextContentLine;
            while (divideString.length() > DIVIDED_SIZE_BYTE_COUNT) {
                // Searches for the first space at or after index 80, so every cut piece is at
                // least 80 chars long. For example, a 120-char line whose first such space is at
                // 95 yields a 95-char entry and a trimmed remainder of 24 chars.
                int i = divideString.indexOf(" ", DIVIDED_SIZE_BYTE_COUNT);
                if (i > 0 && i < divideString.length()) {
                    // the left side of string.
                    cleanPlainTextContent.add(divideString.substring(0, i));
                    // the right side of string.
                    divideString = divideString.substring(i).trim();
                } else {
                    // With no space after index 80, the rest of the line becomes a single entry
                    // however long it is, and the loop ends.
                    cleanPlainTextContent.add(divideString);
                    divideString = "";
                }

            }
            // Adds the last remainder once it is 80 chars or shorter, including a line of exactly
            // 80 that never entered the loop. The empty string set in the else branch is skipped.
            if (divideString.length() > 0) {
                cleanPlainTextContent.add(divideString);
            }
        }
    }
}
