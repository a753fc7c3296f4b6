package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.R;

/**
 * Every array holds six entries indexed by theme 0 to 5, so adding or reordering a theme means
 * changing every array the same way; ThemeItem.setTheme only maps 0 to 4. Integer[] arrays hold
 * boxed values, int[] arrays plain ints. The String arrays are six-digit hex colors with no alpha.
 * mChapterElvChildBackgroundColor holds the same RGB values as mChapterListColors, in string form.
 * sGuestMaskBgGradientStartColor has no alpha byte, so each entry is a fully transparent version
 * of the matching sGuestMaskBgColor, for example 0xF7EFE6 against 0xFFF7EFE6. The last
 * mFreeReminderColors entry is its first color at alpha 0x80, about half opaque, and entry 4 of
 * mBottomMrcLineColors has alpha 0xCC, about 80 percent.
 */
public class ThemeSettingValues {

    
    /**
     * 0 is not a valid resource id, so entries 0, 1, 4 and 5 have no frameless background and
     * cannot be loaded as drawables.
     */
    public static Integer[] mBackNoFrameResIds = {0, 0,
            R.drawable.mg_read_sdk_reader_cmcc_reader_bg3_noframe,
            R.drawable.mg_read_sdk_reader_cmcc_reader_bg5_no_frame, 0, 0};
    // the background color value in different theme
    public static Integer[] mBackColors = {0xFFF7EFE6, 0xFF4A555A, 0xFFDFD2C5, 0xFFFFE3E6,
            0xFFCCE4CE, 0xFF363639};

    // the catalog UI background color value in different theme
    public static Integer[] mChapterListColors = {0xFFF7EFE6, 0xFF4A555A, 0xFFDFD2C5,
            0xFFFFE3E6, 0xFFCCE4CE, 0xFF2D2C2F};

    // the text color value in different theme
    public static Integer[] mTextColors = {0xFF3A3D3A, 0xFF94969C, 0xFF5E432E, 0xFF5B4343,
            0xFF416241, 0xFFBEC4CD};

    // the other text color value in different theme
    public static Integer[] mOtherTextCntColor = {0xFFB0A395, 0xFF7B8184, 0xFF97867A,
            0xFFE1ACB2, 0xFF8D9B90, 0xFF7B7F87};

    // the head line color value in different theme
    public static Integer[] mHeadLineColors = {0xFFE2DDD6, 0xFF646C70, 0xFFC6B6A7, 0xFFF6CFD4,
            0xFF8D9B90, 0xFF7B7F87};

    // the extra title color value in different theme
    public static Integer[] mExtraTitleColors = {0xFFB1897D, 0xFF7F949E, 0xFF643831, 0xFFCA5E6A,
            0xFF5BB05B, 0xFF7B7F87};

    // the bookname color
    public static Integer[] mBookNameColors = {0xFF777777, 0xFF99A7AD, 0xFF5C412C, 0xFF5B4343,
            0xFF514439, 0xFF777777};

    // the switch control selected color
    public static Integer[] mSwitchSelectedColors = {0xFF3778FF, 0xFF85ABBC, 0xFFAB7B4E,
            0xFFFF8797, 0xFF416241, 0xFF26517B};

    // the switch control unselected color
    public static Integer[] mSwitchUnselectedColors = {0xFF717171, 0xFF899499, 0xFF77695E,
            0xFF8F7D7D, 0xFF8AA88A, 0xFF5D5C5C};

    // the level one chapter text color in bookcatalog
    public static Integer[] mLevelOneChapterColors = {0xFF717171, 0xFF899499, 0xFF77695E,
            0xFF8F7D7D, 0xFF9B9B9B, 0xFF313131};

    // the level two chapter text color in bookcatalog
    public static Integer[] mLevelTwoChapterColors = {0xFF717171, 0xFF899499, 0xFF77695E,
            0xFF8F7D7D, 0xFF8AA88A, 0xFF5D5C5C};

    // the chapter text color in bookcatalog downloaded
    public static Integer[] mLevelTwoChapterDownloadColors = {0xFF323232, 0xFF99A7AD,
            0xFF5C412C, 0xFF5B4343, 0xFF464C56, 0xFF777777};

    // the contents divider line color in bookcatalog
    public static Integer[] mContentsDividerLineColors = {0xFFE2DDD6, 0xFF444E52, 0xFFD1C3B8,
            0xFFF6CFD4, 0xFFA1D0A1, 0xFF464C56};

    // the reminder text color of free user
    public static Integer[] mFreeReminderColors = {0xFFF85A44, 0xFF85ABBC, 0xFFAB7B4E,
            0xFFFF8797, 0xFF416241, 0x80F85A44};

    // the migu icon of right side
    public static int[] mTitleMiguIcon = {R.drawable.mg_read_sdk_reader_title_migu_white,
            R.drawable.mg_read_sdk_reader_title_migu_green,
            R.drawable.mg_read_sdk_reader_title_migu_skin,
            R.drawable.mg_read_sdk_reader_title_migu_pink,
            R.drawable.mg_read_sdk_reader_title_migu_grassy,
            R.drawable.mg_read_sdk_reader_title_migu_nigth};

    // color of bottom mrc count text(surplus list)
    public static int[] mBottomMrcCountTextColors = {0xFFD59E60, 0xFF009CE3, 0xFF8E5038,
            0xFFEC4A4A, 0xFF537553, 0xFF216FB7};

    // the mrc content text
    public static int[] mBottomMrcColors = {0xFF969FA9, 0xFF6A8C9D, 0xFFA1684B, 0xFFB26161,
            0xFF8AA88A, 0xFF464C56};

    // the line color between other mrc and count text
    public static int[] mBottomMrcLineColors = {0xFFE5E5E5, 0xFF59666B, 0xFFAA8B79, 0xFFD8A2A3,
            0xCC8AA88A, 0xFF373737};

    // Defined the chapter elv background color
    public static String[] mChapterElvGroupBackgroundColor = {"#F3E8DB", "#434E52", "#D7C6B6",
            "#FFD6DB", "#B5D8B8", "#19181A"};

    // Defined the chapter elv child background color
    public static String[] mChapterElvChildBackgroundColor = {"#F7EFE6", "#4A555A", "#DFD2C5",
            "#FFE3E6", "#CCE4CE", "#2D2C2F"};

    // Defined the chapter elv group name text color
    public static String[] mChapterElvGroupNameTextColor = {"#969FA9", "#939A9E", "#A48D78",
            "#C9A7A8", "#809A82", "#5A5E65"};

    // Defined the chapter elv child name text color
    public static String[] mChapterElvChildNameTextColor = {"#717171", "#AFBAC5", "#94867B",
            "#AD8B8D", "#8AA88A", "#5A5E65"};

    // Defined the chapter elv child select text color
    public static String[] mChapterElvSelectTextColor = {"#3778FF", "#FFFFFF", "#5B422A",
            "#785859", "#416241", "#23619B"};

    // Defined the chapter elv divider line color
    public static String[] mChapterElvDriverLineColor = {"#B5A294", "#7B8184", "#B8A89F",
            "#C9A7A8", "#81A684", "#464C56"};

    // Defined the chapter elv child divider line color
    public static String[] mChapterElvChildDriverLineColor = {"#B5A294", "#7B8184", "#B8A89F",
            "#AD8B8D", "#B8A89F", "#464C56"};

    // Chapter bottom ad background color
    public static String[] mChapterBottomAdBackgroundColor = {"#F0E2D0", "#414C51", "#CFBBA2",
            "#F4D6D7", "#BED8C0", "#131314"};

    // Chapter bottom ad title text color
    public static String[] mChapterBottomAdTitleTextColor = {"#464C56", "#94969C", "#583F2B",
            "#B26161", "#5C7D5C", "#73777D"};

    // Chapter bottom ad sub title text color
    public static String[] mChapterBottomAdSubTitleTextColor = {"#717882", "#798086", "#85705F",
            "#C69091", "#7B9B7C", "#47494D"};

    // Chapter bottom ad image background color
    public static String[] mChapterBottomAdImgBackgroundColor = {"#E8D8C5", "#374246", "#C4AF95",
            "#EECACB", "#B0CFB2", "#090909"};

    // Chapter bottom ad bitmap text color
    public static String[] mChapterBottomAdBitmapTextColor = {"#D3C0A8", "#353F43", "#AC9577",
            "#E5C2C3", "#9EC1A1", "#313133"};

    // Chapter interstitial ad image background color
    public static String[] mChapterInterstitialAdImgBackgroundColor = {"#E8D8C5", "#374246",
            "#C4AF95", "#EECACB", "#B0CFB2", "#141416"};

    // Chapter interstitial ad background color
    public static String[] mChapterInterstitialAdBackgroundColor = {"#F0E2D0", "#414C51",
            "#CFBBA2", "#F4D6D7", "#BED8C0", "#1B1B1D"};

    // Chapter interstitial ad move to ad icon stroke color
    public static String[] mChapterInterstitialAdMoveBtnStrokeColor = {"#B0A395", "#94969C",
            "#583F2B", "#B26161", "#6F8672", "#5D5757"};

    // Chapter interstitial ad move to ad text color
    public static String[] mChapterInterstitialAdMoveTextColor = {"#B5A89B", "#94969C", "#583F2B",
            "#B26161", "#6F8672", "#73777D"};

    // Chapter interstitial title text color
    public static String[] mChapterInterstitialTitleTextColor = {"#8F7E6C", "#94969C", "#583F2B",
            "#B26161", "#5C7D5C", "#73777D"};

    // Chapter interstitial sub title text color
    public static String[] mChpaterInterstitialSubTitleTextColor = {"#C3B6A8", "#798086",
            "#85705F", "#C69091", "#7B9B7C", "#47494D"};

    // Author recommend background resource
    public static Integer[] sAuthorRecommendBgRes = {
            R.drawable.mg_read_sdk_reader_author_recommend_bg_white, R.drawable.mg_read_sdk_reader_author_recommend_bg_green,
            R.drawable.mg_read_sdk_reader_author_recommend_bg_sheep_skin,
            R.drawable.mg_read_sdk_reader_author_recommend_bg_pink, R.drawable.mg_read_sdk_reader_author_recommend_bg_grassy,
            R.drawable.mg_read_sdk_reader_author_recommend_bg_night};

    // Chapter end ad background color
    public static int[] sChapterEndAdBgRColor = {0xFFF0E2D0, 0xFF414C51, 0xFFCFBBA2, 0xFFF4D6D7,
            0XFFBED8C0, 0xFF1B1B1D};

    // Chapter end ad slogan color
    public static int[] sChapterEndAdSloganColor = {0xFF8F7E6C, 0xFF94969C, 0xFF583F2B,
            0xFFB26161, 0xFF5C7D5C, 0xFF73777D};

    // Chapter end ad corporation color
    public static int[] sChapterEndAdCorpColor = {0xFFC3B6A8, 0xFF798086, 0xFF85705F, 0xFFC69091,
            0xFF7B9B7C, 0xFF47494D};

    // Chapter end ad image background color
    public static int[] sChapterEndAdImgBgColor = {0xFFE8D8C5, 0xFF374246, 0xFFC4AF95, 0xFFEECACB,
            0xFFB0CFB2, 0xFF141416};

    // Guest mask background gradient start color
    public static int[] sGuestMaskBgGradientStartColor = {0xF7EFE6, 0x4A555A, 0xE0D2C7, 0xFFE3E7,
            0xCCE4CE, 0x1E1E1E};

    // Guest mask background color
    public static int[] sGuestMaskBgColor = {0xFFF7EFE6, 0xFF4A555A, 0xFFE0D2C7, 0xFFFFE3E7,
            0xFFCCE4CE, 0xFF1E1E1E};

    // Guest mask description color
    public static int[] sGuestMaskDescriptionColor = {0xFF969FA9, 0xFF969FA9, 0xFF5F442F,
            0xFF604747, 0xFF416241, 0xFF726969};
}
