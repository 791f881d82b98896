/*
 * Shows each font file from the assets folder as a square cell whose label is drawn in that font,
 * and tells the hosting context which path was tapped. Cells are sized from the screen width, as
 * in the color grid. The context must implement OnFontPickedListener, or a tap throws a
 * ClassCastException.
 */
package app.editor.style;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>
{

    private String [] fontPaths;
    private Context context;
    private final int itemSize;


    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
        // For example, a 720 px wide screen gives 720/3.2 = 225 px cells, so three fit across.
        itemSize = (int) (context.getResources().getDisplayMetrics().widthPixels/3.2f);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.gridview_item_customtext,parent,false);
        v.setLayoutParams(new ViewGroup.LayoutParams(itemSize,itemSize));
        return new FontViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        // The typeface is loaded from assets on every bind, including rebinds when cells scroll
        // back into view. The path is relative to the assets root.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        holder.label.setTypeface(typeface);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnFontPickedListener) context).onFontPicked(fontPaths[position]);
            }
        });
    }

    public class FontViewHolder extends RecyclerView.ViewHolder{

        TextView label;

        public FontViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_gridview_item);
        }
    }

    public interface OnFontPickedListener{
        void onFontPicked(String path);
    }
}
