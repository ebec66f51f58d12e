/*
 * Shows the business cards stored in SqliteDatabase through BizAdapter and narrows them as text is
 * typed into the search field. The rows are read once in onCreate, so changes to the table show
 * only when the screen is created again. The toolbar's up arrow just finishes this activity,
 * returning to whichever screen started it.
 */
package com.syrenix.bizcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.adapter.BizAdapter;
import com.syrenix.bizcard.database.SqliteDatabase;

/**
 * Lists every saved business card, narrowed by the search field. Deleting a row is BizAdapter's
 * job: it removes the card and restarts this screen, which reloads the list.
 */
public class ListBizCard extends AppCompatActivity {
    /**
     * Kept as a field because the search watcher, created later in onCreate, filters through it on
     * every keystroke.
     */
    private BizAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_biz_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.biz_cards);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView recycler = findViewById(R.id.rvBizCard);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // BizAdapter gets the rows as they are at this moment; nothing in this class queries the
        // table again.
        adapter = new BizAdapter(this, new SqliteDatabase(this).listBizCard());
        recycler.setAdapter(adapter);

        EditText search = findViewById(R.id.etSearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions included, so clearing the field passes an empty
                // string to the filter.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
