/*
 * Shows the scan history from SqliteDatabase through TextAdapter and narrows it from the search
 * field. load() reads the rows and installs a new TextAdapter; onCreate calls it once, and the
 * clear confirmation calls it again after deleteHistoryAll so the list follows the emptied table.
 * The search watcher reads the adapter field on each keystroke, so after a reload it filters the
 * newest adapter rather than the replaced one.
 */
package com.syrenix.bizcard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.adapter.TextAdapter;
import com.syrenix.bizcard.database.SqliteDatabase;

/**
 * Lists the scan history, narrowed by the search field. Opening or deleting a row is TextAdapter's
 * job; the clear button empties the whole history after a confirmation.
 */
public class ListHistory extends AppCompatActivity {
    /**
     * One database helper, used both for listing and for clearing.
     */
    private SqliteDatabase mDatabase;
    private RecyclerView recycler;
    /**
     * Replaced by each load(); nothing keeps the previous instance.
     */
    private TextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mDatabase = new SqliteDatabase(this);
        recycler = findViewById(R.id.rvHistory);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Runs before the search watcher is attached, so the adapter field is set before any text
        // change can reach it.
        load();

        EditText search = findViewById(R.id.etSearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClear();
            }
        });
    }

    /**
     * Queries the whole history and builds a fresh adapter over it instead of updating the old
     * one.
     */
    private void load() {
        adapter = new TextAdapter(this, mDatabase.listText());
        recycler.setAdapter(adapter);
    }

    /**
     * Nothing is deleted until the positive button is picked; the negative button only dismisses
     * the dialog.
     */
    private void confirmClear() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.history);
        alertDialog.setIcon(R.drawable.ic_delete_black);
        alertDialog.setMessage(R.string.clear_history_confirm);
        alertDialog.setPositiveButton(R.string.list_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDatabase.deleteHistoryAll();
                // The old adapter still holds the cleared rows, so the list is rebuilt.
                load();
            }
        });
        alertDialog.setNegativeButton(R.string.list_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }
}
