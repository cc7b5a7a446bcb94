/*
 * Binds asset image paths to the rows of a RecyclerView: each row inflates row_card1, and Picasso
 * loads the matching asset into its ivPic view. The image is decoded to a portrait size taken from
 * MainActivity's screen width, while the view itself is sized from the width and height passed in.
 * Both the main grid and the settings strip use this adapter.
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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    ArrayList<String> paths;
    int itemWidth, itemHeight;
    LayoutInflater inflater;
    private Context context;
    public ImageAdapter(Context context, ArrayList<String> paths, int itemWidth, int itemHeight) {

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
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Decoding depends on MainActivity.screenWidth being set first; a 1080-pixel width decodes
        // to 432 by 720 pixels.
        Picasso.with(context)
                .load("file:///android_asset/" + paths.get(position))
                .resize((int) (MainActivity.screenWidth / 2.5f), (int) (MainActivity.screenWidth / 1.5f))
                .into(holder.imageView);
        // With 1080 by 1920 passed in, the view becomes 360 wide, a third of the width, and (int)
        // (1920 / 3.8) = 505 tall.
        holder.imageView.getLayoutParams().width = (int) (itemWidth / 3.0);
        holder.imageView.getLayoutParams().height = (int) (itemHeight / 3.8);
    }

    @Override
    public ImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_card1, parent, false);
        ImageViewHolder pvh = new ImageViewHolder(v);
        return pvh;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivPic);
        }
    }
}
