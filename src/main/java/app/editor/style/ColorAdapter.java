/*
 * Fills a grid with square swatches, one per color resource id in the array, and reports the
 * tapped id to the hosting context. Each cell is sized from the screen width. Each bind paints its
 * swatch and attaches a click handler. The context passed in must implement OnColorPickedListener,
 * or the first tap throws a ClassCastException.
 */
package app.editor.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder>
{
    private int [] colors;
    private Context context;
    private int itemSize;
    public ColorAdapter(Context context, int[] colors) {
        this.colors = colors;
        this.context = context;
        // The side is the screen width divided by 3.2. For example, 1080 px gives 337 px, so three
        // columns take 1011 px and leave room for margins.
        itemSize = (int) (context.getResources().getDisplayMetrics().widthPixels/3.2f);
    }


    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.color_gridview_item,parent,false);
        v.setLayoutParams(new ViewGroup.LayoutParams(itemSize,itemSize));
        return new ColorViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {
        // colors holds resource ids, not color values, so each one is resolved here before
        // painting.
        holder.swatch.setBackgroundColor(context.getResources().getColor(colors[position]));
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnColorPickedListener)context).onColorPicked(colors[position]);
            }
        });
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder{

        ImageView swatch;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.iv_color_gridview_item);
        }
    }

    public interface OnColorPickedListener {
        /**
         * Receives the tapped swatch's resource id, not a resolved color value.
         */
        void onColorPicked(int id);
    }
}
