/*
 * Shows saved QR history in a RecyclerView, styles each row by its type string, and acts on a row
 * when its OK button is pressed. onBindViewHolder sets the texts, then the type picks an icon,
 * which of title and full text are visible, and which links are clickable. The delete button
 * removes the entry from SQLite and restarts the activity. The OK button opens a matching app or
 * shows the text in a dialog. The filter matches the full text and swaps listReport, and the
 * context must be an Activity.
 */
package com.syrenix.bizcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.ModelText;
import com.syrenix.bizcard.R;
import com.syrenix.bizcard.database.SqliteDatabase;

import java.util.ArrayList;

public class TextAdapter extends RecyclerView.Adapter<TextViewHolder>  implements Filterable {
    private Context context;
    private ArrayList<ModelText> listReport;
    /**
     * Unfiltered list, the same object as listReport until a filter replaces the latter.
     */
    private ArrayList<ModelText> mArrayList;
    /**
     * Overwritten on each bind, so they hold the last row bound. The listeners read the captured
     * report instead, and the OK handler sets strType again before using it.
     */
    String strType, strAdd, strFull, strTitle;
    int intID;
    private SqliteDatabase mDatabase;

    public TextAdapter(Context context, ArrayList<ModelText> listReport) {
        this.context = context;
        this.listReport = listReport;
        mArrayList = listReport;
        mDatabase = new SqliteDatabase(context);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_history_item, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {
        final ModelText report = listReport.get(position);
        strType = report.gettexttype();
        strAdd = report.gettextadd();
        strTitle = report.gettexttitle();
        strFull = report.gettextfull();
        intID = report.getId();
        holder.id.setText(String.valueOf(intID));
        holder.texttype.setText(report.gettexttype());
        holder.textadd.setText(report.gettextadd());
        holder.texttitle.setText(report.gettexttitle());
        // A recycled row starts again with the layout's hidden title and full text, and no links.
        holder.texttitle.setVisibility(View.GONE);
        holder.textfull.setVisibility(View.GONE);
        holder.textfull.setAutoLinkMask(0);

        // The type must match exactly, case included; an unknown type keeps whatever icon the
        // recycled view had.
        if (strType.equals("URL")) {
            holder.ivThumb.setImageResource(R.drawable.ic_web_oren);
            holder.textfull.setAutoLinkMask(Linkify.WEB_URLS);
        } else if (strType.equals("Call")) {
            holder.ivThumb.setImageResource(R.drawable.ic_phone_oren);
            holder.textfull.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        } else if (strType.equals("SMS")) {
            holder.ivThumb.setImageResource(R.drawable.ic_sms_oren);
            holder.texttitle.setVisibility(View.VISIBLE);
        } else if (strType.equals("Email")) {
            holder.ivThumb.setImageResource(R.drawable.ic_email_oren);
            holder.textfull.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
            holder.texttitle.setVisibility(View.VISIBLE);
            holder.textfull.setVisibility(View.VISIBLE);
        } else if (strType.equals("Text")) {
            holder.ivThumb.setImageResource(R.drawable.ic_text_oren);
        } else if (strType.equals("WiFi")){
            holder.ivThumb.setImageResource(R.drawable.ic_wifi_oren);
            holder.texttitle.setVisibility(View.VISIBLE);

            // For WiFi the address and title hold the network name and password. They are shown
            // with labels, replacing the plain text set above.
            holder.textadd.setText("SSID: " + report.gettextadd());
            holder.texttitle.setText("Pwd: " + report.gettexttitle());
        } else if (strType.equals("Location")) {
            holder.ivThumb.setImageResource(R.drawable.ic_location_oren);
        } else if (strType.equals("Calendar")) {
            holder.ivThumb.setImageResource(R.drawable.ic_event_oren);
            holder.texttitle.setVisibility(View.VISIBLE);
            holder.textfull.setVisibility(View.VISIBLE);
        }
        // Set after the link mask, which applies only to text set from then on.
        holder.textfull.setText(report.gettextfull());

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("History");
                alertDialog.setIcon(R.drawable.ic_delete_black);
                alertDialog.setMessage("Confirm to Delete this QR history? \n\n" + report.gettextfull());
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the id captured at bind, then recreates the screen by
                        // finishing the activity and restarting it with the same intent.
                        mDatabase.deleteText(report.getId());
                        ((Activity)context).finish();
                        context.startActivity(((Activity)context).getIntent());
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
        holder.ivOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strType=report.gettexttype();
                if (strType.equals("URL")) {
                    // The stored text is parsed as is, with no scheme added, so text without one
                    // such as https: yields a URI that has no scheme.
                    final String url = report.gettextfull();
                    final Intent urlWeb = new Intent(Intent.ACTION_VIEW);
                    urlWeb.setData(Uri.parse(url));
                    context.startActivity(urlWeb);
                } else if (strType.equals("Call")) {
                    final String url = report.gettextfull();
                    // Example: the full text "5551234" gives tel:5551234. ACTION_DIAL opens the
                    // dialer with the number filled in and does not place the call.
                    final Intent urlCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", url, null));
                    context.startActivity(urlCall);
                } else if (strType.equals("Location")) {
                    // Handled exactly like URL: the full text is parsed as a URI and viewed.
                    final String url = report.gettextfull();
                    final Intent urlWeb = new Intent(Intent.ACTION_VIEW);
                    urlWeb.setData(Uri.parse(url));
                    context.startActivity(urlWeb);
                } else if (strType.equals("SMS")) {
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                    // Uri.encode escapes characters such as spaces, so "555 1234" is sent as
                    // smsto:555%201234. The title goes in as the message body under the sms_body
                    // extra.
                    smsIntent.setData(Uri.parse("smsto:" + Uri.encode(report.gettextfull())));
                    smsIntent.putExtra("sms_body",report.gettexttitle());
                    context.startActivity(smsIntent);
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("QR Information");
                    alertDialog.setIcon(R.drawable.ic_ok_black);
                    alertDialog.setMessage(report.gettextfull());
                    alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.create().show();
                }
            }
        });
    }
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                // Runs on the filter's own thread, so the shown list is left to publishResults.
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // Returns mArrayList itself, not a copy.
                    filterResults.values = mArrayList;
                } else {
                    ArrayList<ModelText> filteredList = new ArrayList<>();
                    for (ModelText text : mArrayList) {
                        // Matches a substring of the full text, both lowercased, and an empty
                        // query restores all rows.
                        if (text.gettextfull().toLowerCase().contains(charString)) {
                            filteredList.add(text);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering stores an ArrayList<ModelText>
                // in both branches.
                listReport = (ArrayList<ModelText>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public int getItemCount() {
        // Counts the shown list, so a query with no match leaves the view empty.
        return listReport.size();
    }
}
