package com.syrenix.bizcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.syrenix.bizcard.adapter.AttAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the signed-in user's attendees from the attendance server. The date field filters the
 * rows; a row's delete goes through AttAdapter, which restarts this screen to load the list again.
 */
public class ListAtt extends AppCompatActivity {
    /**
     * Same host and api/ folder as AttAdapter's delete. Takes form field email and answers a JSON
     * array of {"id", "name", "tel", "date", "email"} objects.
     */
    private static final String URL_LIST_ATTENDEE = "https://attendance.example/api/qr_attendance_list_attendee.php";

    private LinearLayout mContainer;
    private EditText etDate;
    private RecyclerView rvAtt;
    private AttAdapter adapter;
    /** The adapter's unfiltered list: filled in place, so the adapter sees every row loaded. */
    private final ArrayList<ModelAtt> listAtt = new ArrayList<>();
    private RequestQueue requestQueue;

    String strEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_att);

        mContainer = findViewById(R.id.main_activity_container);
        etDate = findViewById(R.id.etDate);
        rvAtt = findViewById(R.id.rvAtt);

        rvAtt.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttAdapter(this, listAtt);
        rvAtt.setAdapter(adapter);

        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is passed on every change, including when it becomes empty, so
                // removing characters widens the rows again.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A user with no email counts as not signed in: TextUtils.isEmpty is true for both null
        // and "".
        FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
        if (fbUser != null) {
            strEmail = fbUser.getEmail();
        }
        if (TextUtils.isEmpty(strEmail)) {
            Snackbar.make(mContainer, "You need to sign in!", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            // Returns before the queue exists, so nothing is requested and the list stays empty.
            // onDestroy therefore has to allow a null queue.
            return;
        }
        requestQueue = Volley.newRequestQueue(this);
        loadAtt();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the dispatcher threads that newRequestQueue started for this screen.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for strEmail's attendees and shows them; a date already typed is applied
     * again to the new rows.
     */
    private void loadAtt() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LIST_ATTENDEE,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray array = new JSONArray(response);
                        // Cleared only once the reply parses as an array, so a reply that is not
                        // an array leaves the rows already shown.
                        listAtt.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject att = array.getJSONObject(i);
                            // Every key must be present and id must be a number. Otherwise getInt
                            // or getString throws and the load reports failure.
                            listAtt.add(new ModelAtt(att.getInt("id"), att.getString("name"),
                                    att.getString("tel"), att.getString("date"), att.getString("email")));
                        }
                    } catch (JSONException e) {
                        showLoadFailed();
                        return;
                    }
                    adapter.notifyDataSetChanged();
                    // The new rows arrive unfiltered, so a date already typed is applied again.
                    // With an empty field the full list stands.
                    if (etDate.length() > 0) {
                        adapter.getFilter().filter(etDate.getText().toString());
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showLoadFailed();
                }
            }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // strEmail is non-empty here, because onCreate returns before loadAtt when it is
                // empty.
                params.put("email", strEmail);
                return params;
            }
        };
        // Each load must reach the server, so a restart after a delete never shows a cached list.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    private void showLoadFailed() {
        Snackbar.make(mContainer, R.string.att_load_failed, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
}
