package com.syrenix.bizcard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells how to make and share a QR code; opened from CreateCode's info button.
 */
public class Guide extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All of the guide's content comes from activity_guide; this screen keeps no state.
        setContentView(R.layout.activity_guide);
    }
}
