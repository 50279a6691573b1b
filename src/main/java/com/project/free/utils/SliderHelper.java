package com.project.free.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daimajia.slider.library.SliderLayout;
import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.Movie;

import java.util.ArrayList;

public class SliderHelper implements com.daimajia.slider.library.e.a_2.e_2 {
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
        items.addAll(movieItems);
        items.addAll(stringItems);
    }

    public void buildSlider() {
        if(items == null)
            return;

        for(int i=0;i<items.size(); i++) {
            Object obj = items.get(i);
            com.daimajia.slider.library.e.a_2 slider = new com.daimajia.slider.library.e.c_2(context);
            if(obj instanceof Movie){
                Movie m = (Movie) obj;
                slider
                        .a(m.getTitle())
                        .b(BaseRequest.getHost(context) + m.getPoster())
                        .a(com.daimajia.slider.library.e.a_2.f_2.Fit)
                        .a(this);
                c.c.d.f_2 gson = new c.c.d.f_2();
                String json = gson.a(obj);
                slider.a()
                        .putString(EXTRA_KEY, json);
            } else if(obj instanceof String[]) {
                String[] s = (String[]) obj;

                slider
                        .a(s[0])
                        .b(s[2])
                        .a(com.daimajia.slider.library.e.a_2.f_2.Fit)
                        .a(this);
                slider.a()
                        .putStringArray(EXTRA_KEY, s);
            }
            sliderLayout.a(slider);
            if(i >= 20){
                break;
            }
        }

        sliderLayout.setPresetTransformer(SliderLayout.g_2.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.f_2.Center_Bottom);
        sliderLayout.setCustomAnimation(new com.daimajia.slider.library.a.b_2());
        sliderLayout.setDuration(3000L);
    }

    @Override
    public void a(com.daimajia.slider.library.e.a_2 slider) {
        Bundle bundle = slider.a();

        Object obj = bundle.get(EXTRA_KEY);

        Intent i = AppUtils.infoActivityIntent(context);
        if(obj instanceof String) {
            i.putExtra("MOVIE_INFO_ALBUM", (String)obj);
        } else {
            i.putExtra("INFO_ALBUM", (String[]) obj);
        }
        context.startActivity(i);
    }
}
