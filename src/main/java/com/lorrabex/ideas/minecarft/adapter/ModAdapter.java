/*
 * Binds a list of Mod items to cards showing each title and image, and reports taps to one
 * listener along with the adapter position.
 */
package com.lorrabex.ideas.minecarft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrabex.ideas.minecarft.R;
import com.lorrabex.ideas.minecarft.model.Mod;

import java.util.List;

public class ModAdapter extends RecyclerView.Adapter<ModAdapter.ModViewHolder> {

    /**
     * Each adapter has its own listener. It must be set before the first click, since onClick
     * calls it without a null check.
     */
    private OnItemClickListener clickListener;
    private List<Mod> mods;

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this has no null check, so the constructor needs a non-null
        // list.
        return mods.size();
    }

    @Override
    public void onBindViewHolder(ModViewHolder holder, int position) {
       if(mods!=null){
           Mod mod = mods.get(position);
           if (mod != null) {

               holder.titleView.setText(mod.getTitle());
               holder.imageView.setImageResource(mod.getPicture());


           }
       }
    }

    @Override
    public ModAdapter.ModViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_card, parent, false);
        return new ModViewHolder(itemView);
    }

    public class ModViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        ImageView imageView;

        ModViewHolder(View itemView) {
            super(itemView);
            // The whole card is clickable. The listener is attached once in the constructor, so
            // recycled holders keep it.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.card_view_image_title);
            imageView = itemView.findViewById(R.id.card_view_image);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the layout is updating. The value
            // is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public ModAdapter(List<Mod> mods) {
        // Stores the caller's list itself, not a copy.
        this.mods = mods;
    }



    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
