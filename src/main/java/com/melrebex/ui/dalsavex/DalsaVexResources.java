package com.melrebex.ui.dalsavex;

/**
 * The resources of the wear message screen under the names its code gives them; the values are
 * those of the generated app R.
 */
public final class DalsaVexResources {
    public static final class Layout {
        public static final int dalsaVexView = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.dalsa_vex_view;
    }
}
