/*
 * Feeds a RecyclerView with square thumbnails of asset images: each path in the list becomes an
 * asset URI, Picasso decodes it at a fixed size, and the result is shown in the ivPic view of an
 * inflated row_card row. The list is kept by reference, so the item count follows whatever list
 * the caller passed.
 */
package com.mitabex.radhakrishnalivewallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FlowerAdapter extends RecyclerView.Adapter<FlowerAdapter.FlowerViewHolder> {

    /**
     * Asset-relative paths such as folder/name; the row at position i shows entry i of this list.
     */
    ArrayList<String> paths;
    int itemWidth, itemHeight;
    LayoutInflater inflater;

    private Context context;

    public FlowerAdapter(Context context, ArrayList<String> paths, int itemWidth, int itemHeight) {
        this.context = context;
        this.paths = paths;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(FlowerViewHolder holder, int position) {
        // The decode size comes from SettingsActivity.screenWidth, so that static must be set
        // before rows bind. For a width of 1080, each side is (int) (1080 / 5.2f) = 207 pixels.
        Picasso.with(context)
                .load("file:///android_asset/" + paths.get(position))
                .resize((int) (SettingsActivity.screenWidth / 5.2f), (int) (SettingsActivity.screenWidth / 5.2f))
                .into(holder.imageView);
        // The view takes both sides from itemWidth, which keeps it square; an itemWidth of 1080
        // gives a 207 by 207 view.
        holder.imageView.getLayoutParams().width = (int) (itemWidth / 5.2);
        holder.imageView.getLayoutParams().height = (int) (itemWidth / 5.2);
    }

    @Override
    public FlowerAdapter.FlowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_card, parent, false);
        FlowerViewHolder pvh = new FlowerViewHolder(v);
        return pvh;
    }

    public class FlowerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FlowerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivPic);
        }
    }
}
