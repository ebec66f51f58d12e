/*
 * Lists saved business cards in a RecyclerView, filters them by name, and deletes a card from the
 * local SQLite store after a confirm dialog. Each bound row shows the card's fields and wires its
 * delete icon. YES removes the record through SqliteDatabase by id, then finishes and restarts the
 * hosting activity so the list is rebuilt. The filter copies matching rows from mArrayList into a
 * new list that becomes listReport. The context is cast to Activity, so it must be one.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.ModelBizCard;
import com.syrenix.bizcard.R;
import com.syrenix.bizcard.database.SqliteDatabase;

import java.util.ArrayList;

public class BizAdapter extends RecyclerView.Adapter<BizViewHolder>  implements Filterable {
    private Context context;
    private ArrayList<ModelBizCard> listReport;
    /**
     * Unfiltered list. It starts as the same object as listReport, so an empty query can always
     * return to it.
     */
    private ArrayList<ModelBizCard> mArrayList;
    /**
     * Overwritten on each bind with the latest row's id; the delete handler uses the captured
     * report instead.
     */
    int intID;
    private SqliteDatabase mDatabase;

    public BizAdapter(Context context, ArrayList<ModelBizCard> listReport) {
        this.context = context;
        this.listReport = listReport;
        mArrayList = listReport;
        // One database helper per adapter, used for every delete.
        mDatabase = new SqliteDatabase(context);
    }

    @Override
    public BizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_biz_card_item, parent, false);
        return new BizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BizViewHolder holder, final int position) {
        final ModelBizCard report = listReport.get(position);
        intID = report.getId();
        holder.id.setText(String.valueOf(intID));
        holder.cardfullname.setText(report.getcardname());
        holder.carddesigation.setText(report.getcarddesigation());
        holder.cardconame.setText(report.getcardconame());
        holder.cardadd.setText(report.getcardadd());
        holder.cardtel.setText(report.getcardtel());
        holder.cardemail.setText(report.getcardemail());
        holder.cardurl.setText(report.getcardurl());
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Biz Card");
                alertDialog.setIcon(R.drawable.ic_delete_grey);
                alertDialog.setMessage("Confirm to Delete this bizcard? \n\n" + report.getcardname());
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the id of the card captured at bind time, not its position, which
                        // changes when the list is filtered.
                        mDatabase.deleteBizCard(report.getId());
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
    }
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                // An empty query shows every card again. Names and query are both lowercased. This
                // runs on the filter's own thread, so the shown list is left to publishResults.
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // Returns mArrayList itself, not a copy.
                    filterResults.values = mArrayList;
                } else {
                    ArrayList<ModelBizCard> filteredList = new ArrayList<>();
                    for (ModelBizCard card : mArrayList) {
                        // Example: the query "Or" becomes "or" and keeps a card named "Gordon",
                        // since "gordon" contains "or".
                        if (card.getcardname().toLowerCase().contains(charString)) {
                            filteredList.add(card);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering stores an
                // ArrayList<ModelBizCard> in both branches.
                listReport = (ArrayList<ModelBizCard>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public int getItemCount() {
        // Counts the shown list, which shrinks while a filter is active.
        return listReport.size();
    }
}
