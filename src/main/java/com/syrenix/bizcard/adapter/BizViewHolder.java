/*
 * Holds the views of one business card row, looked up once by id when the row is created, so
 * BizAdapter can fill them on each bind without searching the layout again.
 */
package com.syrenix.bizcard.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.R;

public class BizViewHolder extends RecyclerView.ViewHolder {
    public TextView id;
    public TextView cardfullname;
    public TextView carddesigation;
    public TextView cardconame;
    public TextView cardadd;
    public TextView cardtel;
    public TextView cardemail;
    public TextView cardurl;
    /**
     * Delete button whose click listener BizAdapter replaces on every bind.
     */
    public ImageButton ivDelete;

    public BizViewHolder(View v) {
        super(v);
        // Each id must exist in the row layout or the field is null.
        id = v.findViewById(R.id.id);
        cardfullname = v.findViewById(R.id.cardfullname);
        carddesigation = v.findViewById(R.id.carddesigation);
        cardconame = v.findViewById(R.id.cardconame);
        cardadd = v.findViewById(R.id.cardadd);
        cardtel = v.findViewById(R.id.cardtel);
        cardemail = v.findViewById(R.id.cardemail);
        cardurl = v.findViewById(R.id.cardurl);
        ivDelete = v.findViewById(R.id.ivDelete);
    }

}
