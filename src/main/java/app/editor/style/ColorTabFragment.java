/*
 * Builds the color tab: a three-column grid of 21 preset color resources plus two buttons. One
 * button opens a free color picker dialog and the other forwards a multicolor request. On attach,
 * the hosting activity is cast to both listener interfaces, and it receives every result. Picks
 * from the dialog arrive as resolved color ints, while grid taps reach the activity through
 * ColorAdapter as resource ids.
 */
package app.editor.style;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorTabFragment extends Fragment
{

    ColorListener colorListener;
    MultiColorListener multiColorListener;


    int colorIds[] = {R.color.c1, R.color.c2, R.color.c3,
            R.color.c4, R.color.c5, R.color.c6,
            R.color.c7, R.color.c8, R.color.c9,
            R.color.c10, R.color.c11, R.color.c12,
            R.color.c13, R.color.c14, R.color.c15,
            R.color.c16, R.color.c17, R.color.c18,
            R.color.c19, R.color.c20, R.color.c21};

    /**
     * Static, so the last color chosen in the dialog survives across fragment instances and is
     * preselected the next time the dialog opens. It starts as black.
     */
    private static int selectedColor = Color.parseColor("#000000");

    private RecyclerView recyclerView;

    public ColorTabFragment() {
    }


    public interface ColorListener {
        void onColorSelected(int id);
    }

    public interface MultiColorListener {
        void onMultiColorClicked();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts need the host to implement ColorListener and MultiColorListener; otherwise
        // attach throws a ClassCastException.
        this.colorListener = (ColorListener) context;
        multiColorListener = (MultiColorListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.color_tab_customtext, container, false);

        ImageButton colorPickerButton = view.findViewById(R.id.colorPicker);
        ImageButton multicolorButton = view.findViewById(R.id.multicolorPicker);

        recyclerView = view.findViewById(R.id.color_recyclerView);
        // Three columns match the adapter's cell size of width/3.2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Receives getContext(), so the same host activity also gets grid taps through
        // OnColorPickedListener.
        ColorAdapter colorAdapter = new ColorAdapter(getContext(), colorIds);
        recyclerView.setAdapter(colorAdapter);

        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                new AmbilWarnaDialog(getContext(), selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {


                        // Stored before notifying so the next dialog reopens on this color;
                        // onCancel leaves it unchanged.
                        selectedColor = color;

                        colorListener.onColorSelected(selectedColor);

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }


                }).show();

            }
        });


        multicolorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                multiColorListener.onMultiColorClicked();

            }
        });



        return view;
    }
}
