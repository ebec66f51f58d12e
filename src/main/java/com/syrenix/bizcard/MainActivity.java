/*
 * Wires each home-screen button to start one screen: scanning, creating a code, the attendee list,
 * the business cards and the history.
 */
package com.syrenix.bizcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: each button opens one part of the app.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        opens(R.id.btnScan, ScanMobile.class);
        opens(R.id.btnCreate, CreateCode.class);
        opens(R.id.btnAtt, ListAtt.class);
        opens(R.id.btnBizCards, ListBizCard.class);
        opens(R.id.btnHistory, ListHistory.class);
    }

    /**
     * screen is final because the anonymous listener captures it; MainActivity.this is needed
     * since inside the listener this refers to the listener.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
