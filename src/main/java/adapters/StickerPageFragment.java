/*
 * Pages built by StickersPagerAdapter through newInstance carry a category index and the page size
 * in their arguments. onCreateView reads them back, fetches that category's drawable ids from
 * AccessoryCatalog and passes them, with a cell height, to the inner grid adapter. Each bound
 * cell's click calls pick, which hands the id to the hosting activity and closes it.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

import app.editor.AccessoryCatalog;

/**
 * A grid of one accessory category. A tap ends the hosting activity with RESULT_OK and the
 * sticker's drawable id as the int extra "sticker".
 */
public class StickerPageFragment extends Fragment {
    private static final String ARG_CATEGORY = "category";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";
    private static final int COLUMNS = 3;

    /**
     * Create the fragment only through this method. The values go into the arguments Bundle, which
     * the framework restores when it recreates the fragment, and requireArguments in onCreateView
     * throws if they were never set.
     */
    static StickerPageFragment newInstance(int category, int width, int height) {
        StickerPageFragment fragment = new StickerPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, category);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.sticker_page, container, false);
        Bundle args = requireArguments();
        int[] stickers = AccessoryCatalog.getCategoryItems(args.getInt(ARG_CATEGORY));
        // Three cells to a row; a cell is as tall as it is wide, but no taller than a third of the
        // page, so at least three rows show.
        int cellSize = Math.max(1, Math.min(args.getInt(ARG_WIDTH), args.getInt(ARG_HEIGHT)) / COLUMNS);
        grid.setLayoutManager(new GridLayoutManager(requireContext(), COLUMNS));
        // The adapter gets the cell height computed above. For a 1080 by 1600 page that is
        // min(1080, 1600) / 3 = 360 pixels, and the max with 1 keeps it at least one pixel when a
        // size below 3 comes in.
        grid.setAdapter(new StickerGridAdapter(stickers, cellSize));
        return grid;
    }

    private void pick(int drawableId) {
        Activity activity = getActivity();
        // The fragment may be detached when a click arrives; then there is no activity to return a
        // result to, and the tap is ignored.
        if (activity == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("sticker", drawableId);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    private class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerHolder> {
        private final int[] stickers;
        private final int cellSize;

        StickerGridAdapter(int[] stickers, int cellSize) {
            this.stickers = stickers;
            this.cellSize = cellSize;
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_page_item, parent, false);
            // Only the height is overridden; the width stays whatever the item layout and the grid
            // give it.
            item.getLayoutParams().height = cellSize;
            return new StickerHolder(item);
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position) {
            final int drawableId = stickers[position];
            holder.image.setImageResource(drawableId);
            // The listener is replaced on every bind, so a recycled cell returns the id of the
            // sticker it now shows.
            holder.image.setOnClickListener(v -> pick(drawableId));
        }

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        class StickerHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            StickerHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.sticker_item_image);
            }
        }
    }
}
