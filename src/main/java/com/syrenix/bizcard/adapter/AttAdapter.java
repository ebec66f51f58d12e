/*
 * Shows attendee records in a RecyclerView, lets the user narrow them by a text match on the date,
 * and deletes one record on the server after a confirm dialog. onBindViewHolder fills each row and
 * wires its delete button. The dialog's YES calls deleteAtt, which posts the row id and, on reply,
 * finishes and restarts the hosting activity so the screen is built again. The filter swaps
 * listReport for a subset of mArrayList and redraws. The context must be an Activity, since it is
 * cast to one for the restart.
 */
package com.syrenix.bizcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syrenix.bizcard.ModelAtt;
import com.syrenix.bizcard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AttAdapter extends RecyclerView.Adapter<AttViewHolder>  implements Filterable {
    private Context context;
    /**
     * Rows currently shown. The filter replaces this reference, so positions in onBindViewHolder
     * index the filtered list.
     */
    private ArrayList<ModelAtt> listReport;
    /**
     * Full list the filter searches. The constructor sets it to the same object as listReport, so
     * until a filter runs both names point at one list, and clearing it after a delete also
     * empties the list the caller passed in.
     */
    private ArrayList<ModelAtt> mArrayList;
    /**
     * Id of the row whose delete button was pressed last. It is written in the click handler and
     * read by getParams when Volley sends the request.
     */
    String strRepID;
    String strname, strtel, strdate, stremail;
    int intID;
    private static final String URL_DELETE_ATTENDEE = "https://attendance.example/api/qr_attendance_del_attendee.php";

    public AttAdapter(Context context, ArrayList<ModelAtt> listReport) {
        this.context = context;
        this.listReport = listReport;
        mArrayList = listReport;
    }

    @Override
    public AttViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_att_item, parent, false);
        return new AttViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttViewHolder holder, final int position) {
        final ModelAtt report = listReport.get(position);
        // These fields are overwritten on each bind, so they hold the last row bound, not the row
        // a later click belongs to; the click handler reads the captured report instead.
        stremail = report.getqremail();
        strname = report.getqrname();
        strtel = report.getqrtel();
        strdate = report.getqrdate();
        intID = report.getId();
        holder.id.setText(String.valueOf(intID));
        holder.tvname.setText(report.getqrname());
        holder.tvtel.setText("Contact no: " + report.getqrtel());
        holder.tvdate.setText(report.getqrdate());
        holder.ibDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken from the captured report, not from intID, which holds whatever row was
                // bound last.
                strRepID = String.valueOf(report.getId());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Delete");
                alertDialog.setIcon(R.drawable.ic_delete_grey);
                alertDialog.setMessage("Confirm to Delete this person? \n" + report.getqrname() + "\n" + report.getqrdate() + "/" + strRepID);
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is only queued here; the screen restarts once the server
                        // has answered.
                        deleteAtt();
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.create().show();
            }
        });
    }
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Date and query are both lowercased. An empty query restores the full list. This
                // runs on the filter's own thread, so the shown list is left to publishResults.
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // The unfiltered list itself is returned, not a copy.
                    filterResults.values = mArrayList;
                } else {
                    ArrayList<ModelAtt> filteredList = new ArrayList<>();
                    for (ModelAtt att : mArrayList) {
                        if (att.getqrdate().toLowerCase().contains(charString)) {
                            filteredList.add(att);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering stores an ArrayList<ModelAtt>
                // in both branches.
                listReport = (ArrayList<ModelAtt>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public int getItemCount() {
        // Counts the shown list, which may be filtered, rather than mArrayList.
        return listReport.size();
    }

    private void deleteAtt() {
        // Each delete has its own Volley queue, stopped once the server has answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        // POST with form parameters from getParams. Volley asks for them when it builds the body,
        // so the id sent is strRepID as it stands at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_DELETE_ATTENDEE,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Any successful reply, whatever its text, lands here. The list is emptied
                    // before the activity is recreated.
                    mArrayList.clear();
                    notifyDataSetChanged();
                    requestQueue.stop();
                    ((Activity)context).finish();
                    context.startActivity(((Activity)context).getIntent());
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    // On failure the list and screen are left as they were.
                    Toast.makeText(context, R.string.att_delete_failed, Toast.LENGTH_LONG).show();
                }
            }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The server receives the id under the key qrID.
                params.put("qrID", strRepID);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
