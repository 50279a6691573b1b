/*
 * Fills an image slider from Movie and String[] entries and opens the info screen when a slide is
 * tapped. The constructor merges both lists into one. buildSlider makes one text slide per entry,
 * with a caption, an image and a Bundle that stores the entry under EXTRA_KEY: Gson JSON for a
 * Movie, or the array itself. onSliderClick reads the bundle back and picks the intent extra by
 * the stored value's type.
 */
package com.project.free.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.Movie;

import java.util.ArrayList;

public class SliderHelper implements BaseSliderView.OnSliderClickListener {
    SliderLayout sliderLayout;
    private Context context;
    private ArrayList<String[]> stringItems;
    private ArrayList<Movie> movieItems;
    private ArrayList<Object> items = new ArrayList<>();

    public static final String EXTRA_KEY = "EXTRASLIDER";

    public SliderHelper(Context context, ArrayList<String[]> stringItems, ArrayList<Movie> movieItems, SliderLayout sliderLayout){
        this.context = context;
        this.stringItems = stringItems;
        this.movieItems = movieItems;
        this.sliderLayout = sliderLayout;
        // Movies are added first, so they take the early slots when the slide cap is reached.
        items.addAll(movieItems);
        items.addAll(stringItems);
    }

    public void buildSlider() {
        if(items == null)
            return;

        for(int i=0;i<items.size(); i++) {
            Object obj = items.get(i);
            BaseSliderView slider = new TextSliderView(context);
            if(obj instanceof Movie){
                Movie m = (Movie) obj;
                slider
                        .description(m.getTitle())
                        .image(BaseRequest.getHost(context) + m.getPoster())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this)
                        .bundle(new Bundle());
                Gson gson = new Gson();
                String json = gson.toJson(obj);
                slider.getBundle()
                        .putString(EXTRA_KEY, json);
            } else if(obj instanceof String[]) {
                String[] s = (String[]) obj;

                slider
                        .description(s[0])
                        .image(s[2])
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this)
                        .bundle(new Bundle());
                slider.getBundle()
                        .putStringArray(EXTRA_KEY, s);
            }
            sliderLayout.addSlider(slider);
            // The break comes after adding the slide, so at most 21 slides are made; for example,
            // 30 entries give slides for positions 0 to 20.
            if(i >= 20){
                break;
            }
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 3000 ms.
        sliderLayout.setDuration(3000L);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();

        Object obj = bundle.get(EXTRA_KEY);

        Intent i = AppUtils.infoActivityIntent(context);
        // A String value can only be a Movie's JSON, which goes under "MOVIE_INFO_ALBUM"; an array
        // goes under "INFO_ALBUM".
        if(obj instanceof String) {
            i.putExtra("MOVIE_INFO_ALBUM", (String)obj);
        } else {
            i.putExtra("INFO_ALBUM", (String[]) obj);
        }
        context.startActivity(i);
    }
}
