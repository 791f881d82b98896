/*
 * Lets the user type text, choose an asset font and one or more colours, shows the result live in
 * a preview TextView, and returns the text, a single colour and the font path to the calling
 * activity. Two tabs drive a ViewPager built by TabPagerAdapter. The pages report choices back
 * through the colour and font listener interfaces this activity implements. Each colour choice
 * rebuilds the preview with one ForegroundColorSpan per character and refills the static
 * AccessoryCatalog.characterColors list with one entry per preview character. A flag tracks
 * whether the keyboard was shown, so Done and Back hide it only in that case.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.editor.AccessoryCatalog;
import app.editor.style.ColorAdapter;
import app.editor.style.ColorTabFragment;
import app.editor.style.FontAdapter;
import app.editor.style.TabPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ralrodor.girls.photo.editor.R;

import java.util.Random;

/**
 * Implements the tab listener and every picker callback itself, so the pager's pages reach it
 * through those interfaces.
 */
public class CustomiseText_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ColorTabFragment.ColorListener, ColorTabFragment.MultiColorListener, ColorAdapter.OnColorPickedListener, FontAdapter.OnFontPickedListener {

    TabLayout tabLayout;

    ViewPager viewPager;
    String[] tabTitles;
    private EditText inputEditText;
    /**
     * Set only by showKeyboard and hideKeyboard.
     */
    private boolean keyboardVisible;
    FloatingActionButton doneButton;
    private String inputText;
    /**
     * Last single colour from onColorSelected or onColorPicked. Done sends it, and it stays 0 if
     * neither was called.
     */
    private int textColor;
    /**
     * Asset-relative path of the picked font. It is null until onFontPicked runs and is sent
     * unchanged.
     */
    private String fontPath;
    private RelativeLayout viewPagerParent;
    private ViewTreeObserver layoutObserver;
    /**
     * Height of the pager's parent, read once after the first layout pass.
     */
    private int parentHeight;
    /**
     * Static, so one field is shared across the class and is reassigned on each onCreate.
     */
    public static TextView previewText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard only when this activity showed it; the slide-out transition is set
        // afterwards.
        if (keyboardVisible)
            hideKeyboard();

        applySlideOutAnimation();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySlideInAnimation();
        // Runs before setContentView so the layout is inflated into a fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_customise_text_);

        tabLayout = findViewById(R.id.tabLayout_text);
        viewPager = findViewById(R.id.pager_text);
        inputEditText = findViewById(R.id.edittext_customtext);
        previewText = findViewById(R.id.preview_tv_customtext);
        doneButton = findViewById(R.id.text_done);
        // Forces the keyboard up at start and sets the flag that Done and Back check later.
        showKeyboard();
        previewText.setMovementMethod(new ScrollingMovementMethod());
        tabTitles = new String[]{"Fonts", "Color"};

        // The list is static and shared, so it is emptied here to drop colours left over from an
        // earlier session.
        AccessoryCatalog.characterColors.clear();
        for (String t : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(t));
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the placeholder before an edit to blank input; afterTextChanged then
                // overwrites the preview anyway.
                if (inputEditText.getText().toString().trim().equals("")) {
                    previewText.setText("Preview");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copying from the input replaces the preview's text, so colour spans from earlier
                // picks are lost on every edit. A blank input shows the placeholder again.
                previewText.setText(inputEditText.getText());
                if (inputEditText.getText().toString().trim().equals("")) {
                    previewText.setText("Preview");
                }
                // Appends one black entry per preview character on each edit. For example, blank
                // input shows "Preview", which adds seven entries.
                for (int i = 0; i < previewText.length(); i++) {
                       AccessoryCatalog.characterColors.add(Color.BLACK);
                }
            }
        });
        viewPagerParent = findViewById(R.id.viewpager_parent_relative);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.unselected));
        tabLayout.setSelectedTabIndicatorHeight(5);

        // Passes the tab count (2) along with the fragment manager.
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Together with the page listener below, this keeps tab and pager in two-way sync:
        // selecting a tab moves the page, and scrolling a page moves the tab indicator.
        tabLayout.addOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 ignores partial swipes, so the indicator snaps to whole page
                // indices.
                tabLayout.setScrollPosition(position, 0f, true);
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        layoutObserver = viewPagerParent.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removes itself on the first call so the height is read only once. The SDK
                    // check selects the method name available on that API level.
                    viewPagerParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    viewPagerParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                parentHeight = viewPagerParent.getHeight();

            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so whitespace-only input counts as empty: the toast appears and the
                // activity stays open.
                inputText = inputEditText.getText().toString().trim();
                if (inputText.isEmpty()) {
                    Toast.makeText(CustomiseText_Activity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();


                    // Only the trimmed text, the single colour and the font path go back.
                    // Per-character colours remain in AccessoryCatalog.characterColors.
                    intent.putExtra("textForSticker_", (inputText));
                    intent.putExtra("colorForSticker_", textColor);
                    intent.putExtra("typefaceForSticker_", (fontPath));

                    setResult(RESULT_OK, intent);
                    if (keyboardVisible)
                        hideKeyboard();
                    finish();
                }
            }
        });

    }

    public void hideKeyboard() {
        keyboardVisible = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token to identify which window's keyboard to hide.
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index maps straight to page index: 0 is Fonts and 1 is Color.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    // Colours every character of the preview with the given colour
    @Override
    public void onColorSelected(int color) {
        // Built from the plain string, so earlier spans are discarded. For "abc" in red, three red
        // entries are added with spans [0,1), [1,2) and [2,3). Each span reads the entry just
        // added at index i.
        Spannable coloredText = new SpannableString(previewText.getText().toString());
        AccessoryCatalog.characterColors.clear();
        for (int i = 0; i< previewText.length(); i++){
            AccessoryCatalog.characterColors.add(color);
            coloredText.setSpan(new ForegroundColorSpan(AccessoryCatalog.characterColors.get(i)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        previewText.setText(coloredText, TextView.BufferType.SPANNABLE);
        // Stored only after the preview is updated; this is the value Done returns.
        textColor = color;
    }

    // The argument is a colour resource id, resolved for each character
    @Override
    public void onColorPicked(int colorResId) {
        // The resource id is resolved once before the loop, and the resolved colour serves both
        // the list and the spans.
        textColor = ContextCompat.getColor(getApplicationContext(), colorResId);
        Spannable coloredText = new SpannableString(previewText.getText().toString());
        AccessoryCatalog.characterColors.clear();
        for (int i = 0; i< previewText.length(); i++){

            AccessoryCatalog.characterColors.add(textColor);
            coloredText.setSpan(new ForegroundColorSpan(AccessoryCatalog.characterColors.get(i)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        previewText.setText(coloredText, TextView.BufferType.SPANNABLE);
    }
    protected void applySlideInAnimation() {
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
    }

    private int randomColor(){
        // A fresh Random on each call. Alpha 255 makes the colour opaque, and each channel falls
        // in 0..255 inclusive.
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);
        return Color.argb(255,red, green, blue);
    }
    // Gives each character of the preview its own random colour
    @Override
    public void onMultiColorClicked() {
        Spannable coloredText = new SpannableString(previewText.getText().toString());
        AccessoryCatalog.characterColors.clear();
        for (int i = 0; i< previewText.length(); i++){
            // Leaves textColor untouched, so Done still returns the last single colour, not these
            // random ones.
            AccessoryCatalog.characterColors.add(randomColor());
            coloredText.setSpan(new ForegroundColorSpan(AccessoryCatalog.characterColors.get(i)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        previewText.setText(coloredText, TextView.BufferType.SPANNABLE);
    }
    protected void applySlideOutAnimation() {
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
    @Override
    public void onFontPicked(String pickedFontPath) {
        // The path is saved before loading, so it is stored even if createFromAsset fails for that
        // path.
        fontPath = pickedFontPath;
        Typeface typeface = Typeface.createFromAsset(getAssets(), pickedFontPath);
        previewText.setTypeface(typeface);
        // Requests a redraw with the new typeface.
        previewText.invalidate();
    }


    public void showKeyboard() {
        keyboardVisible = true;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so calling it while the keyboard is already up hides it
        // instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

}
