package com.alnoro;

/**
 * Resource groups the custom views read. The views read each attribute by its position in the
 * styleable, as listed here.
 */
public final class AppResources {

    public static final class Styleables {
        /** 0: font, an index into R.array.CustomView (default 1). */
        public static final int[] CustomView = R.styleable.CustomView;
        /** 0: trim length (default 60). */
        public static final int[] ExpandableTextview = R.styleable.ExpandableTextview;
        /**
         * 0: day background drawable, 1: day width option (1 = 30dp, 2 = 36dp, else 24dp),
         * 2: checked text colour, 3: unchecked text colour.
         */
        public static final int[] WeekDaySelectionView = R.styleable.WeekDaySelectionView;
    }
}
