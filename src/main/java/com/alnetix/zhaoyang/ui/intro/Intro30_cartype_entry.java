/*
 * Car-entry guide: an arrow image whose bottom edge meets the highlight's top, and a text image
 * three times the highlight's width placed right of the arrow and vertically centered on the
 * arrow's top edge.
 */
package com.alnetix.zhaoyang.ui.intro;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class Intro30_cartype_entry extends AyoIntroActivity {

    @Override
    protected List<Intro.IntroElement> getElements() {
        List<Intro.IntroElement> res = new ArrayList<>();

        Intro.IntroElement e = new Intro.IntroElement();
        e.w = w - 20;
        // With w = 150, e.w = 130 and e.h = (int)(11700 / 84.0) = 139.
        e.h = (int)(90.0 * e.w / 84.0);
        e.top = top - e.h;
        e.left = left + w - 10;
        e.resId = R.drawable.guide3_car_entry_arrow;
        res.add(e);

        Intro.IntroElement e2 = new Intro.IntroElement();
        e2.w = w * 3;
        e2.h = (int)(204.0 * e2.w / 366.0);
        e2.top = e.top - e2.h / 2;
        e2.left = e.left + e.w;
        e2.resId = R.drawable.guide3_car_entry;
        res.add(e2);

        return res;
    }
}
