/*
 * Car-type guide: one image below the highlighted box, twice its width, whose height keeps a
 * 408:305 aspect.
 */
package com.alnetix.zhaoyang.ui.intro;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class Intro30_cartype extends AyoIntroActivity {

    @Override
    protected List<Intro.IntroElement> getElements() {
        List<Intro.IntroElement> res = new ArrayList<>();

        Intro.IntroElement e = new Intro.IntroElement();
        e.w = w *2;
        // Integer math truncates: w = 100 gives e.w = 200 and e.h = 61000 / 408 = 149.
        e.h = e.w * 305 / 408;
        e.top = top + h + 20;
        e.left = left - w - 150;
        e.resId = R.drawable.guide3_car_qa;
        res.add(e);

        return res;
    }
}
