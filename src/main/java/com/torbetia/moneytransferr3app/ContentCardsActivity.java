/*
 * Lists every Braze content card as a row showing its title and description, then marks each
 * listed card as viewed.
 */
package com.torbetia.moneytransferr3app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braze.Braze;
import com.torbetia.moneytransferr3app.application.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's Braze content cards, title and text, and marks them seen.
 */
public class ContentCardsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the list is drawn in it.
        setTheme(AppPreferences.getInstance(this).getAppThemeResId());
        List<String> rows = new ArrayList<>();
        for (Braze.ContentCard card : Braze.getInstance(this).contentCards) {
            // Title and description share one row, separated by a newline, because
            // simple_list_item_1 has a single text view.
            rows.add(card.title + "\n" + card.description);
            // A card counts as viewed once it is listed, even if the user never scrolls to it.
            card.viewed = true;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
