/*
 * Holds the views of one attendee row, found once by id when the row is created, so AttAdapter can
 * fill them and set the delete listener on each bind.
 */
package com.syrenix.bizcard.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.R;

public class AttViewHolder extends RecyclerView.ViewHolder {
    public TextView id;
    public TextView tvname;
    public TextView tvtel;
    public TextView tvdate;
    ImageButton ibDel;

    public AttViewHolder(View v) {
        super(v);
        id = v.findViewById(R.id.id);
        tvname = v.findViewById(R.id.tvname);
        tvtel = v.findViewById(R.id.tvtel);
        tvdate = v.findViewById(R.id.tvdate);
        ibDel = v.findViewById(R.id.ibDel);
    }

}
