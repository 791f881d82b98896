/*
 * Builds the font tab: a three-column grid listing the bundled asset fonts, each rendered in its
 * own face by FontAdapter. The fragment holds no listener. Font taps go from the adapter straight
 * to the hosting context, which must implement FontAdapter.OnFontPickedListener.
 */
package app.editor.style;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

public class FontTabFragment extends Fragment
{


    /**
     * Paths are relative to the assets folder and are shown in this order. Asset names are matched
     * exactly, so the mixed .ttf and .TTF extensions must stay as the files are named. The 33
     * entries fill eleven rows of three.
     */
    public String[] fontPaths = new String[]
            {

                    "fonts/font1.ttf",
                    "fonts/font2.ttf",
                    "fonts/font3.ttf",
                    "fonts/font5.ttf",
                    "fonts/font6.ttf",
                    "fonts/font7.TTF",
                    "fonts/font8.ttf",
                    "fonts/font10.ttf",
                    "fonts/font11.ttf",
                    "fonts/font12.ttf",
                    "fonts/font14.ttf",
                    "fonts/font16.ttf",
                    "fonts/font17.ttf",
                    "fonts/font18.ttf",
                    "fonts/font19.ttf",
                    "fonts/font20.ttf",

                    "fonts/bboron.ttf",
                    "fonts/DIGIK.TTF",
                    "fonts/FiddumsFamily.ttf",
                    "fonts/guildof.ttf",


                    "fonts/Absinthe.ttf",
                    "fonts/actionj.ttf",
                    "fonts/AlanisHand.ttf",
                    "fonts/Architex.ttf",
                    "fonts/CAROBTN.TTF",
                    "fonts/doves.ttf",
                    "fonts/Eutemia.ttf",
                    "fonts/JeanSunHo.ttf",
                    "fonts/Quikhand.ttf",
                    "fonts/SCRIPTIN.ttf",
                    "fonts/Spitter.ttf",
                    "fonts/peachsundress.ttf",
                    "fonts/PAINP.TTF"
            };


    @Override
    public void onAttach(Context context) {
        // Only calls super. Unlike the color tab, no listener is cast here, so a host lacking the
        // font interface fails on the first tap rather than on attach.
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.font_tab_customtext, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.font_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        FontAdapter fontAdapter = new FontAdapter(getContext(), fontPaths);
        recyclerView.setAdapter(fontAdapter);

        return v;
    }
}
