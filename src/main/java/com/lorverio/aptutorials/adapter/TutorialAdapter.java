/*
 * Shows tutorial categories as RecyclerView cards, each built from a map holding "category_name",
 * "category_image" and, for the counted layout, "counter". fromFlag picks between two looks: 0
 * hides the count and shows the title centred in white, while 1 shows the count as text. Images
 * load through Picasso from WebURL.IMAGE_URL joined with the category image name. Taps on either
 * the card or its image both go to the registered clickListener, with the row's holder and
 * position.
 */
package com.lorverio.aptutorials.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.aptutorials.R;
import com.lorverio.aptutorials.apiHelper.WebURL;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.ViewHolder> {
    Context mContext;
    ArrayList<HashMap<String,String>> listTutorial;
    /**
     * This is fixed at construction, so each ViewHolder's layout choice and each bind agree. Any
     * value other than 0 or 1 makes the count view visible but never fills it.
     */
    private final int fromFlag;
    clickListener listener;

    public TutorialAdapter(ArrayList<HashMap<String,String>> listTutorial, int fromFlag) {
        this.listTutorial = listTutorial;
        this.fromFlag = fromFlag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for Picasso in onBindViewHolder, so binding relies on a
        // holder having been created first.
        mContext = parent.getContext();
        View rowItem = LayoutInflater.from(mContext).inflate(R.layout.tutorial_row_item, parent, false);
        return new ViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HashMap<String, String> hashMap = listTutorial.get(position);

        String title = hashMap.get("category_name");
        holder.tvName.setText(title);

        if (fromFlag == 1) {
            String count = hashMap.get("counter");
            // For example, counter "12" is shown as "12 VIDEOS".
            String videos = count + " VIDEOS";
            holder.tvCount.setText(videos);
        }
        // IMAGE_URL is used as a plain prefix: category_image "java.png" is appended right after
        // it, with no separator added.
        String imageUrl = WebURL.IMAGE_URL+hashMap.get("category_image");
        Uri uri = Uri.parse(imageUrl);
        Picasso.with(mContext).load(uri).into(holder.ivImage);

        holder.tutorial_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before any tap, since it is called without a null check;
                // position is the one captured at bind time.
                getListener().onClick(holder, position);
            }
        });

        // The image gets its own listener so that a tap on it reaches the same callback as a tap
        // on the card.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onClick(holder, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return listTutorial.size();
    }

    public clickListener getListener() {
        return listener;
    }

    public void setListener(clickListener listener) {
        this.listener = listener;
    }

    public interface clickListener {
        void onClick(ViewHolder holder,int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        CardView tutorial_card_view;
        ImageView ivImage;
        TextView tvCount;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tutorial_card_view= itemView.findViewById(R.id.tutorial_card_view);
            ivImage = itemView.findViewById(R.id.tutorial_thumbnail);
            tvCount = itemView.findViewById(R.id.tv_tutorial_count);
            tvName = itemView.findViewById(R.id.tv_tutorial_title);

            if (fromFlag == 0) {
                tvCount.setVisibility(View.GONE);
                tvName.setTextColor(Color.WHITE);
                tvName.setGravity(Gravity.CENTER);
            } else {
                tvCount.setVisibility(View.VISIBLE);
            }
        }
    }
}
