/*
 * Holds the views of one history row, looked up once by id when the row is created. TextAdapter
 * fills them on each bind.
 */
package com.syrenix.bizcard.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.R;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView id;
    public TextView texttype;
    public TextView textadd;
    public TextView texttitle;
    public TextView textfull;
    /**
     * ivDelete removes the entry and ivOK acts on it; both get fresh listeners on every bind.
     */
    public ImageButton ivDelete, ivOK;
    /**
     * Package-private, so TextAdapter can set the type icon from the same package.
     */
    ImageView ivThumb;

    public TextViewHolder(View v) {
        super(v);
        id = v.findViewById(R.id.id);
        texttype = v.findViewById(R.id.tvType);
        textadd = v.findViewById(R.id.tvAdd);
        texttitle = v.findViewById(R.id.tvTitle);
        textfull = v.findViewById(R.id.tvFull);

        ivDelete = v.findViewById(R.id.ivDelete);
        ivOK = v.findViewById(R.id.ivOK);
        ivThumb = v.findViewById(R.id.ivThumb);
    }

}
