/*
 * Maps the app's resource names to their Android resource ID ints, with one nested class per
 * resource type: view ids, arrays, strings, dimensions, drawables, attributes and colors. Each
 * constant carries the support-library annotation for its type, so lint can flag, say, a string id
 * passed where a view id is expected. Every field is static final with a literal initializer. That
 * makes it a constant expression: it can appear in annotation arguments and switch labels, and
 * javac copies its value into each caller. No state is shared and no call order applies, and a
 * value only means something while it matches the app's built resource table.
 */
package com.cmic.numberportable;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

/**
 * Only nested classes live here, so callers write qualified names such as R2.id.back. The nested
 * class fixes the resource type, which is why one simple name can appear twice with unrelated
 * values: wrong_x is 2131427495 under id but 2130837784 under drawable. Because values are copied
 * into callers at compile time, changing one here without recompiling those callers leaves them
 * holding the old number.
 */
public final class R2 {
    public static final class id {
        /**
         * Linear_sim1 = 2131427477 is entry 149. Values 2131427477 to 2131427484 run Linear_sim1,
         * check_sim1, txt_sim1, view_divider2, Linear_sim2, check_sim2, txt_sim2, view_divider23,
         * so each sim2 id equals its sim1 counterpart plus 4: 2131427477 + 4 = 2131427481.
         * sim_content (2131427476) sits just before the run.
         */
        @IdRes
        public static final int Linear_sim1 = 2131427477;
        @IdRes
        public static final int Linear_sim2 = 2131427481;
        /**
         * Entry 347 (2131427675). The capital S sorts it before every lowercase name, which is why
         * it sits near the top of the list despite its high value; Java names are case-sensitive,
         * so it must be written with exactly this spelling and case.
         */
        @IdRes
        public static final int SettingLoadingImgeView = 2131427675;
        /**
         * Entry 15 (2131427343). By value it comes straight after body (2131427342) and before
         * contactlist (2131427344), although the three are far apart in this name-ordered list.
         */
        @IdRes
        public static final int a_zQuickindexbar = 2131427343;
        @IdRes
        public static final int aboutViceTip = 2131427512;
        /**
         * Values 2131427334, 2131427335 and 2131427336 are accountIcon, secondAccountLine and
         * firstAccountLine in that order. The "second" line therefore holds the lower value, so no
         * order should be inferred from the words first and second in these names.
         */
        @IdRes
        public static final int accountIcon = 2131427334;
        /**
         * accountSpinner (2131427425) opens a run ending at contactEntryText (2131427432). In
         * between, values ending 426 to 431 hold contactNameEditText, contactPhoneEditText,
         * contactPhoneTypeSpinner, contactEmailEditText, contactEmailTypeSpinner and
         * contactSaveButton.
         */
        @IdRes
        public static final int accountSpinner = 2131427425;
        @IdRes
        public static final int addContactButton = 2131427441;
        @IdRes
        public static final int add_group_menber_btn = 2131427349;
        /**
         * addvice, requestNewVice, bindNewVice and myNotice hold the consecutive values 2131427693
         * to 2131427696, which are entries 365 to 368; tv_name, imgCheck and tv_state continue the
         * run up to 2131427699.
         */
        @IdRes
        public static final int addvice = 2131427693;
        /**
         * Although the name is alpha, the value 2131427589 is a view id, not a transparency level.
         * In entry order it follows textViewWebsite (2131427588) and comes before contact_content
         * (2131427590).
         */
        @IdRes
        public static final int alpha = 2131427589;
        /**
         * back = 2131427331 = 0x7F0B0003, which is package 0x7F, type 0x0B and entry 3. The first
         * four entries are center, left, right and back, with values 2131427328 to 2131427331.
         */
        @IdRes
        public static final int back = 2131427331;
        /**
         * back_normal (2131427509) is a separate view from back (2131427331). Values 2131427507 to
         * 2131427511 are main_calldial_layout, layout_search, back_normal, imgSearch and
         * vice_noting.
         */
        @IdRes
        public static final int back_normal = 2131427509;
        @IdRes
        public static final int batchLayout = 2131427521;
        /**
         * batch_progress_num (2131427645) opens the run stop_batch_progress, stop_batch_tip,
         * stop_batch (2131427646 to 2131427648); contact_number_view (2131427644) sits just before
         * it.
         */
        @IdRes
        public static final int batch_progress_num = 2131427645;
        /**
         * belonging_to (2131427412) lies inside the run that goes from logo (2131427407) to
         * bottombar_text (2131427415): logo, ringing_call_close, caller_layout,
         * ringing_person_number, contacts_name, belonging_to, calling_status, bottombar_image,
         * bottombar_text.
         */
        @IdRes
        public static final int belonging_to = 2131427412;
        /**
         * R2.id.bindNewVice (2131427695) and R2.string.bindNewVice (2131296263) share a simple
         * name but differ in type byte (0x0B against 0x09). Qualifying by nested class picks which
         * one is meant, and the annotations let lint report a swap.
         */
        @IdRes
        public static final int bindNewVice = 2131427695;
        @IdRes
        public static final int body = 2131427342;
        /**
         * bottombar_text is bottombar_image plus 1 (2131427414 to 2131427415), so the image and
         * the text of the bar hold adjacent entries.
         */
        @IdRes
        public static final int bottombar_image = 2131427414;
        @IdRes
        public static final int bottombar_text = 2131427415;
        @IdRes
        public static final int btn_add_contact = 2131427352;
        /**
         * btn_call (2131427379) sits between doLayout (2131427378) and btn_expand_goupsend_names
         * (2131427380). tv_top_display_name, tv_top_number and tv_top_only_name follow it at
         * 2131427381 to 2131427383.
         */
        @IdRes
        public static final int btn_call = 2131427379;
        /**
         * btn_cancle (2131427651) and btn_confirm (2131427652) are adjacent entries, preceded by
         * et_code (2131427649) and tvAgain (2131427650). Both names must be written exactly as
         * declared here.
         */
        @IdRes
        public static final int btn_cancle = 2131427651;
        /**
         * btn_clean_search (2131427341) lies between contact_search (2131427340) and body
         * (2131427342). It has no link in value to etSearch (2131427534) or edt_search
         * (2131427702).
         */
        @IdRes
        public static final int btn_clean_search = 2131427341;
        /**
         * btn_delete (2131427677) comes before btn_close (2131427678), and onlyNumber (2131427679)
         * follows. Their order in value is the reverse of their order in this list.
         */
        @IdRes
        public static final int btn_close = 2131427678;
        @IdRes
        public static final int btn_confirm = 2131427652;
        @IdRes
        public static final int btn_delete = 2131427677;
        @IdRes
        public static final int btn_expand_goupsend_names = 2131427380;
        /**
         * btn_linkers_search (2131427357) sits in the run from searchLayout (2131427356) through
         * et_send_msg (2131427364), which also holds personCount, line, et_linkers,
         * contactsDetail, layout_input and btn_msg_send in that order.
         */
        @IdRes
        public static final int btn_linkers_search = 2131427357;
        @IdRes
        public static final int btn_msg_send = 2131427363;
        /**
         * Values 2131427683 to 2131427687 run textBody, btn_send,
         * layout_message_fsend_failure_buttons, btn_not_send, layout_message_fsend_failure. The
         * buttons container therefore comes before the failure layout in value, even though its
         * name is longer.
         */
        @IdRes
        public static final int btn_not_send = 2131427686;
        /**
         * btn_resend (2131427612) comes after tv_msg_content_send (2131427611) and before
         * layout_msg_content_fsend (2131427613).
         */
        @IdRes
        public static final int btn_resend = 2131427612;
        @IdRes
        public static final int btn_send = 2131427684;
        /**
         * button1 through button12 take the contiguous values 2131427708 to 2131427719 in numeric
         * order, so buttonN = 2131427707 + N. Worked example: button10 = 2131427707 + 10 =
         * 2131427717. The name-sorted list puts button10 to button12 before button2, which hides
         * this run; searchState (2131427720) follows button12.
         */
        @IdRes
        public static final int button1 = 2131427708;
        @IdRes
        public static final int button10 = 2131427717;
        @IdRes
        public static final int button11 = 2131427718;
        @IdRes
        public static final int button12 = 2131427719;
        @IdRes
        public static final int button2 = 2131427709;
        @IdRes
        public static final int button3 = 2131427710;
        @IdRes
        public static final int button4 = 2131427711;
        @IdRes
        public static final int button5 = 2131427712;
        @IdRes
        public static final int button6 = 2131427713;
        @IdRes
        public static final int button7 = 2131427714;
        @IdRes
        public static final int button8 = 2131427715;
        @IdRes
        public static final int button9 = 2131427716;
        /**
         * buttonCancel (2131427452) and buttonConfirm (2131427454) are not adjacent, because
         * linearLayoutOption holds 2131427453 between them and checkBoxPhoto (2131427455) follows.
         */
        @IdRes
        public static final int buttonCancel = 2131427452;
        @IdRes
        public static final int buttonConfirm = 2131427454;
        /**
         * callDuration (2131427560) and callTime (2131427561) are adjacent entries. missCall
         * (2131427559) and recordState (2131427558) precede them, and diver_line (2131427562)
         * follows.
         */
        @IdRes
        public static final int callDuration = 2131427560;
        /**
         * callPhone (2131427399), callPhoneAfterSearch (2131427724) and call_phone_text
         * (2131427725) are three distinct ids, and only the last two are adjacent. callPhone
         * instead sits next to vvvv (2131427398) and linearLayoutPhoneNumber (2131427400).
         */
        @IdRes
        public static final int callPhone = 2131427399;
        @IdRes
        public static final int callPhoneAfterSearch = 2131427724;
        @IdRes
        public static final int callTime = 2131427561;
        /**
         * layoutDial (2131427700) through call_dial_number_table (2131427707) form one run:
         * layoutDial, call_dial_input_layout, edt_search, edt_delete, call_dial_number_layout,
         * call_dial_number_choose_layout, choose_number_listview, call_dial_number_table. The
         * button ids continue from 2131427708.
         */
        @IdRes
        public static final int call_dial_input_layout = 2131427701;
        @IdRes
        public static final int call_dial_number_choose_layout = 2131427705;
        @IdRes
        public static final int call_dial_number_layout = 2131427704;
        @IdRes
        public static final int call_dial_number_table = 2131427707;
        @IdRes
        public static final int call_phone_text = 2131427725;
        @IdRes
        public static final int caller_layout = 2131427409;
        /**
         * callindidll must be written with exactly this spelling. It holds 2131427663, between
         * fuhaoname (2131427662) and layoutEnd (2131427664).
         */
        @IdRes
        public static final int callindidll = 2131427663;
        /**
         * calling_ID (2131427599) and contact_ID (2131427597) are two entries apart, with cut_line
         * (2131427598) between them. Java names are case-sensitive, so the capital ID is part of
         * each name.
         */
        @IdRes
        public static final int calling_ID = 2131427599;
        @IdRes
        public static final int calling_status = 2131427413;
        @IdRes
        public static final int cb = 2131427690;
        /**
         * cb_sms (2131427603) follows tv_msg_time (2131427602) and layout_message_item
         * (2131427601), and precedes layout_msg_content_inbox (2131427604).
         */
        @IdRes
        public static final int cb_sms = 2131427603;
        @IdRes
        public static final int cb_thread = 2131427563;
        @IdRes
        public static final int center = 2131427328;
        /**
         * checkBoxPhoto (2131427455) follows buttonConfirm (2131427454) and precedes textViewSet
         * (2131427456). The mark ids start soon after, at mark_lyout (2131427457).
         */
        @IdRes
        public static final int checkBoxPhoto = 2131427455;
        @IdRes
        public static final int check_sim1 = 2131427478;
        @IdRes
        public static final int check_sim2 = 2131427482;
        @IdRes
        public static final int choose_number_listview = 2131427706;
        @IdRes
        public static final int comfirm = 2131427492;
        @IdRes
        public static final int contactEmailEditText = 2131427429;
        @IdRes
        public static final int contactEmailTypeSpinner = 2131427430;
        @IdRes
        public static final int contactEntryText = 2131427432;
        /**
         * contactList (2131427438) and contactlist (2131427344) differ only in the case of one
         * letter, yet they are different ids 94 entries apart. Either one compiles wherever an id
         * is expected, so the case has to be checked by eye.
         */
        @IdRes
        public static final int contactList = 2131427438;
        /**
         * contactName (2131427393) sits between touxiang_top_lv (2131427392) and
         * hdh_call_log_list_viewLayout (2131427394).
         */
        @IdRes
        public static final int contactName = 2131427393;
        @IdRes
        public static final int contactNameEditText = 2131427426;
        @IdRes
        public static final int contactPhoneEditText = 2131427427;
        @IdRes
        public static final int contactPhoneTypeSpinner = 2131427428;
        @IdRes
        public static final int contactSaveButton = 2131427431;
        @IdRes
        public static final int contact_ID = 2131427597;
        /**
         * contact_content (2131427590) opens the run that ends at groupslayout (2131427600):
         * contact_item_imgView, contact_item_fillnet, contact_item_tvIMG, contact_name,
         * contact_name2, contact_number, contact_ID, cut_line, calling_ID. contact_name2 is
         * contact_name plus 1.
         */
        @IdRes
        public static final int contact_content = 2131427590;
        @IdRes
        public static final int contact_count_view = 2131427436;
        @IdRes
        public static final int contact_item_fillnet = 2131427592;
        @IdRes
        public static final int contact_item_imgView = 2131427591;
        @IdRes
        public static final int contact_item_tvIMG = 2131427593;
        @IdRes
        public static final int contact_name = 2131427594;
        @IdRes
        public static final int contact_name2 = 2131427595;
        @IdRes
        public static final int contact_number = 2131427596;
        @IdRes
        public static final int contact_number_view = 2131427644;
        /**
         * contact_pinyin (2131427661) follows img_header (2131427659) and item_checkbox
         * (2131427660), and precedes fuhaoname (2131427662).
         */
        @IdRes
        public static final int contact_pinyin = 2131427661;
        /**
         * contact_pop_tv is contact_pop_ry plus 1 (2131427446 to 2131427447). layout_manage
         * (2131427444) and tv_Groupmanage (2131427445) come just before them.
         */
        @IdRes
        public static final int contact_pop_ry = 2131427446;
        @IdRes
        public static final int contact_pop_tv = 2131427447;
        @IdRes
        public static final int contact_search = 2131427340;
        @IdRes
        public static final int contactitem = 2131427437;
        /**
         * contactlist (2131427344) is a separate id from contactList (2131427438); see the note on
         * contactList. By value, contactlist sits between a_zQuickindexbar (2131427343) and
         * tv_no_contact (2131427345).
         */
        @IdRes
        public static final int contactlist = 2131427344;
        @IdRes
        public static final int contactnumberlist = 2131427439;
        @IdRes
        public static final int contactsDetail = 2131427361;
        @IdRes
        public static final int contacts_name = 2131427411;
        /**
         * container (2131427370) and main_fragment_container (2131427371) are distinct ids one
         * entry apart. main_bottom_tab_bar (2131427372) and layoutMain (2131427373) follow them.
         */
        @IdRes
        public static final int container = 2131427370;
        /**
         * content (2131427643), contentid (2131427490) and contact_content (2131427590) share part
         * of a name but have unrelated values, so no one of them can be derived from another.
         */
        @IdRes
        public static final int content = 2131427643;
        @IdRes
        public static final int contentid = 2131427490;
        /**
         * Values 2131427653 to 2131427659 run layout_left, name_txt, number_txt, layout_right,
         * count_txt, right_img, img_header. count_txt therefore lies between layout_right and
         * right_img.
         */
        @IdRes
        public static final int count_txt = 2131427657;
        /**
         * createMSG_title (2131427386) lies in the run layoutCTitle (2131427384), imgBack
         * (2131427385), createMSG_title, layout_send (2131427387), lv_messages (2131427388).
         */
        @IdRes
        public static final int createMSG_title = 2131427386;
        @IdRes
        public static final int cut_line = 2131427598;
        /**
         * date (2131427616) sits between imageView (2131427615) and item_dial_record (2131427617),
         * just before the hdh_call_log ids.
         */
        @IdRes
        public static final int date = 2131427616;
        @IdRes
        public static final int diver_line = 2131427562;
        @IdRes
        public static final int divide_view = 2131427568;
        @IdRes
        public static final int doLayout = 2131427378;
        /**
         * editTextValue (2131427488) lies between textViewMsg (2131427487) and textViewSetLink
         * (2131427489), and titleTv (2131427491) follows contentid (2131427490).
         */
        @IdRes
        public static final int editTextValue = 2131427488;
        /**
         * edt_delete (2131427703) is edt_search (2131427702) plus 1. Both sit inside the dial run
         * that starts at layoutDial.
         */
        @IdRes
        public static final int edt_delete = 2131427703;
        @IdRes
        public static final int edt_search = 2131427702;
        /**
         * etSearch (2131427534) and edt_search (2131427702) are different ids despite their
         * similar names. etSearch follows layout_shaixuan (2131427533) and precedes
         * layout_nomessage (2131427535).
         */
        @IdRes
        public static final int etSearch = 2131427534;
        @IdRes
        public static final int et_code = 2131427649;
        @IdRes
        public static final int et_linkers = 2131427360;
        @IdRes
        public static final int et_send_msg = 2131427364;
        @IdRes
        public static final int firstAccountLine = 2131427336;
        @IdRes
        public static final int fuhaoname = 2131427662;
        /**
         * Values 2131427512 to 2131427519 run aboutViceTip, getViceGroupNumber, vice_which_tip,
         * vice_which_tip_tv, haveContent, viceLayoutForThreeP, vice_which_tip1,
         * vice_which_tip_tv1.
         */
        @IdRes
        public static final int getViceGroupNumber = 2131427513;
        @IdRes
        public static final int groupslayout = 2131427600;
        @IdRes
        public static final int haveContent = 2131427516;
        /**
         * item_dial_record (2131427617) opens a run of the hdh_call_log ids: icon (…618), arrow
         * (…619), stranger_num (…620), name (…621), num (…622), num_type (…623), time (…624). The
         * arrow comes after the icon in value even though the list shows it first.
         */
        @IdRes
        public static final int hdh_call_log_arrow = 2131427619;
        @IdRes
        public static final int hdh_call_log_icon = 2131427618;
        /**
         * hdh_call_log_list_view (2131427405) and hdh_call_log_list_viewLayout (2131427394) are 11
         * entries apart, so the layout id cannot be reached from the list id by an offset.
         */
        @IdRes
        public static final int hdh_call_log_list_view = 2131427405;
        @IdRes
        public static final int hdh_call_log_list_viewLayout = 2131427394;
        @IdRes
        public static final int hdh_call_log_name = 2131427621;
        @IdRes
        public static final int hdh_call_log_num = 2131427622;
        @IdRes
        public static final int hdh_call_log_num_type = 2131427623;
        @IdRes
        public static final int hdh_call_log_stranger_num = 2131427620;
        @IdRes
        public static final int hdh_call_log_time = 2131427624;
        /**
         * hdh_contact_detail_number_linear (2131427406) sits just after hdh_call_log_list_view
         * (2131427405). hdh_contact_detail_stranger_info (2131427395) is far lower.
         */
        @IdRes
        public static final int hdh_contact_detail_number_linear = 2131427406;
        @IdRes
        public static final int hdh_contact_detail_stranger_info = 2131427395;
        /**
         * Values 2131427522 to 2131427527 hold the hdh_fuhao ids in this order: title_bar,
         * progress_bar, webview, load_failed_layout, load_failed_message, reload. This order
         * differs from the alphabetical order of the list.
         */
        @IdRes
        public static final int hdh_fuhao_load_failed_layout = 2131427525;
        @IdRes
        public static final int hdh_fuhao_load_failed_message = 2131427526;
        @IdRes
        public static final int hdh_fuhao_progress_bar = 2131427523;
        @IdRes
        public static final int hdh_fuhao_reload = 2131427527;
        @IdRes
        public static final int hdh_fuhao_title_bar = 2131427522;
        @IdRes
        public static final int hdh_fuhao_webview = 2131427524;
        /**
         * The head ids run head_contentLayout (2131427496), head_arrowImageView (…497),
         * head_progressBar (…498), head_tipsTextView (…499), head_lastUpdatedTextView (…500), then
         * layoutNumberManager (…501).
         */
        @IdRes
        public static final int head_arrowImageView = 2131427497;
        @IdRes
        public static final int head_contentLayout = 2131427496;
        @IdRes
        public static final int head_lastUpdatedTextView = 2131427500;
        @IdRes
        public static final int head_progressBar = 2131427498;
        @IdRes
        public static final int head_tipsTextView = 2131427499;
        /**
         * imageView (2131427615) and imageView1 (2131427448) are unrelated values. The 1 suffix
         * does not mean "imageView plus one".
         */
        @IdRes
        public static final int imageView = 2131427615;
        @IdRes
        public static final int imageView1 = 2131427448;
        /**
         * Values 2131427583 to 2131427586 run textViewCallSim, imageViewPhone, imageViewCallPhone,
         * imageViewSendnews, so the phone image comes before the call-phone image in value.
         */
        @IdRes
        public static final int imageViewCallPhone = 2131427585;
        @IdRes
        public static final int imageViewCheck = 2131427553;
        /**
         * imageViewGuideSend (2131427369) is linearLayoutGuideSend (2131427368) plus 1, and
         * container (2131427370) follows.
         */
        @IdRes
        public static final int imageViewGuideSend = 2131427369;
        @IdRes
        public static final int imageViewIcon = 2131427625;
        @IdRes
        public static final int imageViewPhone = 2131427584;
        @IdRes
        public static final int imageViewSendnews = 2131427586;
        /**
         * Values 2131427374 to 2131427377 run image_back, image_head1, image_head, layout_btns.
         * image_head1 is therefore one below image_head, so the 1 suffix does not mark a later
         * entry.
         */
        @IdRes
        public static final int image_back = 2131427374;
        @IdRes
        public static final int image_head = 2131427376;
        @IdRes
        public static final int image_head1 = 2131427375;
        /**
         * imgBack (2131427385) is a separate id from image_back (2131427374); the names differ in
         * more than case, but both compile in the same places.
         */
        @IdRes
        public static final int imgBack = 2131427385;
        @IdRes
        public static final int imgCheck = 2131427698;
        /**
         * imgDeleteDefault (2131427529) lies inside the run layout_setDefault (…528), setDefault
         * (…530), tvDetail (…531), tvSetDefault (…532).
         */
        @IdRes
        public static final int imgDeleteDefault = 2131427529;
        @IdRes
        public static final int imgHead = 2131427627;
        /**
         * Values 2131427540 to 2131427545 run layout_no_right, imgIcon, tvNoRight, tvSetRight,
         * tvNoSms, tvMainClosed.
         */
        @IdRes
        public static final int imgIcon = 2131427541;
        @IdRes
        public static final int imgNewMessage = 2131427548;
        @IdRes
        public static final int imgSearch = 2131427510;
        @IdRes
        public static final int img_all_showdow = 2131427389;
        /**
         * img_check (2131427642), imgCheck (2131427698), imageViewCheck (2131427553) and
         * checkBoxPhoto are four separate ids. Of these, only img_check and imgCheck differ by
         * nothing more than an underscore and case.
         */
        @IdRes
        public static final int img_check = 2131427642;
        @IdRes
        public static final int img_header = 2131427659;
        @IdRes
        public static final int imgbg = 2131427547;
        /**
         * intercept_kind (2131427556) sits between personNum (2131427555) and numberKind_detail
         * (2131427557).
         */
        @IdRes
        public static final int intercept_kind = 2131427556;
        @IdRes
        public static final int item_checkbox = 2131427660;
        @IdRes
        public static final int item_dial_record = 2131427617;
        /**
         * tv_show_hide_call_phone (2131427723) is iv_show_hide_call_phone (2131427722) plus 1, and
         * linearLayout_dial (2131427721) comes before both.
         */
        @IdRes
        public static final int iv_show_hide_call_phone = 2131427722;
        /**
         * layoutBody (2131427539) and layout_body (2131427338) are different ids. layoutBody1
         * (2131427537) is two below layoutBody, with tvChoosedNumber (2131427538) in between.
         */
        @IdRes
        public static final int layoutBody = 2131427539;
        @IdRes
        public static final int layoutBody1 = 2131427537;
        @IdRes
        public static final int layoutCTitle = 2131427384;
        @IdRes
        public static final int layoutDial = 2131427700;
        @IdRes
        public static final int layoutEnd = 2131427664;
        @IdRes
        public static final int layoutInfo = 2131427634;
        /**
         * layoutInput (2131427355) and layout_input (2131427362) are different ids seven entries
         * apart; which one is meant depends on the underscore.
         */
        @IdRes
        public static final int layoutInput = 2131427355;
        @IdRes
        public static final int layoutMain = 2131427373;
        /**
         * Values 2131427667 to 2131427671 run layoutSingle, tvOnlyCount, layoutMany, tvCount,
         * tvInfo, each layout followed by its count view.
         */
        @IdRes
        public static final int layoutMany = 2131427669;
        /**
         * layoutNumberManager (2131427501) follows head_lastUpdatedTextView (2131427500).
         * main_called_typeTips (…502) and main_called_typeTips_tv (…503) come next.
         */
        @IdRes
        public static final int layoutNumberManager = 2131427501;
        @IdRes
        public static final int layoutSingle = 2131427667;
        @IdRes
        public static final int layoutView = 2131427353;
        /**
         * layout_add_receiver (2131427366) lies between lv_contacts (2131427365) and
         * tv_contact_tips (2131427367).
         */
        @IdRes
        public static final int layout_add_receiver = 2131427366;
        @IdRes
        public static final int layout_body = 2131427338;
        /**
         * layout_bottom (2131427347) sits between letterTv (2131427346) and send_msg_btn
         * (2131427348).
         */
        @IdRes
        public static final int layout_bottom = 2131427347;
        @IdRes
        public static final int layout_btns = 2131427377;
        /**
         * tv_groupNames (2131427609) is layout_groupInfo (2131427608) plus 1.
         */
        @IdRes
        public static final int layout_groupInfo = 2131427608;
        @IdRes
        public static final int layout_guide_first_use = 2131427674;
        @IdRes
        public static final int layout_input = 2131427362;
        @IdRes
        public static final int layout_left = 2131427653;
        @IdRes
        public static final int layout_manage = 2131427444;
        @IdRes
        public static final int layout_message_fsend_failure = 2131427687;
        @IdRes
        public static final int layout_message_fsend_failure_buttons = 2131427685;
        @IdRes
        public static final int layout_message_item = 2131427601;
        /**
         * The message layouts are spaced three apart: layout_msg_content_inbox (…604), _send
         * (…607), _send_not_group (…610), _fsend (…613). Each is followed by its own views; for
         * example, tv_msg_content_receive (…605) and tv_msg_name1 (…606) follow inbox.
         */
        @IdRes
        public static final int layout_msg_content_fsend = 2131427613;
        @IdRes
        public static final int layout_msg_content_inbox = 2131427604;
        @IdRes
        public static final int layout_msg_content_send = 2131427607;
        @IdRes
        public static final int layout_msg_content_send_not_group = 2131427610;
        /**
         * Values 2131427504 to 2131427507 run layout_no_call_log, main_call_none_call_tv,
         * listView_call_contact, main_calldial_layout.
         */
        @IdRes
        public static final int layout_no_call_log = 2131427504;
        @IdRes
        public static final int layout_no_right = 2131427540;
        /**
         * layout_nomessage (2131427535), noMsg (…536) and layoutBody1 (…537) are consecutive
         * entries.
         */
        @IdRes
        public static final int layout_nomessage = 2131427535;
        /**
         * lv_Items (2131427443) is layout_popWindow (2131427442) plus 1; layout_manage (…444)
         * follows.
         */
        @IdRes
        public static final int layout_popWindow = 2131427442;
        @IdRes
        public static final int layout_right = 2131427656;
        @IdRes
        public static final int layout_search = 2131427508;
        /**
         * layout_body (2131427338), layout_search_bar (…339) and contact_search (…340) are
         * consecutive, following title_bar (…337).
         */
        @IdRes
        public static final int layout_search_bar = 2131427339;
        /**
         * layout_second_item (2131427631) lies between tvOnlyNumber (…630) and tv_unread_sms
         * (…632).
         */
        @IdRes
        public static final int layout_second_item = 2131427631;
        @IdRes
        public static final int layout_send = 2131427387;
        /**
         * layout_sender (2131427639) precedes tv_viceId (…640) and tv_viceNum (…641). tv_msg_title
         * (…638) and tv_msg_sender (…637) come before it.
         */
        @IdRes
        public static final int layout_sender = 2131427639;
        @IdRes
        public static final int layout_setDefault = 2131427528;
        @IdRes
        public static final int layout_shaixuan = 2131427533;
        @IdRes
        public static final int layout_top = 2131427354;
        @IdRes
        public static final int left = 2131427329;
        @IdRes
        public static final int letterTv = 2131427346;
        @IdRes
        public static final int line = 2131427359;
        @IdRes
        public static final int linearLayout1 = 2131427391;
        /**
         * linearLayout2 (2131427554) and linearlayout2 (2131427571) differ only in the case of one
         * letter and are 17 entries apart. A slip in case compiles and resolves to the other view.
         */
        @IdRes
        public static final int linearLayout2 = 2131427554;
        /**
         * linearLayoutContactEditor (2131427727) and listViewPhone (2131427728) hold the two
         * highest values in this class, entries 399 and 400.
         */
        @IdRes
        public static final int linearLayoutContactEditor = 2131427727;
        @IdRes
        public static final int linearLayoutEmail = 2131427572;
        @IdRes
        public static final int linearLayoutGuideSend = 2131427368;
        @IdRes
        public static final int linearLayoutOption = 2131427453;
        /**
         * Values 2131427399 to 2131427403 run callPhone, linearLayoutPhoneNumber, newContactNum,
         * newContactPlace, num_mark, and oo00 (…404) follows.
         */
        @IdRes
        public static final int linearLayoutPhoneNumber = 2131427400;
        /**
         * linearLayout_cancel (2131427726) and linearLayout_dial (2131427721) are five entries
         * apart, with the show/hide and after-search call ids between them.
         */
        @IdRes
        public static final int linearLayout_cancel = 2131427726;
        @IdRes
        public static final int linearLayout_dial = 2131427721;
        @IdRes
        public static final int linearlayout2 = 2131427571;
        /**
         * listViewOption (2131427451) lies between textViewTitle (…450) and buttonCancel (…452).
         */
        @IdRes
        public static final int listViewOption = 2131427451;
        @IdRes
        public static final int listViewPhone = 2131427728;
        @IdRes
        public static final int listView_call_contact = 2131427506;
        /**
         * load_sms (2131427549) follows imgbg (…547) and imgNewMessage (…548) and precedes
         * textViewMain (…550), textViewMinor (…551) and textViewThree (…552).
         */
        @IdRes
        public static final int load_sms = 2131427549;
        @IdRes
        public static final int logo = 2131427407;
        @IdRes
        public static final int lv_Items = 2131427443;
        @IdRes
        public static final int lv_contacts = 2131427365;
        /**
         * lv_groupNames (2131427390) lies between img_all_showdow (…389) and linearLayout1 (…391).
         */
        @IdRes
        public static final int lv_groupNames = 2131427390;
        @IdRes
        public static final int lv_messages = 2131427388;
        /**
         * main (2131427332) and main_all (2131427333) are entries 4 and 5, directly after back;
         * accountIcon (…334) follows.
         */
        @IdRes
        public static final int main = 2131427332;
        @IdRes
        public static final int main_all = 2131427333;
        @IdRes
        public static final int main_bottom_tab_bar = 2131427372;
        @IdRes
        public static final int main_call_none_call_tv = 2131427505;
        @IdRes
        public static final int main_calldial_layout = 2131427507;
        @IdRes
        public static final int main_called_typeTips = 2131427502;
        @IdRes
        public static final int main_called_typeTips_tv = 2131427503;
        @IdRes
        public static final int main_fragment_container = 2131427371;
        /**
         * mark_N and mark_N_tv alternate: mark_N = 2131427458 + 2(N − 1) and mark_N_tv = mark_N +
         * 1. Worked example: mark_4 = 2131427458 + 6 = 2131427464 and mark_4_tv = 2131427465.
         * mark_lyout (…457) comes before mark_1.
         */
        @IdRes
        public static final int mark_1 = 2131427458;
        @IdRes
        public static final int mark_1_tv = 2131427459;
        @IdRes
        public static final int mark_2 = 2131427460;
        @IdRes
        public static final int mark_2_tv = 2131427461;
        @IdRes
        public static final int mark_3 = 2131427462;
        @IdRes
        public static final int mark_3_tv = 2131427463;
        @IdRes
        public static final int mark_4 = 2131427464;
        @IdRes
        public static final int mark_4_tv = 2131427465;
        @IdRes
        public static final int mark_5 = 2131427466;
        @IdRes
        public static final int mark_5_tv = 2131427467;
        @IdRes
        public static final int mark_6 = 2131427468;
        @IdRes
        public static final int mark_6_tv = 2131427469;
        /**
         * mark_custom_ed (2131427471) is mark_custom_lyout (2131427470) plus 1, which continues
         * the pattern after mark_6_tv (…469).
         */
        @IdRes
        public static final int mark_custom_ed = 2131427471;
        @IdRes
        public static final int mark_custom_lyout = 2131427470;
        @IdRes
        public static final int mark_lyout = 2131427457;
        /**
         * Values 2131427472 to 2131427475 run topall, menu_pop_title, view_divider,
         * tv_deleted_info, and sim_content (…476) follows.
         */
        @IdRes
        public static final int menu_pop_title = 2131427473;
        @IdRes
        public static final int missCall = 2131427559;
        @IdRes
        public static final int myNotice = 2131427696;
        @IdRes
        public static final int name_txt = 2131427654;
        /**
         * newContactMsg00 (2131427396) sits between hdh_contact_detail_stranger_info (…395) and
         * sendMsg (…397).
         */
        @IdRes
        public static final int newContactMsg00 = 2131427396;
        @IdRes
        public static final int newContactNum = 2131427401;
        @IdRes
        public static final int newContactPlace = 2131427402;
        @IdRes
        public static final int noMsg = 2131427536;
        @IdRes
        public static final int notification_layout = 2131427672;
        @IdRes
        public static final int num_mark = 2131427403;
        /**
         * numberKind (2131427565) and numberKind_detail (2131427557) are eight entries apart.
         * numberKind sits between personName (…564) and recordPlace (…566).
         */
        @IdRes
        public static final int numberKind = 2131427565;
        @IdRes
        public static final int numberKind_detail = 2131427557;
        @IdRes
        public static final int number_txt = 2131427655;
        @IdRes
        public static final int onlyNumber = 2131427679;
        /**
         * oo00 must be written with exactly this spelling. It holds 2131427404, between num_mark
         * (…403) and hdh_call_log_list_view (…405).
         */
        @IdRes
        public static final int oo00 = 2131427404;
        @IdRes
        public static final int personCount = 2131427358;
        /**
         * personName (2131427564) and personNum (2131427555) are unrelated by offset. personName
         * follows cb_thread (…563).
         */
        @IdRes
        public static final int personName = 2131427564;
        @IdRes
        public static final int personNum = 2131427555;
        @IdRes
        public static final int queding = 2131427486;
        @IdRes
        public static final int quxiao = 2131427485;
        /**
         * recordPlace (2131427566), recordTime (…567) and divide_view (…568) are consecutive,
         * followed by textViewCompanyType (…569).
         */
        @IdRes
        public static final int recordPlace = 2131427566;
        @IdRes
        public static final int recordState = 2131427558;
        @IdRes
        public static final int recordTime = 2131427567;
        /**
         * relative_no_contact (2131427350) sits between add_group_menber_btn (…349) and
         * tv_no_contactX (…351).
         */
        @IdRes
        public static final int relative_no_contact = 2131427350;
        @IdRes
        public static final int relativelayout = 2131427633;
        @IdRes
        public static final int requestNewVice = 2131427694;
        @IdRes
        public static final int right = 2131427330;
        @IdRes
        public static final int right_img = 2131427658;
        /**
         * ringing_call_close (2131427408) and ringing_person_number (2131427410) are two entries
         * apart, with caller_layout (…409) between them.
         */
        @IdRes
        public static final int ringing_call_close = 2131427408;
        @IdRes
        public static final int ringing_person_number = 2131427410;
        @IdRes
        public static final int searchLayout = 2131427356;
        /**
         * searchState (2131427720) comes right after button12 (…719). Adding an offset to button1
         * beyond 11 therefore reaches searchState rather than another button.
         */
        @IdRes
        public static final int searchState = 2131427720;
        @IdRes
        public static final int search_bg = 2131427520;
        @IdRes
        public static final int secondAccountLine = 2131427335;
        @IdRes
        public static final int sendMsg = 2131427397;
        /**
         * send_msg_btn (2131427348) and btn_msg_send (2131427363) are different views with
         * reordered names; only the exact name decides which one is used.
         */
        @IdRes
        public static final int send_msg_btn = 2131427348;
        @IdRes
        public static final int setDefault = 2131427530;
        /**
         * Values 2131427492 to 2131427495 run comfirm, share, vice_spoof, wrong_x, and
         * head_contentLayout (…496) follows.
         */
        @IdRes
        public static final int share = 2131427493;
        @IdRes
        public static final int showInvisible = 2131427440;
        @IdRes
        public static final int sim_content = 2131427476;
        @IdRes
        public static final int stop_batch = 2131427648;
        @IdRes
        public static final int stop_batch_progress = 2131427646;
        @IdRes
        public static final int stop_batch_tip = 2131427647;
        /**
         * textName (2131427680), textNumber (…681), textViceName (…682) and textBody (…683) are
         * consecutive, following onlyNumber (…679).
         */
        @IdRes
        public static final int textBody = 2131427683;
        @IdRes
        public static final int textName = 2131427680;
        @IdRes
        public static final int textNumber = 2131427681;
        @IdRes
        public static final int textViceName = 2131427682;
        /**
         * textView1 (2131427449) precedes textViewTitle (…450). The 1 suffix does not place it
         * after the unsuffixed textView ids.
         */
        @IdRes
        public static final int textView1 = 2131427449;
        /**
         * Values 2131427569 to 2131427582 run textViewCompanyType, textViewCompany, linearlayout2,
         * linearLayoutEmail, textViewEmailType, textViewEmail, textViewIm, textViewImType,
         * textViewMailingAddress, textViewMailingAddressType, textViewPhoneNumber,
         * textViewAffiliation, textViewMarkNum, textViewPhoneNumberType. The Type view comes first
         * for email but second for Im.
         */
        @IdRes
        public static final int textViewAffiliation = 2131427580;
        @IdRes
        public static final int textViewCallSim = 2131427583;
        @IdRes
        public static final int textViewCompany = 2131427570;
        @IdRes
        public static final int textViewCompanyType = 2131427569;
        @IdRes
        public static final int textViewEmail = 2131427574;
        @IdRes
        public static final int textViewEmailType = 2131427573;
        @IdRes
        public static final int textViewIm = 2131427575;
        @IdRes
        public static final int textViewImType = 2131427576;
        @IdRes
        public static final int textViewMailingAddress = 2131427577;
        @IdRes
        public static final int textViewMailingAddressType = 2131427578;
        @IdRes
        public static final int textViewMain = 2131427550;
        @IdRes
        public static final int textViewMarkNum = 2131427581;
        @IdRes
        public static final int textViewMinor = 2131427551;
        @IdRes
        public static final int textViewMsg = 2131427487;
        @IdRes
        public static final int textViewPhoneNumber = 2131427579;
        @IdRes
        public static final int textViewPhoneNumberType = 2131427582;
        @IdRes
        public static final int textViewSet = 2131427456;
        @IdRes
        public static final int textViewSetLink = 2131427489;
        @IdRes
        public static final int textViewThree = 2131427552;
        @IdRes
        public static final int textViewTitle = 2131427450;
        @IdRes
        public static final int textViewTxt = 2131427626;
        /**
         * textViewWebsite (2131427588) is textViewWebsiteType (…587) plus 1, matching the email
         * order rather than the Im order.
         */
        @IdRes
        public static final int textViewWebsite = 2131427588;
        @IdRes
        public static final int textViewWebsiteType = 2131427587;
        @IdRes
        public static final int titleTv = 2131427491;
        /**
         * title_bar (2131427337) is far from the title_bar_left run that starts at 2131427416. It
         * follows firstAccountLine (…336).
         */
        @IdRes
        public static final int title_bar = 2131427337;
        /**
         * Values 2131427416 to 2131427424 run title_bar_left, title_left_btn, title_left_txt,
         * title_bar_midl, title_name, title_bar_right, title_right_in_center_txt, title_right_txt,
         * title_right_btn, grouped by side rather than by name.
         */
        @IdRes
        public static final int title_bar_left = 2131427416;
        @IdRes
        public static final int title_bar_midl = 2131427419;
        @IdRes
        public static final int title_bar_right = 2131427421;
        @IdRes
        public static final int title_left_btn = 2131427417;
        @IdRes
        public static final int title_left_txt = 2131427418;
        @IdRes
        public static final int title_name = 2131427420;
        @IdRes
        public static final int title_right_btn = 2131427424;
        @IdRes
        public static final int title_right_in_center_txt = 2131427422;
        @IdRes
        public static final int title_right_txt = 2131427423;
        @IdRes
        public static final int topall = 2131427472;
        @IdRes
        public static final int touxiang_top_lv = 2131427392;
        @IdRes
        public static final int tvAgain = 2131427650;
        /**
         * tvChoosedNumber (2131427538) and tvChoosedNumber2 (2131427546) are eight entries apart,
         * so the 2 suffix is not an offset.
         */
        @IdRes
        public static final int tvChoosedNumber = 2131427538;
        @IdRes
        public static final int tvChoosedNumber2 = 2131427546;
        @IdRes
        public static final int tvContent = 2131427676;
        @IdRes
        public static final int tvCount = 2131427670;
        @IdRes
        public static final int tvDetail = 2131427531;
        @IdRes
        public static final int tvInfo = 2131427671;
        @IdRes
        public static final int tvMainClosed = 2131427545;
        /**
         * Values 2131427625 to 2131427630 run imageViewIcon, textViewTxt, imgHead, tvName,
         * tvNumber, tvOnlyNumber.
         */
        @IdRes
        public static final int tvName = 2131427628;
        @IdRes
        public static final int tvNoRight = 2131427542;
        @IdRes
        public static final int tvNoSms = 2131427544;
        @IdRes
        public static final int tvNumber = 2131427629;
        @IdRes
        public static final int tvOnlyCount = 2131427668;
        @IdRes
        public static final int tvOnlyNumber = 2131427630;
        @IdRes
        public static final int tvSetDefault = 2131427532;
        @IdRes
        public static final int tvSetRight = 2131427543;
        /**
         * tvTime (2131427665) and tvViceName (…666) follow layoutEnd (…664) and precede
         * layoutSingle (…667).
         */
        @IdRes
        public static final int tvTime = 2131427665;
        @IdRes
        public static final int tvViceName = 2131427666;
        /**
         * tv_Groupmanage (2131427445) has a capital G that must be kept; it lies between
         * layout_manage (…444) and contact_pop_ry (…446).
         */
        @IdRes
        public static final int tv_Groupmanage = 2131427445;
        @IdRes
        public static final int tv_contact_tips = 2131427367;
        @IdRes
        public static final int tv_deleted_info = 2131427475;
        @IdRes
        public static final int tv_groupNames = 2131427609;
        @IdRes
        public static final int tv_id_persend = 2131427673;
        @IdRes
        public static final int tv_info = 2131427688;
        /**
         * tv_item, tv_item2 and tv_item3 are consecutive (2131427433 to 2131427435), so tv_itemN =
         * 2131427432 + N for N from 2 to 3, and the unsuffixed tv_item is 2131427433. The value
         * 2131427432 itself belongs to contactEntryText.
         */
        @IdRes
        public static final int tv_item = 2131427433;
        @IdRes
        public static final int tv_item2 = 2131427434;
        @IdRes
        public static final int tv_item3 = 2131427435;
        /**
         * tv_msg_content_receive (2131427605) and tv_msg_name1 (…606) belong to the inbox group.
         * tv_msg_content_send (…611) follows layout_msg_content_send_not_group (…610), and
         * tv_msg_info (…614) follows the fsend layout.
         */
        @IdRes
        public static final int tv_msg_content_receive = 2131427605;
        @IdRes
        public static final int tv_msg_content_send = 2131427611;
        @IdRes
        public static final int tv_msg_info = 2131427614;
        @IdRes
        public static final int tv_msg_name1 = 2131427606;
        /**
         * Values 2131427634 to 2131427638 run layoutInfo, tv_msg_status, tv_vice_name,
         * tv_msg_sender, tv_msg_title.
         */
        @IdRes
        public static final int tv_msg_sender = 2131427637;
        @IdRes
        public static final int tv_msg_status = 2131427635;
        @IdRes
        public static final int tv_msg_time = 2131427602;
        @IdRes
        public static final int tv_msg_title = 2131427638;
        /**
         * tv_name (2131427697) is a different id from tvName (2131427628); only the underscore and
         * case tell them apart.
         */
        @IdRes
        public static final int tv_name = 2131427697;
        /**
         * tv_no_contact (2131427345) and tv_no_contactX (2131427351) are six entries apart, with
         * the group and add-contact ids between them.
         */
        @IdRes
        public static final int tv_no_contact = 2131427345;
        @IdRes
        public static final int tv_no_contactX = 2131427351;
        /**
         * tv_number (2131427689) follows tv_info (…688) and precedes the two-letter id at …690.
         * tv_title (…691) and zimu (…692) come after that.
         */
        @IdRes
        public static final int tv_number = 2131427689;
        @IdRes
        public static final int tv_show_hide_call_phone = 2131427723;
        @IdRes
        public static final int tv_state = 2131427699;
        @IdRes
        public static final int tv_title = 2131427691;
        /**
         * tv_top_display_name, tv_top_number and tv_top_only_name hold 2131427381 to 2131427383,
         * right after btn_expand_goupsend_names (…380).
         */
        @IdRes
        public static final int tv_top_display_name = 2131427381;
        @IdRes
        public static final int tv_top_number = 2131427382;
        @IdRes
        public static final int tv_top_only_name = 2131427383;
        @IdRes
        public static final int tv_unread_sms = 2131427632;
        /**
         * tv_viceId (2131427640) and tv_viceNum (…641) follow layout_sender (…639), while
         * tv_vice_name (…636) is four entries lower.
         */
        @IdRes
        public static final int tv_viceId = 2131427640;
        @IdRes
        public static final int tv_viceNum = 2131427641;
        @IdRes
        public static final int tv_vice_name = 2131427636;
        @IdRes
        public static final int txt_sim1 = 2131427479;
        @IdRes
        public static final int txt_sim2 = 2131427483;
        @IdRes
        public static final int viceLayoutForThreeP = 2131427517;
        @IdRes
        public static final int vice_noting = 2131427511;
        /**
         * R2.id.vice_spoof (2131427494) and R2.drawable.vice_spoof (2130837781) are different
         * resources of different types. Qualify by nested class, and keep the annotations so that
         * lint can catch a mix-up.
         */
        @IdRes
        public static final int vice_spoof = 2131427494;
        @IdRes
        public static final int vice_which_tip = 2131427514;
        @IdRes
        public static final int vice_which_tip1 = 2131427518;
        @IdRes
        public static final int vice_which_tip_tv = 2131427515;
        @IdRes
        public static final int vice_which_tip_tv1 = 2131427519;
        /**
         * view_divider (…474), view_divider2 (…480) and view_divider23 (…484) have no formula
         * linking them. view_divider23 is its own name, not view_divider2 followed by a 3.
         */
        @IdRes
        public static final int view_divider = 2131427474;
        @IdRes
        public static final int view_divider2 = 2131427480;
        @IdRes
        public static final int view_divider23 = 2131427484;
        @IdRes
        public static final int vvvv = 2131427398;
        /**
         * R2.id.wrong_x (2131427495) sits between vice_spoof and head_contentLayout.
         * R2.drawable.wrong_x is a drawable id, not this view id.
         */
        @IdRes
        public static final int wrong_x = 2131427495;
        /**
         * zimu is the last name in the list but not the highest value: 2131427692 is entry 364,
         * while listViewPhone holds entry 400.
         */
        @IdRes
        public static final int zimu = 2131427692;
    }

    /**
     * Array resources with type byte 0x07. Unlike the ids, values here rise in the same order as
     * the fields are listed, so each value is 2131165184 plus the field's position. Worked
     * example: quhao is at position 143 and equals 2131165184 + 143 = 2131165327. The final entry,
     * yidong_count1889, is 2131165522 = 0x7F070152, position 338. The array contents are read at
     * runtime through the platform's Resources.
     */
    public static final class array {
        /**
         * address = 2131165184 = 0x7F070000 is entry 0, and address_index follows at entry 1
         * (2131165185). contact_phone_type is entry 2.
         */
        @ArrayRes
        public static final int address = 2131165184;
        @ArrayRes
        public static final int address_index = 2131165185;
        @ArrayRes
        public static final int contact_phone_type = 2131165186;
        /**
         * dianxin (2131165187) is the bare name. Each dianxin_count field is a separate constant,
         * and this class offers no way to reach one from a digit string except by writing out its
         * name.
         */
        @ArrayRes
        public static final int dianxin = 2131165187;
        /**
         * Suffixes 1330 to 1339 hold 2131165188 to 2131165197, so dianxin_count13NN = 2131165188 +
         * (NN − 30). Worked example: dianxin_count1335 = 2131165188 + 5 = 2131165193.
         */
        @ArrayRes
        public static final int dianxin_count1330 = 2131165188;
        @ArrayRes
        public static final int dianxin_count1331 = 2131165189;
        @ArrayRes
        public static final int dianxin_count1332 = 2131165190;
        @ArrayRes
        public static final int dianxin_count1333 = 2131165191;
        @ArrayRes
        public static final int dianxin_count1334 = 2131165192;
        @ArrayRes
        public static final int dianxin_count1335 = 2131165193;
        @ArrayRes
        public static final int dianxin_count1336 = 2131165194;
        @ArrayRes
        public static final int dianxin_count1337 = 2131165195;
        @ArrayRes
        public static final int dianxin_count1338 = 2131165196;
        @ArrayRes
        public static final int dianxin_count1339 = 2131165197;
        /**
         * Suffixes 1530 to 1539 continue the run at 2131165198 to 2131165207, directly after
         * dianxin_count1339.
         */
        @ArrayRes
        public static final int dianxin_count1530 = 2131165198;
        @ArrayRes
        public static final int dianxin_count1531 = 2131165199;
        @ArrayRes
        public static final int dianxin_count1532 = 2131165200;
        @ArrayRes
        public static final int dianxin_count1533 = 2131165201;
        @ArrayRes
        public static final int dianxin_count1534 = 2131165202;
        @ArrayRes
        public static final int dianxin_count1535 = 2131165203;
        @ArrayRes
        public static final int dianxin_count1536 = 2131165204;
        @ArrayRes
        public static final int dianxin_count1537 = 2131165205;
        @ArrayRes
        public static final int dianxin_count1538 = 2131165206;
        @ArrayRes
        public static final int dianxin_count1539 = 2131165207;
        /**
         * The three-digit suffix 170 sorts between 1539 and 1800 because names compare character
         * by character: '5' < '7' puts 1539 first, and '7' < '8' puts 170 before 1800. Its value,
         * 2131165208, follows that position.
         */
        @ArrayRes
        public static final int dianxin_count170 = 2131165208;
        /**
         * Suffixes 1800 to 1819 hold 2131165209 to 2131165228, so the value is 2131165209 +
         * (suffix − 1800). Worked example: dianxin_count1812 = 2131165209 + 12 = 2131165221.
         */
        @ArrayRes
        public static final int dianxin_count1800 = 2131165209;
        @ArrayRes
        public static final int dianxin_count1801 = 2131165210;
        @ArrayRes
        public static final int dianxin_count1802 = 2131165211;
        @ArrayRes
        public static final int dianxin_count1803 = 2131165212;
        @ArrayRes
        public static final int dianxin_count1804 = 2131165213;
        @ArrayRes
        public static final int dianxin_count1805 = 2131165214;
        @ArrayRes
        public static final int dianxin_count1806 = 2131165215;
        @ArrayRes
        public static final int dianxin_count1807 = 2131165216;
        @ArrayRes
        public static final int dianxin_count1808 = 2131165217;
        @ArrayRes
        public static final int dianxin_count1809 = 2131165218;
        @ArrayRes
        public static final int dianxin_count1810 = 2131165219;
        @ArrayRes
        public static final int dianxin_count1811 = 2131165220;
        @ArrayRes
        public static final int dianxin_count1812 = 2131165221;
        @ArrayRes
        public static final int dianxin_count1813 = 2131165222;
        @ArrayRes
        public static final int dianxin_count1814 = 2131165223;
        @ArrayRes
        public static final int dianxin_count1815 = 2131165224;
        @ArrayRes
        public static final int dianxin_count1816 = 2131165225;
        @ArrayRes
        public static final int dianxin_count1817 = 2131165226;
        @ArrayRes
        public static final int dianxin_count1818 = 2131165227;
        @ArrayRes
        public static final int dianxin_count1819 = 2131165228;
        /**
         * Suffixes 1890 to 1899 take 2131165229 to 2131165238. No dianxin suffix exists between
         * 1819 and 1890, so offsets must not be carried across that jump.
         */
        @ArrayRes
        public static final int dianxin_count1890 = 2131165229;
        @ArrayRes
        public static final int dianxin_count1891 = 2131165230;
        @ArrayRes
        public static final int dianxin_count1892 = 2131165231;
        @ArrayRes
        public static final int dianxin_count1893 = 2131165232;
        @ArrayRes
        public static final int dianxin_count1894 = 2131165233;
        @ArrayRes
        public static final int dianxin_count1895 = 2131165234;
        @ArrayRes
        public static final int dianxin_count1896 = 2131165235;
        @ArrayRes
        public static final int dianxin_count1897 = 2131165236;
        @ArrayRes
        public static final int dianxin_count1898 = 2131165237;
        @ArrayRes
        public static final int dianxin_count1899 = 2131165238;
        /**
         * emailTypes (2131165239) and imTypes (2131165240) hold adjacent entries. The capital T
         * counts in the sort, yet these names still fall between dianxin and item_color.
         */
        @ArrayRes
        public static final int emailTypes = 2131165239;
        @ArrayRes
        public static final int imTypes = 2131165240;
        @ArrayRes
        public static final int item_color = 2131165241;
        /**
         * liantong (2131165242) is the bare name; its count fields start at the next entry,
         * 2131165243.
         */
        @ArrayRes
        public static final int liantong = 2131165242;
        /**
         * Suffixes 1300 to 1329 are all present and contiguous, so the value is 2131165243 +
         * (suffix − 1300). Worked example: liantong_count1317 = 2131165243 + 17 = 2131165260.
         */
        @ArrayRes
        public static final int liantong_count1300 = 2131165243;
        @ArrayRes
        public static final int liantong_count1301 = 2131165244;
        @ArrayRes
        public static final int liantong_count1302 = 2131165245;
        @ArrayRes
        public static final int liantong_count1303 = 2131165246;
        @ArrayRes
        public static final int liantong_count1304 = 2131165247;
        @ArrayRes
        public static final int liantong_count1305 = 2131165248;
        @ArrayRes
        public static final int liantong_count1306 = 2131165249;
        @ArrayRes
        public static final int liantong_count1307 = 2131165250;
        @ArrayRes
        public static final int liantong_count1308 = 2131165251;
        @ArrayRes
        public static final int liantong_count1309 = 2131165252;
        @ArrayRes
        public static final int liantong_count1310 = 2131165253;
        @ArrayRes
        public static final int liantong_count1311 = 2131165254;
        @ArrayRes
        public static final int liantong_count1312 = 2131165255;
        @ArrayRes
        public static final int liantong_count1313 = 2131165256;
        @ArrayRes
        public static final int liantong_count1314 = 2131165257;
        @ArrayRes
        public static final int liantong_count1315 = 2131165258;
        @ArrayRes
        public static final int liantong_count1316 = 2131165259;
        @ArrayRes
        public static final int liantong_count1317 = 2131165260;
        @ArrayRes
        public static final int liantong_count1318 = 2131165261;
        @ArrayRes
        public static final int liantong_count1319 = 2131165262;
        @ArrayRes
        public static final int liantong_count1320 = 2131165263;
        @ArrayRes
        public static final int liantong_count1321 = 2131165264;
        @ArrayRes
        public static final int liantong_count1322 = 2131165265;
        @ArrayRes
        public static final int liantong_count1323 = 2131165266;
        @ArrayRes
        public static final int liantong_count1324 = 2131165267;
        @ArrayRes
        public static final int liantong_count1325 = 2131165268;
        @ArrayRes
        public static final int liantong_count1326 = 2131165269;
        @ArrayRes
        public static final int liantong_count1327 = 2131165270;
        @ArrayRes
        public static final int liantong_count1328 = 2131165271;
        @ArrayRes
        public static final int liantong_count1329 = 2131165272;
        /**
         * Suffixes 1450 to 1453 are followed directly by 1458 and 1459. No constant exists for
         * 1454 to 1457, so 1458 is only one entry above 1453 (2131165276 to 2131165277), and
         * offset arithmetic across this gap lands on the wrong field.
         */
        @ArrayRes
        public static final int liantong_count1450 = 2131165273;
        @ArrayRes
        public static final int liantong_count1451 = 2131165274;
        @ArrayRes
        public static final int liantong_count1452 = 2131165275;
        @ArrayRes
        public static final int liantong_count1453 = 2131165276;
        @ArrayRes
        public static final int liantong_count1458 = 2131165277;
        @ArrayRes
        public static final int liantong_count1459 = 2131165278;
        /**
         * Suffixes 1550 to 1569 are contiguous at 2131165279 to 2131165298. Worked example:
         * liantong_count1563 = 2131165279 + 13 = 2131165292.
         */
        @ArrayRes
        public static final int liantong_count1550 = 2131165279;
        @ArrayRes
        public static final int liantong_count1551 = 2131165280;
        @ArrayRes
        public static final int liantong_count1552 = 2131165281;
        @ArrayRes
        public static final int liantong_count1553 = 2131165282;
        @ArrayRes
        public static final int liantong_count1554 = 2131165283;
        @ArrayRes
        public static final int liantong_count1555 = 2131165284;
        @ArrayRes
        public static final int liantong_count1556 = 2131165285;
        @ArrayRes
        public static final int liantong_count1557 = 2131165286;
        @ArrayRes
        public static final int liantong_count1558 = 2131165287;
        @ArrayRes
        public static final int liantong_count1559 = 2131165288;
        @ArrayRes
        public static final int liantong_count1560 = 2131165289;
        @ArrayRes
        public static final int liantong_count1561 = 2131165290;
        @ArrayRes
        public static final int liantong_count1562 = 2131165291;
        @ArrayRes
        public static final int liantong_count1563 = 2131165292;
        @ArrayRes
        public static final int liantong_count1564 = 2131165293;
        @ArrayRes
        public static final int liantong_count1565 = 2131165294;
        @ArrayRes
        public static final int liantong_count1566 = 2131165295;
        @ArrayRes
        public static final int liantong_count1567 = 2131165296;
        @ArrayRes
        public static final int liantong_count1568 = 2131165297;
        @ArrayRes
        public static final int liantong_count1569 = 2131165298;
        /**
         * liantong_count1709 (2131165299) stands alone between the 156x and 176x groups.
         */
        @ArrayRes
        public static final int liantong_count1709 = 2131165299;
        /**
         * Suffixes 1760 to 1762 are followed by 1768 and 1769, with no fields for 1763 to 1767, so
         * liantong_count1768 is 2131165303, only one above 1762.
         */
        @ArrayRes
        public static final int liantong_count1760 = 2131165300;
        @ArrayRes
        public static final int liantong_count1761 = 2131165301;
        @ArrayRes
        public static final int liantong_count1762 = 2131165302;
        @ArrayRes
        public static final int liantong_count1768 = 2131165303;
        @ArrayRes
        public static final int liantong_count1769 = 2131165304;
        /**
         * Suffixes 1850 to 1869 are contiguous at 2131165305 to 2131165324, and this run ends the
         * liantong fields.
         */
        @ArrayRes
        public static final int liantong_count1850 = 2131165305;
        @ArrayRes
        public static final int liantong_count1851 = 2131165306;
        @ArrayRes
        public static final int liantong_count1852 = 2131165307;
        @ArrayRes
        public static final int liantong_count1853 = 2131165308;
        @ArrayRes
        public static final int liantong_count1854 = 2131165309;
        @ArrayRes
        public static final int liantong_count1855 = 2131165310;
        @ArrayRes
        public static final int liantong_count1856 = 2131165311;
        @ArrayRes
        public static final int liantong_count1857 = 2131165312;
        @ArrayRes
        public static final int liantong_count1858 = 2131165313;
        @ArrayRes
        public static final int liantong_count1859 = 2131165314;
        @ArrayRes
        public static final int liantong_count1860 = 2131165315;
        @ArrayRes
        public static final int liantong_count1861 = 2131165316;
        @ArrayRes
        public static final int liantong_count1862 = 2131165317;
        @ArrayRes
        public static final int liantong_count1863 = 2131165318;
        @ArrayRes
        public static final int liantong_count1864 = 2131165319;
        @ArrayRes
        public static final int liantong_count1865 = 2131165320;
        @ArrayRes
        public static final int liantong_count1866 = 2131165321;
        @ArrayRes
        public static final int liantong_count1867 = 2131165322;
        @ArrayRes
        public static final int liantong_count1868 = 2131165323;
        @ArrayRes
        public static final int liantong_count1869 = 2131165324;
        /**
         * organizationTypes (2131165325), postalTypes (2131165326), quhao (2131165327) and
         * sms_long_items (2131165328) sit between the liantong and yidong groups in both name and
         * value.
         */
        @ArrayRes
        public static final int organizationTypes = 2131165325;
        @ArrayRes
        public static final int postalTypes = 2131165326;
        @ArrayRes
        public static final int quhao = 2131165327;
        @ArrayRes
        public static final int sms_long_items = 2131165328;
        /**
         * yidong (2131165329) is the bare name, and yidong_count1064 follows at 2131165330.
         */
        @ArrayRes
        public static final int yidong = 2131165329;
        /**
         * 1064 sorts before 1340 because '0' < '3' in the second character. Its value is
         * 2131165330.
         */
        @ArrayRes
        public static final int yidong_count1064 = 2131165330;
        /**
         * Suffixes 1340 to 1348 hold 2131165331 to 2131165339, and there is no 1349, so
         * yidong_count1350 is 2131165340, one entry above 1348.
         */
        @ArrayRes
        public static final int yidong_count1340 = 2131165331;
        @ArrayRes
        public static final int yidong_count1341 = 2131165332;
        @ArrayRes
        public static final int yidong_count1342 = 2131165333;
        @ArrayRes
        public static final int yidong_count1343 = 2131165334;
        @ArrayRes
        public static final int yidong_count1344 = 2131165335;
        @ArrayRes
        public static final int yidong_count1345 = 2131165336;
        @ArrayRes
        public static final int yidong_count1346 = 2131165337;
        @ArrayRes
        public static final int yidong_count1347 = 2131165338;
        @ArrayRes
        public static final int yidong_count1348 = 2131165339;
        /**
         * Suffixes 1350 to 1373 are contiguous: 2131165340 + (suffix − 1350). Worked example:
         * yidong_count1366 = 2131165340 + 16 = 2131165356.
         */
        @ArrayRes
        public static final int yidong_count1350 = 2131165340;
        @ArrayRes
        public static final int yidong_count1351 = 2131165341;
        @ArrayRes
        public static final int yidong_count1352 = 2131165342;
        @ArrayRes
        public static final int yidong_count1353 = 2131165343;
        @ArrayRes
        public static final int yidong_count1354 = 2131165344;
        @ArrayRes
        public static final int yidong_count1355 = 2131165345;
        @ArrayRes
        public static final int yidong_count1356 = 2131165346;
        @ArrayRes
        public static final int yidong_count1357 = 2131165347;
        @ArrayRes
        public static final int yidong_count1358 = 2131165348;
        @ArrayRes
        public static final int yidong_count1359 = 2131165349;
        @ArrayRes
        public static final int yidong_count1360 = 2131165350;
        @ArrayRes
        public static final int yidong_count1361 = 2131165351;
        @ArrayRes
        public static final int yidong_count1362 = 2131165352;
        @ArrayRes
        public static final int yidong_count1363 = 2131165353;
        @ArrayRes
        public static final int yidong_count1364 = 2131165354;
        @ArrayRes
        public static final int yidong_count1365 = 2131165355;
        @ArrayRes
        public static final int yidong_count1366 = 2131165356;
        @ArrayRes
        public static final int yidong_count1367 = 2131165357;
        @ArrayRes
        public static final int yidong_count1368 = 2131165358;
        @ArrayRes
        public static final int yidong_count1369 = 2131165359;
        @ArrayRes
        public static final int yidong_count1370 = 2131165360;
        @ArrayRes
        public static final int yidong_count1371 = 2131165361;
        @ArrayRes
        public static final int yidong_count1372 = 2131165362;
        @ArrayRes
        public static final int yidong_count1373 = 2131165363;
        /**
         * No field exists for 1374, so yidong_count1375 (2131165364) is one entry above
         * yidong_count1373 (2131165363). The run then continues without gaps to 1399 at
         * 2131165388.
         */
        @ArrayRes
        public static final int yidong_count1375 = 2131165364;
        @ArrayRes
        public static final int yidong_count1376 = 2131165365;
        @ArrayRes
        public static final int yidong_count1377 = 2131165366;
        @ArrayRes
        public static final int yidong_count1378 = 2131165367;
        @ArrayRes
        public static final int yidong_count1379 = 2131165368;
        @ArrayRes
        public static final int yidong_count1380 = 2131165369;
        @ArrayRes
        public static final int yidong_count1381 = 2131165370;
        @ArrayRes
        public static final int yidong_count1382 = 2131165371;
        @ArrayRes
        public static final int yidong_count1383 = 2131165372;
        @ArrayRes
        public static final int yidong_count1384 = 2131165373;
        @ArrayRes
        public static final int yidong_count1385 = 2131165374;
        @ArrayRes
        public static final int yidong_count1386 = 2131165375;
        @ArrayRes
        public static final int yidong_count1387 = 2131165376;
        @ArrayRes
        public static final int yidong_count1388 = 2131165377;
        @ArrayRes
        public static final int yidong_count1389 = 2131165378;
        @ArrayRes
        public static final int yidong_count1390 = 2131165379;
        @ArrayRes
        public static final int yidong_count1391 = 2131165380;
        @ArrayRes
        public static final int yidong_count1392 = 2131165381;
        @ArrayRes
        public static final int yidong_count1393 = 2131165382;
        @ArrayRes
        public static final int yidong_count1394 = 2131165383;
        @ArrayRes
        public static final int yidong_count1395 = 2131165384;
        @ArrayRes
        public static final int yidong_count1396 = 2131165385;
        @ArrayRes
        public static final int yidong_count1397 = 2131165386;
        @ArrayRes
        public static final int yidong_count1398 = 2131165387;
        @ArrayRes
        public static final int yidong_count1399 = 2131165388;
        /**
         * Suffixes 1470 to 1479 hold 2131165389 to 2131165398, directly after yidong_count1399.
         */
        @ArrayRes
        public static final int yidong_count1470 = 2131165389;
        @ArrayRes
        public static final int yidong_count1471 = 2131165390;
        @ArrayRes
        public static final int yidong_count1472 = 2131165391;
        @ArrayRes
        public static final int yidong_count1473 = 2131165392;
        @ArrayRes
        public static final int yidong_count1474 = 2131165393;
        @ArrayRes
        public static final int yidong_count1475 = 2131165394;
        @ArrayRes
        public static final int yidong_count1476 = 2131165395;
        @ArrayRes
        public static final int yidong_count1477 = 2131165396;
        @ArrayRes
        public static final int yidong_count1478 = 2131165397;
        @ArrayRes
        public static final int yidong_count1479 = 2131165398;
        /**
         * Suffixes 1500 to 1529 are contiguous at 2131165399 to 2131165428. Worked example:
         * yidong_count1521 = 2131165399 + 21 = 2131165420.
         */
        @ArrayRes
        public static final int yidong_count1500 = 2131165399;
        @ArrayRes
        public static final int yidong_count1501 = 2131165400;
        @ArrayRes
        public static final int yidong_count1502 = 2131165401;
        @ArrayRes
        public static final int yidong_count1503 = 2131165402;
        @ArrayRes
        public static final int yidong_count1504 = 2131165403;
        @ArrayRes
        public static final int yidong_count1505 = 2131165404;
        @ArrayRes
        public static final int yidong_count1506 = 2131165405;
        @ArrayRes
        public static final int yidong_count1507 = 2131165406;
        @ArrayRes
        public static final int yidong_count1508 = 2131165407;
        @ArrayRes
        public static final int yidong_count1509 = 2131165408;
        @ArrayRes
        public static final int yidong_count1510 = 2131165409;
        @ArrayRes
        public static final int yidong_count1511 = 2131165410;
        @ArrayRes
        public static final int yidong_count1512 = 2131165411;
        @ArrayRes
        public static final int yidong_count1513 = 2131165412;
        @ArrayRes
        public static final int yidong_count1514 = 2131165413;
        @ArrayRes
        public static final int yidong_count1515 = 2131165414;
        @ArrayRes
        public static final int yidong_count1516 = 2131165415;
        @ArrayRes
        public static final int yidong_count1517 = 2131165416;
        @ArrayRes
        public static final int yidong_count1518 = 2131165417;
        @ArrayRes
        public static final int yidong_count1519 = 2131165418;
        @ArrayRes
        public static final int yidong_count1520 = 2131165419;
        @ArrayRes
        public static final int yidong_count1521 = 2131165420;
        @ArrayRes
        public static final int yidong_count1522 = 2131165421;
        @ArrayRes
        public static final int yidong_count1523 = 2131165422;
        @ArrayRes
        public static final int yidong_count1524 = 2131165423;
        @ArrayRes
        public static final int yidong_count1525 = 2131165424;
        @ArrayRes
        public static final int yidong_count1526 = 2131165425;
        @ArrayRes
        public static final int yidong_count1527 = 2131165426;
        @ArrayRes
        public static final int yidong_count1528 = 2131165427;
        @ArrayRes
        public static final int yidong_count1529 = 2131165428;
        /**
         * The three-digit yidong_count157 (2131165429) sorts just before yidong_count1570 because
         * a name that is a prefix of another compares lower. The same happens with 158, 159, 182,
         * 183, 184, 187 and 188.
         */
        @ArrayRes
        public static final int yidong_count157 = 2131165429;
        @ArrayRes
        public static final int yidong_count1570 = 2131165430;
        @ArrayRes
        public static final int yidong_count1571 = 2131165431;
        @ArrayRes
        public static final int yidong_count1572 = 2131165432;
        @ArrayRes
        public static final int yidong_count1573 = 2131165433;
        /**
         * There is no 1574, so yidong_count1575 (2131165434) follows 1573 (2131165433). Likewise
         * there is no 1578, so 1579 (2131165437) follows 1577 (2131165436).
         */
        @ArrayRes
        public static final int yidong_count1575 = 2131165434;
        @ArrayRes
        public static final int yidong_count1576 = 2131165435;
        @ArrayRes
        public static final int yidong_count1577 = 2131165436;
        @ArrayRes
        public static final int yidong_count1579 = 2131165437;
        /**
         * yidong_count158 (2131165438) comes before 1580 to 1589 (2131165439 to 2131165448), which
         * are contiguous.
         */
        @ArrayRes
        public static final int yidong_count158 = 2131165438;
        @ArrayRes
        public static final int yidong_count1580 = 2131165439;
        @ArrayRes
        public static final int yidong_count1581 = 2131165440;
        @ArrayRes
        public static final int yidong_count1582 = 2131165441;
        @ArrayRes
        public static final int yidong_count1583 = 2131165442;
        @ArrayRes
        public static final int yidong_count1584 = 2131165443;
        @ArrayRes
        public static final int yidong_count1585 = 2131165444;
        @ArrayRes
        public static final int yidong_count1586 = 2131165445;
        @ArrayRes
        public static final int yidong_count1587 = 2131165446;
        @ArrayRes
        public static final int yidong_count1588 = 2131165447;
        @ArrayRes
        public static final int yidong_count1589 = 2131165448;
        /**
         * yidong_count159 (2131165449) comes before 1590 to 1599 (2131165450 to 2131165459).
         */
        @ArrayRes
        public static final int yidong_count159 = 2131165449;
        @ArrayRes
        public static final int yidong_count1590 = 2131165450;
        @ArrayRes
        public static final int yidong_count1591 = 2131165451;
        @ArrayRes
        public static final int yidong_count1592 = 2131165452;
        @ArrayRes
        public static final int yidong_count1593 = 2131165453;
        @ArrayRes
        public static final int yidong_count1594 = 2131165454;
        @ArrayRes
        public static final int yidong_count1595 = 2131165455;
        @ArrayRes
        public static final int yidong_count1596 = 2131165456;
        @ArrayRes
        public static final int yidong_count1597 = 2131165457;
        @ArrayRes
        public static final int yidong_count1598 = 2131165458;
        @ArrayRes
        public static final int yidong_count1599 = 2131165459;
        /**
         * Suffixes 1780 to 1788 hold 2131165460 to 2131165468. No 1789 exists, so the next field
         * is yidong_count182 at 2131165469.
         */
        @ArrayRes
        public static final int yidong_count1780 = 2131165460;
        @ArrayRes
        public static final int yidong_count1781 = 2131165461;
        @ArrayRes
        public static final int yidong_count1782 = 2131165462;
        @ArrayRes
        public static final int yidong_count1783 = 2131165463;
        @ArrayRes
        public static final int yidong_count1784 = 2131165464;
        @ArrayRes
        public static final int yidong_count1785 = 2131165465;
        @ArrayRes
        public static final int yidong_count1786 = 2131165466;
        @ArrayRes
        public static final int yidong_count1787 = 2131165467;
        @ArrayRes
        public static final int yidong_count1788 = 2131165468;
        /**
         * yidong_count182 (2131165469) precedes 1820 to 1829 (2131165470 to 2131165479).
         */
        @ArrayRes
        public static final int yidong_count182 = 2131165469;
        @ArrayRes
        public static final int yidong_count1820 = 2131165470;
        @ArrayRes
        public static final int yidong_count1821 = 2131165471;
        @ArrayRes
        public static final int yidong_count1822 = 2131165472;
        @ArrayRes
        public static final int yidong_count1823 = 2131165473;
        @ArrayRes
        public static final int yidong_count1824 = 2131165474;
        @ArrayRes
        public static final int yidong_count1825 = 2131165475;
        @ArrayRes
        public static final int yidong_count1826 = 2131165476;
        @ArrayRes
        public static final int yidong_count1827 = 2131165477;
        @ArrayRes
        public static final int yidong_count1828 = 2131165478;
        @ArrayRes
        public static final int yidong_count1829 = 2131165479;
        /**
         * yidong_count183 (2131165480) precedes 1830 to 1839 (2131165481 to 2131165490).
         */
        @ArrayRes
        public static final int yidong_count183 = 2131165480;
        @ArrayRes
        public static final int yidong_count1830 = 2131165481;
        @ArrayRes
        public static final int yidong_count1831 = 2131165482;
        @ArrayRes
        public static final int yidong_count1832 = 2131165483;
        @ArrayRes
        public static final int yidong_count1833 = 2131165484;
        @ArrayRes
        public static final int yidong_count1834 = 2131165485;
        @ArrayRes
        public static final int yidong_count1835 = 2131165486;
        @ArrayRes
        public static final int yidong_count1836 = 2131165487;
        @ArrayRes
        public static final int yidong_count1837 = 2131165488;
        @ArrayRes
        public static final int yidong_count1838 = 2131165489;
        @ArrayRes
        public static final int yidong_count1839 = 2131165490;
        /**
         * yidong_count184 (2131165491) precedes 1840 to 1848 (2131165492 to 2131165500). No 1849
         * exists, so yidong_count187 follows at 2131165501.
         */
        @ArrayRes
        public static final int yidong_count184 = 2131165491;
        @ArrayRes
        public static final int yidong_count1840 = 2131165492;
        @ArrayRes
        public static final int yidong_count1841 = 2131165493;
        @ArrayRes
        public static final int yidong_count1842 = 2131165494;
        @ArrayRes
        public static final int yidong_count1843 = 2131165495;
        @ArrayRes
        public static final int yidong_count1844 = 2131165496;
        @ArrayRes
        public static final int yidong_count1845 = 2131165497;
        @ArrayRes
        public static final int yidong_count1846 = 2131165498;
        @ArrayRes
        public static final int yidong_count1847 = 2131165499;
        @ArrayRes
        public static final int yidong_count1848 = 2131165500;
        @ArrayRes
        public static final int yidong_count187 = 2131165501;
        @ArrayRes
        public static final int yidong_count1870 = 2131165502;
        @ArrayRes
        public static final int yidong_count1871 = 2131165503;
        @ArrayRes
        public static final int yidong_count1872 = 2131165504;
        @ArrayRes
        public static final int yidong_count1873 = 2131165505;
        @ArrayRes
        public static final int yidong_count1874 = 2131165506;
        @ArrayRes
        public static final int yidong_count1875 = 2131165507;
        @ArrayRes
        public static final int yidong_count1876 = 2131165508;
        @ArrayRes
        public static final int yidong_count1877 = 2131165509;
        @ArrayRes
        public static final int yidong_count1878 = 2131165510;
        @ArrayRes
        public static final int yidong_count1879 = 2131165511;
        /**
         * yidong_count188 (2131165512) precedes 1880 to 1889 (2131165513 to 2131165522).
         */
        @ArrayRes
        public static final int yidong_count188 = 2131165512;
        @ArrayRes
        public static final int yidong_count1880 = 2131165513;
        @ArrayRes
        public static final int yidong_count1881 = 2131165514;
        @ArrayRes
        public static final int yidong_count1882 = 2131165515;
        @ArrayRes
        public static final int yidong_count1883 = 2131165516;
        @ArrayRes
        public static final int yidong_count1884 = 2131165517;
        @ArrayRes
        public static final int yidong_count1885 = 2131165518;
        @ArrayRes
        public static final int yidong_count1886 = 2131165519;
        @ArrayRes
        public static final int yidong_count1887 = 2131165520;
        @ArrayRes
        public static final int yidong_count1888 = 2131165521;
        /**
         * The last array, 2131165522 = 0x7F070152, entry 338.
         */
        @ArrayRes
        public static final int yidong_count1889 = 2131165522;
    }

    public static final class string {
        /**
         * Entry 0. Being capital-free yet starting with "acc", this name sorts first among the
         * strings.
         */
        @StringRes
        public static final int accountSpinnerLabel = 2131296256;
        @StringRes
        public static final int addContactButtonLabel = 2131296257;
        @StringRes
        public static final int addContactTitle = 2131296258;
        /**
         * addNewVice (2131296259) sorts before addprompt (2131296260) because 'N' (78) < 'p' (112)
         * in ASCII.
         */
        @StringRes
        public static final int addNewVice = 2131296259;
        @StringRes
        public static final int addprompt = 2131296260;
        @StringRes
        public static final int allAccounts = 2131296261;
        /**
         * app_name is entry 6 (2131296262). It is the only string here named for the app as a
         * whole.
         */
        @StringRes
        public static final int app_name = 2131296262;
        @StringRes
        public static final int bindNewVice = 2131296263;
        @StringRes
        public static final int call_before_selection = 2131296264;
        @StringRes
        public static final int call_dial_choose_tip = 2131296265;
        @StringRes
        public static final int call_none_record = 2131296266;
        @StringRes
        public static final int cancel = 2131296267;
        @StringRes
        public static final int common_contact_tip = 2131296268;
        @StringRes
        public static final int company = 2131296269;
        /**
         * R2.string.confirm (2131296270) is a string; the view named comfirm lives under R2.id
         * (2131427492) and has a different type byte.
         */
        @StringRes
        public static final int confirm = 2131296270;
        @StringRes
        public static final int contactCreationFailure = 2131296271;
        @StringRes
        public static final int contactEmailLabel = 2131296272;
        @StringRes
        public static final int contactNameLabel = 2131296273;
        @StringRes
        public static final int contactPhoneLabel = 2131296274;
        @StringRes
        public static final int defaults = 2131296275;
        @StringRes
        public static final int doingnow = 2131296276;
        @StringRes
        public static final int e_mail = 2131296277;
        @StringRes
        public static final int error_load_overtime = 2131296278;
        @StringRes
        public static final int error_network_unconnected = 2131296279;
        @StringRes
        public static final int exception_app_crash = 2131296280;
        @StringRes
        public static final int exception_no_validate_main_number = 2131296281;
        /**
         * fu_hao_is_canceled (2131296282) and fu_hao_is_closed (2131296283) are adjacent entries,
         * and group_add_contact (2131296284) follows.
         */
        @StringRes
        public static final int fu_hao_is_canceled = 2131296282;
        @StringRes
        public static final int fu_hao_is_closed = 2131296283;
        @StringRes
        public static final int group_add_contact = 2131296284;
        @StringRes
        public static final int group_no_contact = 2131296285;
        @StringRes
        public static final int hdh_dial_by_fuhao = 2131296286;
        @StringRes
        public static final int im = 2131296287;
        @StringRes
        public static final int login_update_success = 2131296288;
        @StringRes
        public static final int main_reload = 2131296289;
        /**
         * The msg strings are contiguous: msg_cancel, msg_confirm, msg_not_send, msg_prompt,
         * msg_resend, msg_write at 2131296290 to 2131296295.
         */
        @StringRes
        public static final int msg_cancel = 2131296290;
        @StringRes
        public static final int msg_confirm = 2131296291;
        @StringRes
        public static final int msg_not_send = 2131296292;
        @StringRes
        public static final int msg_prompt = 2131296293;
        @StringRes
        public static final int msg_resend = 2131296294;
        @StringRes
        public static final int msg_write = 2131296295;
        @StringRes
        public static final int msnUpdateViceFail = 2131296296;
        /**
         * net_cancel, net_content, net_set, net_telephone and net_title hold 2131296297 to
         * 2131296301, so they appear to a reader as one group.
         */
        @StringRes
        public static final int net_cancel = 2131296297;
        @StringRes
        public static final int net_content = 2131296298;
        @StringRes
        public static final int net_set = 2131296299;
        @StringRes
        public static final int net_telephone = 2131296300;
        @StringRes
        public static final int net_title = 2131296301;
        @StringRes
        public static final int no_contact = 2131296302;
        @StringRes
        public static final int no_fo_hao_dialog_message = 2131296303;
        @StringRes
        public static final int no_vice_show = 2131296304;
        @StringRes
        public static final int numberMgr_main = 2131296305;
        /**
         * prompt (2131296306) and msg_prompt (2131296293) are separate strings with unrelated
         * positions.
         */
        @StringRes
        public static final int prompt = 2131296306;
        @StringRes
        public static final int retry = 2131296307;
        @StringRes
        public static final int save = 2131296308;
        @StringRes
        public static final int selectAccountLabel = 2131296309;
        @StringRes
        public static final int selectLabel = 2131296310;
        /**
         * R2.string.showInvisible (2131296311) and R2.id.showInvisible (2131427440) share a name
         * but not a type; the nested class decides which one is used.
         */
        @StringRes
        public static final int showInvisible = 2131296311;
        /**
         * sim_dialog_tips, sim_dialog_title, sim_name1 and sim_name2 hold 2131296312 to
         * 2131296315, so sim_name2 = sim_name1 + 1.
         */
        @StringRes
        public static final int sim_dialog_tips = 2131296312;
        @StringRes
        public static final int sim_dialog_title = 2131296313;
        @StringRes
        public static final int sim_name1 = 2131296314;
        @StringRes
        public static final int sim_name2 = 2131296315;
        /**
         * The sms strings run sms_no_right, sms_no_sms, sms_setDefault, sms_set_right,
         * sms_tile_name, sms_tips at 2131296316 to 2131296321; the capital D places sms_setDefault
         * before sms_set_right.
         */
        @StringRes
        public static final int sms_no_right = 2131296316;
        @StringRes
        public static final int sms_no_sms = 2131296317;
        @StringRes
        public static final int sms_setDefault = 2131296318;
        @StringRes
        public static final int sms_set_right = 2131296319;
        @StringRes
        public static final int sms_tile_name = 2131296320;
        @StringRes
        public static final int sms_tips = 2131296321;
        @StringRes
        public static final int stop_batch_group = 2131296322;
        /**
         * The tab names hold 2131296323 to 2131296326 in the order call, contact, me, message. Any
         * index-to-tab mapping built on these values follows name order, not the screen's tab
         * order.
         */
        @StringRes
        public static final int tab_name_call = 2131296323;
        @StringRes
        public static final int tab_name_contact = 2131296324;
        @StringRes
        public static final int tab_name_me = 2131296325;
        @StringRes
        public static final int tab_name_message = 2131296326;
        @StringRes
        public static final int targetAccountLabel = 2131296327;
        @StringRes
        public static final int telephone = 2131296328;
        @StringRes
        public static final int undefinedTypeLabel = 2131296329;
        @StringRes
        public static final int vice_closed = 2131296330;
        /**
         * The vice_success strings are contiguous from easy (2131296331) through how, send, share
         * and share_tip to spoof_tip (2131296336).
         */
        @StringRes
        public static final int vice_success_easy = 2131296331;
        @StringRes
        public static final int vice_success_how = 2131296332;
        @StringRes
        public static final int vice_success_send = 2131296333;
        @StringRes
        public static final int vice_success_share = 2131296334;
        @StringRes
        public static final int vice_success_share_tip = 2131296335;
        @StringRes
        public static final int vice_success_spoof_tip = 2131296336;
        @StringRes
        public static final int website = 2131296337;
        /**
         * The last string, 2131296338 = 0x7F090052, entry 82.
         */
        @StringRes
        public static final int yes = 2131296338;
    }

    /**
     * Dimension resources with type byte 0x06, from buttonLayout_marginLeft = 2131099648 =
     * 0x7F060000 to zimuwidth = 2131099802, entry 154. Values are not in list order: entries 0 to
     * 40 and 41 to 66 are two separate name-ordered runs, 67 to 73 are single names, and 74 to 154
     * form a third run. Each int is an id, not a size; the size is read at runtime through the
     * platform's Resources, for example getDimensionPixelSize.
     */
    public static final class dimen {
        /**
         * SIM_change_height sorts first because of its capitals but is entry 73 (2131099721), the
         * last of the single entries before the third run.
         */
        @DimenRes
        public static final int SIM_change_height = 2131099721;
        /**
         * apply_content_btn_marginleftRight (2131099689) opens the second run, entries 41 to 66,
         * which ends at toplayout_H (2131099714).
         */
        @DimenRes
        public static final int apply_content_btn_marginleftRight = 2131099689;
        @DimenRes
        public static final int apply_content_button_H = 2131099690;
        @DimenRes
        public static final int apply_content_text1_marginTop = 2131099691;
        @DimenRes
        public static final int batch_group_opration_dialog_width = 2131099722;
        @DimenRes
        public static final int bottom_tabbar_height = 2131099723;
        @DimenRes
        public static final int bottom_tabbar_txt_size = 2131099724;
        @DimenRes
        public static final int btn_bonttom_height = 2131099725;
        /**
         * buttonLayout_marginLeft is entry 0 (2131099648), the start of the first run, which ends
         * at widgets_content_tv_w (2131099688).
         */
        @DimenRes
        public static final int buttonLayout_marginLeft = 2131099648;
        @DimenRes
        public static final int button_text_size = 2131099726;
        @DimenRes
        public static final int cancel_marginRight = 2131099649;
        @DimenRes
        public static final int choose_vice_number_marginTop = 2131099692;
        @DimenRes
        public static final int comtacts_name_item_height = 2131099693;
        @DimenRes
        public static final int contact_btn_H = 2131099727;
        @DimenRes
        public static final int contact_editor_belong_w = 2131099728;
        @DimenRes
        public static final int contact_main_Img_H = 2131099650;
        @DimenRes
        public static final int contact_main_contact_H = 2131099651;
        @DimenRes
        public static final int contact_main_group_H = 2131099729;
        @DimenRes
        public static final int contact_main_letter_H = 2131099652;
        @DimenRes
        public static final int contact_main_letter_TS = 2131099653;
        @DimenRes
        public static final int contact_main_letter_W = 2131099654;
        @DimenRes
        public static final int contact_main_letter_size = 2131099655;
        @DimenRes
        public static final int contact_main_nameletter_size = 2131099656;
        @DimenRes
        public static final int contact_main_no_contact = 2131099657;
        @DimenRes
        public static final int contact_main_no_contact_s = 2131099730;
        @DimenRes
        public static final int contact_main_number_S = 2131099731;
        @DimenRes
        public static final int contact_main_title_H = 2131099658;
        @DimenRes
        public static final int contact_main_title_H1 = 2131099659;
        @DimenRes
        public static final int contact_main_title_group = 2131099660;
        @DimenRes
        public static final int contact_main_touxiang_H = 2131099732;
        @DimenRes
        public static final int contact_no_contact_buttonW = 2131099733;
        @DimenRes
        public static final int contact_no_contact_buttonmargin = 2131099734;
        @DimenRes
        public static final int contact_no_contact_margin = 2131099735;
        @DimenRes
        public static final int contacts_editor_item_height = 2131099694;
        /**
         * contacts_editor_item_height_new (2131099718) and contacts_editor_item_height
         * (2131099694) are separate dimensions 24 entries apart, and neither can be derived from
         * the other.
         */
        @DimenRes
        public static final int contacts_editor_item_height_new = 2131099718;
        @DimenRes
        public static final int contacts_editor_space10 = 2131099695;
        @DimenRes
        public static final int contacts_editor_text = 2131099696;
        @DimenRes
        public static final int defaults_call_number_left = 2131099736;
        @DimenRes
        public static final int defaults_call_number_setType_leftSpace = 2131099697;
        @DimenRes
        public static final int delete_button_marginTop = 2131099661;
        @DimenRes
        public static final int dialog_button_height = 2131099737;
        @DimenRes
        public static final int dialog_check_space = 2131099738;
        @DimenRes
        public static final int dialog_content_lrmargin = 2131099739;
        @DimenRes
        public static final int dialog_content_size = 2131099740;
        @DimenRes
        public static final int dialog_item_height = 2131099741;
        @DimenRes
        public static final int dialog_margin_bottom = 2131099742;
        @DimenRes
        public static final int dialog_margin_left = 2131099743;
        @DimenRes
        public static final int dialog_sms_show_edit_height = 2131099744;
        @DimenRes
        public static final int dialog_sms_show_edit_height_send = 2131099745;
        @DimenRes
        public static final int dialog_sms_show_number_text_size = 2131099746;
        @DimenRes
        public static final int dialog_title_size = 2131099747;
        @DimenRes
        public static final int dialog_width = 2131099748;
        @DimenRes
        public static final int dialogs_addVice_marginTop = 2131099749;
        @DimenRes
        public static final int dialogs_button_height = 2131099698;
        @DimenRes
        public static final int dialogs_button_text_size = 2131099750;
        @DimenRes
        public static final int dialogs_check_space = 2131099699;
        @DimenRes
        public static final int dialogs_check_text_size = 2131099700;
        @DimenRes
        public static final int dialogs_content_default_text_size = 2131099751;
        /**
         * dialogs_content_main1_text_size_new (2131099719) sits among the single entries, while
         * dialogs_content_main_text_size (2131099701) is in the second run.
         */
        @DimenRes
        public static final int dialogs_content_main1_text_size_new = 2131099719;
        @DimenRes
        public static final int dialogs_content_main_text_size = 2131099701;
        @DimenRes
        public static final int dialogs_content_marginBottom = 2131099702;
        @DimenRes
        public static final int dialogs_content_marginLeft = 2131099703;
        @DimenRes
        public static final int dialogs_content_marginRight = 2131099704;
        @DimenRes
        public static final int dialogs_content_marginTop = 2131099705;
        @DimenRes
        public static final int dialogs_msg_default_text_size = 2131099752;
        @DimenRes
        public static final int dialogs_popwin_tip_hight = 2131099720;
        /**
         * dialogs_popwin_width (2131099662) and dialogs_popwin_width2 (2131099663) differ from
         * pop_win_width (2131099769) and pop_win_width2 (2131099770). The two pairs come from
         * different runs and have no link.
         */
        @DimenRes
        public static final int dialogs_popwin_width = 2131099662;
        @DimenRes
        public static final int dialogs_popwin_width2 = 2131099663;
        @DimenRes
        public static final int dialogs_text_marginBottom = 2131099706;
        @DimenRes
        public static final int dialogs_text_marginTop = 2131099707;
        @DimenRes
        public static final int dialogs_title_default_text_size = 2131099708;
        @DimenRes
        public static final int dialogs_title_default_text_size_content = 2131099753;
        @DimenRes
        public static final int dialogs_title_default_text_size_content_bttom = 2131099754;
        @DimenRes
        public static final int dialogs_title_default_text_size_to = 2131099755;
        @DimenRes
        public static final int dialogs_view_height = 2131099756;
        @DimenRes
        public static final int diver_line_margin_left = 2131099757;
        @DimenRes
        public static final int icon_H = 2131099664;
        @DimenRes
        public static final int imageview_marginRight = 2131099665;
        @DimenRes
        public static final int item_list_H = 2131099758;
        @DimenRes
        public static final int layout_padding = 2131099666;
        @DimenRes
        public static final int lianxiren_item_biaoqian_M = 2131099759;
        @DimenRes
        public static final int lianxiren_item_biaoqian_P = 2131099760;
        @DimenRes
        public static final int lianxiren_item_biaoqian_W = 2131099709;
        @DimenRes
        public static final int lianxiren_item_overline = 2131099710;
        @DimenRes
        public static final int missCall_marginRight = 2131099667;
        @DimenRes
        public static final int msg_et_margingleft = 2131099761;
        @DimenRes
        public static final int msg_icon_search_margingleft = 2131099762;
        @DimenRes
        public static final int msg_icon_search_margingleft_s = 2131099763;
        @DimenRes
        public static final int name_marginTop = 2131099668;
        @DimenRes
        public static final int no_item_H = 2131099669;
        @DimenRes
        public static final int normal_list_item_height = 2131099764;
        @DimenRes
        public static final int numberKind_marginRight = 2131099670;
        @DimenRes
        public static final int number_h = 2131099765;
        @DimenRes
        public static final int number_marginLeft = 2131099671;
        @DimenRes
        public static final int pop_mune_height = 2131099766;
        @DimenRes
        public static final int pop_win_height_item = 2131099767;
        @DimenRes
        public static final int pop_win_height_item_in = 2131099768;
        @DimenRes
        public static final int pop_win_width = 2131099769;
        @DimenRes
        public static final int pop_win_width2 = 2131099770;
        @DimenRes
        public static final int recordClass_H = 2131099672;
        @DimenRes
        public static final int recordClass_W = 2131099673;
        /**
         * recordClass_marginBottom (2131099716) and recordClass_marginTop (2131099717) are single
         * entries, while recordClass_H, recordClass_W and recordClass_marginRight sit at
         * 2131099672 to 2131099674 in the first run.
         */
        @DimenRes
        public static final int recordClass_marginBottom = 2131099716;
        @DimenRes
        public static final int recordClass_marginRight = 2131099674;
        @DimenRes
        public static final int recordClass_marginTop = 2131099717;
        @DimenRes
        public static final int recordState_marginRight = 2131099675;
        @DimenRes
        public static final int record_time_text_size = 2131099771;
        @DimenRes
        public static final int record_vice_text_size = 2131099772;
        @DimenRes
        public static final int refresh_margin = 2131099676;
        @DimenRes
        public static final int select_img_guide_send_height = 2131099711;
        @DimenRes
        public static final int select_img_guide_send_width = 2131099712;
        @DimenRes
        public static final int sim_small = 2131099713;
        @DimenRes
        public static final int sms_deleteandclose_dx = 2131099773;
        @DimenRes
        public static final int sms_max_width = 2131099677;
        @DimenRes
        public static final int sms_receiver_height = 2131099715;
        @DimenRes
        public static final int sms_setdefault_hight = 2131099774;
        @DimenRes
        public static final int sms_time_width_long = 2131099775;
        @DimenRes
        public static final int sms_time_width_short = 2131099776;
        /**
         * The digits in textSize13 to textSize22 are part of the names, not the sizes. textSize13
         * to textSize18 hold 2131099678 to 2131099683, and textSize20 to textSize22 hold
         * 2131099684 to 2131099686. textSize19 is elsewhere, so "textSize13 + 6" gives textSize20,
         * not textSize19.
         */
        @DimenRes
        public static final int textSize13 = 2131099678;
        @DimenRes
        public static final int textSize14 = 2131099679;
        @DimenRes
        public static final int textSize15 = 2131099680;
        @DimenRes
        public static final int textSize16 = 2131099681;
        @DimenRes
        public static final int textSize17 = 2131099682;
        @DimenRes
        public static final int textSize18 = 2131099683;
        /**
         * textSize19 is 2131099777, in the third run between sms_time_width_short (…776) and
         * title_bigText_Size (…778). This is the reason the textSize values cannot be walked by
         * offset.
         */
        @DimenRes
        public static final int textSize19 = 2131099777;
        @DimenRes
        public static final int textSize20 = 2131099684;
        @DimenRes
        public static final int textSize21 = 2131099685;
        @DimenRes
        public static final int textSize22 = 2131099686;
        @DimenRes
        public static final int title_bigText_Size = 2131099778;
        /**
         * titlebar_btn_height, titlebar_btn_width, titlebar_height and titlebar_txt_size hold
         * 2131099779 to 2131099782, directly after title_bigText_Size.
         */
        @DimenRes
        public static final int titlebar_btn_height = 2131099779;
        @DimenRes
        public static final int titlebar_btn_width = 2131099780;
        @DimenRes
        public static final int titlebar_height = 2131099781;
        @DimenRes
        public static final int titlebar_txt_size = 2131099782;
        @DimenRes
        public static final int toplayout_H = 2131099714;
        @DimenRes
        public static final int tv_msg_time_width = 2131099687;
        /**
         * The vice_success dimensions are contiguous from vice_success_button_height (2131099783)
         * to vice_success_width (2131099796), in name order.
         */
        @DimenRes
        public static final int vice_success_button_height = 2131099783;
        @DimenRes
        public static final int vice_success_button_top = 2131099784;
        @DimenRes
        public static final int vice_success_button_wh = 2131099785;
        @DimenRes
        public static final int vice_success_button_width = 2131099786;
        @DimenRes
        public static final int vice_success_fivetip_top = 2131099787;
        @DimenRes
        public static final int vice_success_fourtip_top = 2131099788;
        @DimenRes
        public static final int vice_success_onetip_top = 2131099789;
        @DimenRes
        public static final int vice_success_threetip_top = 2131099790;
        @DimenRes
        public static final int vice_success_title_bottom_button = 2131099791;
        @DimenRes
        public static final int vice_success_title_top = 2131099792;
        @DimenRes
        public static final int vice_success_title_top_button = 2131099793;
        @DimenRes
        public static final int vice_success_twotip_top = 2131099794;
        @DimenRes
        public static final int vice_success_view_divern = 2131099795;
        @DimenRes
        public static final int vice_success_width = 2131099796;
        @DimenRes
        public static final int widgets_content_margin_top_new = 2131099797;
        @DimenRes
        public static final int widgets_content_tv_w = 2131099688;
        /**
         * yes_right_height, yes_right_height_half, yes_right_height_zheng_half and yes_right_width
         * hold 2131099798 to 2131099801. R2.drawable.yes_right is a different resource.
         */
        @DimenRes
        public static final int yes_right_height = 2131099798;
        @DimenRes
        public static final int yes_right_height_half = 2131099799;
        @DimenRes
        public static final int yes_right_height_zheng_half = 2131099800;
        @DimenRes
        public static final int yes_right_width = 2131099801;
        /**
         * The last dimension, 2131099802 = 0x7F06009A, entry 154.
         */
        @DimenRes
        public static final int zimuwidth = 2131099802;
    }

    public static final class drawable {
        @DrawableRes
        public static final int add_newcontact = 2130837504;
        @DrawableRes
        public static final int b_progress_style = 2130837505;
        @DrawableRes
        public static final int bg_bottom_tabbar = 2130837506;
        @DrawableRes
        public static final int bg_call_record_search = 2130837507;
        @DrawableRes
        public static final int bg_dialog = 2130837508;
        @DrawableRes
        public static final int bg_global_main = 2130837509;
        @DrawableRes
        public static final int bg_list_threeline_bottom_press = 2130837510;
        @DrawableRes
        public static final int bg_list_threeline_top_press = 2130837511;
        @DrawableRes
        public static final int bg_titlebar = 2130837512;
        @DrawableRes
        public static final int bg_titlebar_back_press = 2130837513;
        @DrawableRes
        public static final int bg_tittle_choose_dialog = 2130837514;
        @DrawableRes
        public static final int black_name_list = 2130837515;
        @DrawableRes
        public static final int blue_con = 2130837516;
        @DrawableRes
        public static final int blue_index_bg = 2130837517;
        @DrawableRes
        public static final int bottom_stroke_bg = 2130837518;
        @DrawableRes
        public static final int bottom_write = 2130837519;
        @DrawableRes
        public static final int btn_bg_blue = 2130837520;
        @DrawableRes
        public static final int btn_bg_gray = 2130837521;
        @DrawableRes
        public static final int btn_bg_green = 2130837522;
        /**
         * State pairs sit side by side: btn_blue and btn_blue_checked (…523, …524), btn_hui and
         * btn_hui_checked (…525, …526), btn_red and btn_red_checked (…528, …529), and btn_yellow
         * and btn_yellow_checked (…530, …531). btn_lvkuang (…527) breaks the run between hui and
         * red.
         */
        @DrawableRes
        public static final int btn_blue = 2130837523;
        @DrawableRes
        public static final int btn_blue_checked = 2130837524;
        @DrawableRes
        public static final int btn_hui = 2130837525;
        @DrawableRes
        public static final int btn_hui_checked = 2130837526;
        @DrawableRes
        public static final int btn_lvkuang = 2130837527;
        @DrawableRes
        public static final int btn_red = 2130837528;
        @DrawableRes
        public static final int btn_red_checked = 2130837529;
        @DrawableRes
        public static final int btn_yellow = 2130837530;
        @DrawableRes
        public static final int btn_yellow_checked = 2130837531;
        @DrawableRes
        public static final int buttom_background = 2130837532;
        @DrawableRes
        public static final int button_bg_write = 2130837533;
        @DrawableRes
        public static final int button_font_style = 2130837534;
        /**
         * button_with_green_border (2130837535) comes before its _normal (…536) and _pressed
         * (…537) variants, because a name sorts before any longer name that it begins.
         */
        @DrawableRes
        public static final int button_with_green_border = 2130837535;
        @DrawableRes
        public static final int button_with_green_border_normal = 2130837536;
        @DrawableRes
        public static final int button_with_green_border_pressed = 2130837537;
        @DrawableRes
        public static final int call_checked = 2130837538;
        @DrawableRes
        public static final int call_defperson_normal = 2130837539;
        @DrawableRes
        public static final int call_detail_back_selector1 = 2130837540;
        @DrawableRes
        public static final int call_global_pop_cnum_bg = 2130837541;
        @DrawableRes
        public static final int call_icon_perinfo = 2130837542;
        @DrawableRes
        public static final int call_icon_perinfo_press = 2130837543;
        @DrawableRes
        public static final int call_phone_bar_normal = 2130837544;
        @DrawableRes
        public static final int call_phone_bar_pressed = 2130837545;
        @DrawableRes
        public static final int call_record_list_selector = 2130837546;
        @DrawableRes
        public static final int call_record_search_frame_normal = 2130837547;
        @DrawableRes
        public static final int call_record_search_frame_pressed = 2130837548;
        @DrawableRes
        public static final int callphone_img = 2130837549;
        @DrawableRes
        public static final int cancel_tip = 2130837550;
        @DrawableRes
        public static final int clean_call_record = 2130837551;
        @DrawableRes
        public static final int close_sms_x = 2130837552;
        @DrawableRes
        public static final int close_sms_x_bg = 2130837553;
        @DrawableRes
        public static final int common_tip_back_up = 2130837554;
        @DrawableRes
        public static final int contact_detail = 2130837555;
        @DrawableRes
        public static final int contact_detail_call = 2130837556;
        @DrawableRes
        public static final int contact_detail_sendmessage = 2130837557;
        @DrawableRes
        public static final int contact_new_header = 2130837558;
        @DrawableRes
        public static final int contact_nologin = 2130837559;
        @DrawableRes
        public static final int contact_novice = 2130837560;
        @DrawableRes
        public static final int contact_num_bg = 2130837561;
        @DrawableRes
        public static final int contact_search_clear_normal = 2130837562;
        @DrawableRes
        public static final int contact_search_clear_over = 2130837563;
        @DrawableRes
        public static final int contact_search_normal = 2130837564;
        @DrawableRes
        public static final int contact_search_press = 2130837565;
        @DrawableRes
        public static final int contact_search_zoom = 2130837566;
        @DrawableRes
        public static final int delete_call_record = 2130837567;
        @DrawableRes
        public static final int delete_sms_d = 2130837568;
        @DrawableRes
        public static final int delete_sms_d_bg = 2130837569;
        @DrawableRes
        public static final int dialog_center_bt = 2130837570;
        @DrawableRes
        public static final int dialog_check_box_checkv11 = 2130837571;
        @DrawableRes
        public static final int dialog_check_box_nomalv11 = 2130837572;
        @DrawableRes
        public static final int dialog_left_bt = 2130837573;
        @DrawableRes
        public static final int dialog_right_bt = 2130837574;
        @DrawableRes
        public static final int failed = 2130837575;
        @DrawableRes
        public static final int failed_message_input_bg = 2130837576;
        @DrawableRes
        public static final int fh_news_default = 2130837577;
        @DrawableRes
        public static final int fx_input_box = 2130837578;
        @DrawableRes
        public static final int getout_black_name_list = 2130837579;
        @DrawableRes
        public static final int global_main_line = 2130837580;
        @DrawableRes
        public static final int goicon = 2130837581;
        @DrawableRes
        public static final int gray_con = 2130837582;
        @DrawableRes
        public static final int green_con = 2130837583;
        @DrawableRes
        public static final int group_button_selected = 2130837584;
        @DrawableRes
        public static final int group_button_unselected = 2130837585;
        /**
         * The h_airview drawables run bg1, colse, logo, name at 2130837586 to 2130837589, and each
         * must be written exactly as declared.
         */
        @DrawableRes
        public static final int h_airview_bg1 = 2130837586;
        @DrawableRes
        public static final int h_airview_colse = 2130837587;
        @DrawableRes
        public static final int h_airview_logo = 2130837588;
        @DrawableRes
        public static final int h_airview_name = 2130837589;
        @DrawableRes
        public static final int h_back_press2 = 2130837590;
        @DrawableRes
        public static final int h_back_title = 2130837591;
        @DrawableRes
        public static final int h_back_title_press = 2130837592;
        @DrawableRes
        public static final int h_btn_blue_disable = 2130837593;
        @DrawableRes
        public static final int h_call_icon_addto = 2130837594;
        @DrawableRes
        public static final int h_call_icon_addtoexist = 2130837595;
        @DrawableRes
        public static final int h_call_icon_news = 2130837596;
        /**
         * Keypad images alternate normal and pressed: h_call_numN_normal = 2130837597 + 2N and the
         * press variant is that plus 1. Worked example: h_call_num5_normal = 2130837597 + 10 =
         * 2130837607 and h_call_num5_normal_press = 2130837608.
         */
        @DrawableRes
        public static final int h_call_num0_normal = 2130837597;
        @DrawableRes
        public static final int h_call_num0_normal_press = 2130837598;
        @DrawableRes
        public static final int h_call_num1_normal = 2130837599;
        @DrawableRes
        public static final int h_call_num1_normal_press = 2130837600;
        @DrawableRes
        public static final int h_call_num2_normal = 2130837601;
        @DrawableRes
        public static final int h_call_num2_normal_press = 2130837602;
        @DrawableRes
        public static final int h_call_num3_normal = 2130837603;
        @DrawableRes
        public static final int h_call_num3_normal_press = 2130837604;
        @DrawableRes
        public static final int h_call_num4_normal = 2130837605;
        @DrawableRes
        public static final int h_call_num4_normal_press = 2130837606;
        @DrawableRes
        public static final int h_call_num5_normal = 2130837607;
        @DrawableRes
        public static final int h_call_num5_normal_press = 2130837608;
        @DrawableRes
        public static final int h_call_num6_normal = 2130837609;
        @DrawableRes
        public static final int h_call_num6_normal_press = 2130837610;
        @DrawableRes
        public static final int h_call_num7_normal = 2130837611;
        @DrawableRes
        public static final int h_call_num7_normal_press = 2130837612;
        @DrawableRes
        public static final int h_call_num8_normal = 2130837613;
        @DrawableRes
        public static final int h_call_num8_normal_press = 2130837614;
        @DrawableRes
        public static final int h_call_num9_normal = 2130837615;
        @DrawableRes
        public static final int h_call_num9_normal_press = 2130837616;
        /**
         * h_call_num_jing_normal (…617, press …618) and h_call_xing_normal (…619, press …620)
         * extend the keypad pattern after digit 9. The second has no "num" in its name.
         */
        @DrawableRes
        public static final int h_call_num_jing_normal = 2130837617;
        @DrawableRes
        public static final int h_call_num_jing_normal_press = 2130837618;
        @DrawableRes
        public static final int h_call_xing_normal = 2130837619;
        @DrawableRes
        public static final int h_call_xing_normal_press = 2130837620;
        @DrawableRes
        public static final int h_contact_email = 2130837621;
        @DrawableRes
        public static final int h_dial_in = 2130837622;
        @DrawableRes
        public static final int h_dial_out = 2130837623;
        @DrawableRes
        public static final int h_fillet = 2130837624;
        @DrawableRes
        public static final int h_global_pop_cnum_bg = 2130837625;
        @DrawableRes
        public static final int h_global_tab_news_tip = 2130837626;
        @DrawableRes
        public static final int h_global_tab_nnews_over = 2130837627;
        @DrawableRes
        public static final int h_global_title_bg_short = 2130837628;
        @DrawableRes
        public static final int h_gray_icon = 2130837629;
        @DrawableRes
        public static final int h_message_dot_big = 2130837630;
        @DrawableRes
        public static final int h_message_dot_small = 2130837631;
        @DrawableRes
        public static final int h_pic_top_shadow = 2130837632;
        @DrawableRes
        public static final int h_warning = 2130837633;
        @DrawableRes
        public static final int hdh_custom_cursor = 2130837634;
        @DrawableRes
        public static final int hdh_fuhao_home = 2130837635;
        @DrawableRes
        public static final int hdh_webview_progress_bar_states = 2130837636;
        @DrawableRes
        public static final int hide_call_phone_confirm = 2130837637;
        @DrawableRes
        public static final int hx_checkbox_choose3 = 2130837638;
        @DrawableRes
        public static final int hx_checkbox_un3 = 2130837639;
        @DrawableRes
        public static final int hx_icon_arrow = 2130837640;
        @DrawableRes
        public static final int ic_add = 2130837641;
        @DrawableRes
        public static final int ic_add_msm = 2130837642;
        @DrawableRes
        public static final int ic_input_delete = 2130837643;
        /**
         * Each mark icon has an _f and an _n variant, with _f first: ad (…644, …645), crank (…646,
         * …647), custom (…648, …649), express (…650, …651), fraud (…652, …653), house (…654,
         * …655).
         */
        @DrawableRes
        public static final int ic_mark_ad_f = 2130837644;
        @DrawableRes
        public static final int ic_mark_ad_n = 2130837645;
        @DrawableRes
        public static final int ic_mark_crank_f = 2130837646;
        @DrawableRes
        public static final int ic_mark_crank_n = 2130837647;
        @DrawableRes
        public static final int ic_mark_custom_f = 2130837648;
        @DrawableRes
        public static final int ic_mark_custom_n = 2130837649;
        @DrawableRes
        public static final int ic_mark_express_f = 2130837650;
        @DrawableRes
        public static final int ic_mark_express_n = 2130837651;
        @DrawableRes
        public static final int ic_mark_fraud_f = 2130837652;
        @DrawableRes
        public static final int ic_mark_fraud_n = 2130837653;
        @DrawableRes
        public static final int ic_mark_house_f = 2130837654;
        @DrawableRes
        public static final int ic_mark_house_n = 2130837655;
        /**
         * Tab bar icons also pair _f then _n: call (…656, …657), hx (…658, …659), linkman (…660,
         * …661), msg (…662, …663). The order is by name, not by tab position.
         */
        @DrawableRes
        public static final int ic_tabbar_call_f = 2130837656;
        @DrawableRes
        public static final int ic_tabbar_call_n = 2130837657;
        @DrawableRes
        public static final int ic_tabbar_hx_f = 2130837658;
        @DrawableRes
        public static final int ic_tabbar_hx_n = 2130837659;
        @DrawableRes
        public static final int ic_tabbar_linkman_f = 2130837660;
        @DrawableRes
        public static final int ic_tabbar_linkman_n = 2130837661;
        @DrawableRes
        public static final int ic_tabbar_msg_f = 2130837662;
        @DrawableRes
        public static final int ic_tabbar_msg_n = 2130837663;
        @DrawableRes
        public static final int ic_titlebar_back = 2130837664;
        @DrawableRes
        public static final int icon = 2130837665;
        @DrawableRes
        public static final int light_input_box = 2130837666;
        @DrawableRes
        public static final int list_bg_press = 2130837667;
        @DrawableRes
        public static final int list_item_divider = 2130837668;
        @DrawableRes
        public static final int list_stroke_bg = 2130837669;
        /**
         * loading_1 to loading_8 are contiguous, so loading_N = 2130837669 + N. Worked example:
         * loading_8 = 2130837677.
         */
        @DrawableRes
        public static final int loading_1 = 2130837670;
        @DrawableRes
        public static final int loading_2 = 2130837671;
        @DrawableRes
        public static final int loading_3 = 2130837672;
        @DrawableRes
        public static final int loading_4 = 2130837673;
        @DrawableRes
        public static final int loading_5 = 2130837674;
        @DrawableRes
        public static final int loading_6 = 2130837675;
        @DrawableRes
        public static final int loading_7 = 2130837676;
        @DrawableRes
        public static final int loading_8 = 2130837677;
        @DrawableRes
        public static final int loading_bg_v11 = 2130837678;
        @DrawableRes
        public static final int loading_could_sms = 2130837679;
        @DrawableRes
        public static final int loading_img_bg_v11 = 2130837680;
        @DrawableRes
        public static final int loading_img_bg_v11_loading = 2130837681;
        @DrawableRes
        public static final int logo_dial = 2130837682;
        @DrawableRes
        public static final int logo_notification_small = 2130837683;
        @DrawableRes
        public static final int make_tip_show = 2130837684;
        @DrawableRes
        public static final int mask = 2130837685;
        @DrawableRes
        public static final int message_input_bg = 2130837686;
        /**
         * message_refuse_loading01 to 08 are contiguous at 2130837687 to 2130837694, so
         * message_refuse_loadingNN = 2130837686 + NN. The leading zero is part of each name.
         */
        @DrawableRes
        public static final int message_refuse_loading01 = 2130837687;
        @DrawableRes
        public static final int message_refuse_loading02 = 2130837688;
        @DrawableRes
        public static final int message_refuse_loading03 = 2130837689;
        @DrawableRes
        public static final int message_refuse_loading04 = 2130837690;
        @DrawableRes
        public static final int message_refuse_loading05 = 2130837691;
        @DrawableRes
        public static final int message_refuse_loading06 = 2130837692;
        @DrawableRes
        public static final int message_refuse_loading07 = 2130837693;
        @DrawableRes
        public static final int message_refuse_loading08 = 2130837694;
        @DrawableRes
        public static final int more_call = 2130837695;
        @DrawableRes
        public static final int msg_failed = 2130837696;
        @DrawableRes
        public static final int new_touxiang = 2130837697;
        @DrawableRes
        public static final int news_contact_delete = 2130837698;
        @DrawableRes
        public static final int news_icon_send_gray = 2130837699;
        @DrawableRes
        public static final int news_icon_send_normal = 2130837700;
        @DrawableRes
        public static final int pen = 2130837701;
        @DrawableRes
        public static final int pop_bg_black = 2130837702;
        /**
         * popwin_button_normal (2130837703) and popwin_button_over (2130837704) are adjacent. The
         * variant is named "over", not "press", as it also is for contact_search_clear_over.
         */
        @DrawableRes
        public static final int popwin_button_normal = 2130837703;
        @DrawableRes
        public static final int popwin_button_over = 2130837704;
        @DrawableRes
        public static final int progress_bg2 = 2130837705;
        @DrawableRes
        public static final int progress_th = 2130837706;
        @DrawableRes
        public static final int progress_ud2 = 2130837707;
        @DrawableRes
        public static final int promp_bg = 2130837708;
        @DrawableRes
        public static final int promp_close = 2130837709;
        @DrawableRes
        public static final int promp_new_about = 2130837710;
        @DrawableRes
        public static final int record_item_line = 2130837711;
        @DrawableRes
        public static final int record_item_miss = 2130837712;
        @DrawableRes
        public static final int rect_gray = 2130837713;
        @DrawableRes
        public static final int refresh_down = 2130837714;
        @DrawableRes
        public static final int return_tatle_bar = 2130837715;
        @DrawableRes
        public static final int save_in_exist = 2130837716;
        @DrawableRes
        public static final int save_notin_exist = 2130837717;
        @DrawableRes
        public static final int search_cancel = 2130837718;
        @DrawableRes
        public static final int selector_batch_button = 2130837719;
        @DrawableRes
        public static final int selector_batch_button_1 = 2130837720;
        @DrawableRes
        public static final int selector_batch_button_3 = 2130837721;
        @DrawableRes
        public static final int selector_batch_button_4 = 2130837722;
        @DrawableRes
        public static final int selector_bg_item = 2130837723;
        @DrawableRes
        public static final int selector_call_phone = 2130837724;
        @DrawableRes
        public static final int selector_call_record_list = 2130837725;
        @DrawableRes
        public static final int selector_call_record_search_bg = 2130837726;
        @DrawableRes
        public static final int selector_checkbox = 2130837727;
        @DrawableRes
        public static final int selector_contact_search_clean = 2130837728;
        /**
         * selector_dial_smart_jing (…729), num0 to num9 (…730 to …739) and xing (…740) are
         * contiguous, so selector_dial_smart_numN = 2130837730 + N. Worked example: num7 =
         * 2130837737.
         */
        @DrawableRes
        public static final int selector_dial_smart_jing = 2130837729;
        @DrawableRes
        public static final int selector_dial_smart_num0 = 2130837730;
        @DrawableRes
        public static final int selector_dial_smart_num1 = 2130837731;
        @DrawableRes
        public static final int selector_dial_smart_num2 = 2130837732;
        @DrawableRes
        public static final int selector_dial_smart_num3 = 2130837733;
        @DrawableRes
        public static final int selector_dial_smart_num4 = 2130837734;
        @DrawableRes
        public static final int selector_dial_smart_num5 = 2130837735;
        @DrawableRes
        public static final int selector_dial_smart_num6 = 2130837736;
        @DrawableRes
        public static final int selector_dial_smart_num7 = 2130837737;
        @DrawableRes
        public static final int selector_dial_smart_num8 = 2130837738;
        @DrawableRes
        public static final int selector_dial_smart_num9 = 2130837739;
        @DrawableRes
        public static final int selector_dial_smart_xing = 2130837740;
        @DrawableRes
        public static final int selector_dial_sms_close = 2130837741;
        @DrawableRes
        public static final int selector_dial_sms_delete = 2130837742;
        @DrawableRes
        public static final int selector_dialog_check_box = 2130837743;
        @DrawableRes
        public static final int selector_fsend_not_send = 2130837744;
        @DrawableRes
        public static final int selector_hx_checkbox_choose3 = 2130837745;
        @DrawableRes
        public static final int selector_listview_item_first = 2130837746;
        @DrawableRes
        public static final int selector_listview_item_last = 2130837747;
        @DrawableRes
        public static final int selector_mark_custom_bg = 2130837748;
        @DrawableRes
        public static final int selector_msg_addcontact = 2130837749;
        @DrawableRes
        public static final int selector_msg_inputbox = 2130837750;
        @DrawableRes
        public static final int selector_msg_send_bg = 2130837751;
        @DrawableRes
        public static final int selector_msg_send_btn = 2130837752;
        @DrawableRes
        public static final int selector_pop_listview = 2130837753;
        @DrawableRes
        public static final int selector_popup_button_bg = 2130837754;
        @DrawableRes
        public static final int selector_popup_button_center_bg = 2130837755;
        @DrawableRes
        public static final int selector_popup_button_left_bg = 2130837756;
        @DrawableRes
        public static final int selector_popup_button_right_bg = 2130837757;
        @DrawableRes
        public static final int selector_request_button_bg = 2130837758;
        @DrawableRes
        public static final int selector_resend = 2130837759;
        @DrawableRes
        public static final int selector_search_back = 2130837760;
        @DrawableRes
        public static final int selector_search_background = 2130837761;
        @DrawableRes
        public static final int selector_title_arrow_down = 2130837762;
        @DrawableRes
        public static final int selector_title_btn_bg = 2130837763;
        @DrawableRes
        public static final int setting_loading_status = 2130837764;
        /**
         * show_call_phone_confirm (2130837765) and hide_call_phone_confirm (2130837637) are 128
         * entries apart, because "h" and "s" sort far apart.
         */
        @DrawableRes
        public static final int show_call_phone_confirm = 2130837765;
        @DrawableRes
        public static final int sms_main_closed = 2130837766;
        @DrawableRes
        public static final int tip_sms_send_nomal = 2130837767;
        @DrawableRes
        public static final int tip_sms_send_pressed = 2130837768;
        @DrawableRes
        public static final int tip_sms_send_pressed_bg = 2130837769;
        /**
         * title_arrow_down (…770), title_arrow_down_press (…771) and title_arrow_up (…772) are
         * consecutive; selector_title_arrow_down (…762) is a separate drawable.
         */
        @DrawableRes
        public static final int title_arrow_down = 2130837770;
        @DrawableRes
        public static final int title_arrow_down_press = 2130837771;
        @DrawableRes
        public static final int title_arrow_up = 2130837772;
        @DrawableRes
        public static final int title_dial = 2130837773;
        @DrawableRes
        public static final int top_blue = 2130837774;
        /**
         * v11_check_checked (2130837775) and v11_check_nomal (2130837776) are adjacent, and their
         * names must be written exactly as declared.
         */
        @DrawableRes
        public static final int v11_check_checked = 2130837775;
        @DrawableRes
        public static final int v11_check_nomal = 2130837776;
        @DrawableRes
        public static final int v11_dialog_bg = 2130837777;
        @DrawableRes
        public static final int vice_choosed = 2130837778;
        @DrawableRes
        public static final int vice_item_selector = 2130837779;
        @DrawableRes
        public static final int vice_share = 2130837780;
        @DrawableRes
        public static final int vice_spoof = 2130837781;
        @DrawableRes
        public static final int view_separator = 2130837782;
        @DrawableRes
        public static final int view_separator_v = 2130837783;
        /**
         * R2.drawable.wrong_x (2130837784) is not R2.id.wrong_x (2131427495). The type byte (0x02
         * against 0x0B) is what separates them.
         */
        @DrawableRes
        public static final int wrong_x = 2130837784;
        /**
         * The last drawable, entry 281. It has no relation to the yes_right_* dimensions beyond
         * the name.
         */
        @DrawableRes
        public static final int yes_right = 2130837785;
    }

    /**
     * Attribute resources with type byte 0x01. They identify attributes by id, not attribute
     * values, and are what styled-attribute lookups use. Entries follow neither name order nor
     * value order in the list: align = 2130771968 = 0x7F010000 is entry 0, and editTextStyle =
     * 2130771995 = 0x7F01001B is entry 27, the highest.
     */
    public static final class attr {
        /**
         * align is entry 0 and punctuationConvert (2130771969) is entry 1. These two come before
         * the on/off/thumb group that starts at entry 2.
         */
        @AttrRes
        public static final int align = 2130771968;
        /**
         * animationVelocity is entry 16 (2130771984), directly after thumbPressedColor (entry 15)
         * and before hdh_radius (entry 17).
         */
        @AttrRes
        public static final int animationVelocity = 2130771984;
        @AttrRes
        public static final int display_style = 2130771991;
        @AttrRes
        public static final int displayname = 2130771992;
        @AttrRes
        public static final int editTextStyle = 2130771995;
        /**
         * hdh_radius (entry 17) and measureFactor (entry 18) come before the inset attributes,
         * which start at entry 19.
         */
        @AttrRes
        public static final int hdh_radius = 2130771985;
        /**
         * The insets run insetLeft (entry 19), insetRight (20), insetTop (21), insetBottom (22),
         * so insetBottom has the highest value of the four although it is listed first.
         */
        @AttrRes
        public static final int insetBottom = 2130771990;
        @AttrRes
        public static final int insetLeft = 2130771987;
        @AttrRes
        public static final int insetRight = 2130771988;
        @AttrRes
        public static final int insetTop = 2130771989;
        @AttrRes
        public static final int left_btn = 2130771993;
        @AttrRes
        public static final int measureFactor = 2130771986;
        /**
         * onColor is entry 12 (2130771980) and offColor entry 13 (2130771981). The drawables
         * follow the same on-before-off order: onDrawable entry 2, offDrawable entry 3.
         */
        @AttrRes
        public static final int offColor = 2130771981;
        @AttrRes
        public static final int offDrawable = 2130771971;
        @AttrRes
        public static final int onColor = 2130771980;
        @AttrRes
        public static final int onDrawable = 2130771970;
        @AttrRes
        public static final int punctuationConvert = 2130771969;
        @AttrRes
        public static final int right_btn = 2130771994;
        /**
         * thumbColor (entry 14) and thumbPressedColor (entry 15) are adjacent, following offColor.
         */
        @AttrRes
        public static final int thumbColor = 2130771982;
        @AttrRes
        public static final int thumbDrawable = 2130771972;
        @AttrRes
        public static final int thumbPressedColor = 2130771983;
        /**
         * thumb_width is entry 10 and thumb_height entry 11, so width comes before height in
         * value, the reverse of their places in this list.
         */
        @AttrRes
        public static final int thumb_height = 2130771979;
        /**
         * The margins run thumb_margin (entry 5), thumb_marginTop (6), thumb_marginBottom (7),
         * thumb_marginLeft (8), thumb_marginRight (9), so Top comes before Bottom, Left and Right.
         */
        @AttrRes
        public static final int thumb_margin = 2130771973;
        @AttrRes
        public static final int thumb_marginBottom = 2130771975;
        @AttrRes
        public static final int thumb_marginLeft = 2130771976;
        @AttrRes
        public static final int thumb_marginRight = 2130771977;
        @AttrRes
        public static final int thumb_marginTop = 2130771974;
        @AttrRes
        public static final int thumb_width = 2130771978;
    }

    public static final class color {
        @ColorRes
        public static final int addViceblack = 2131230720;
        /**
         * There is no R2.color.black; the names that exist are balck (2131230721) and
         * global_custom_black (2131230740), so each must be written exactly as declared.
         */
        @ColorRes
        public static final int balck = 2131230721;
        @ColorRes
        public static final int bottom_tabbar_color_n = 2131230722;
        @ColorRes
        public static final int but_checked_daohang = 2131230723;
        @ColorRes
        public static final int calldial_choose_color = 2131230724;
        @ColorRes
        public static final int check_box_tip_color = 2131230725;
        @ColorRes
        public static final int clo_bg_guide_dialog = 2131230726;
        @ColorRes
        public static final int clo_sms_tips = 2131230727;
        @ColorRes
        public static final int color_change_sim_tips = 2131230728;
        /**
         * color_msg_sender_color (2131230729) and msg_sender_color (2131230760) are separate
         * colors. Only the exact name decides which one is used.
         */
        @ColorRes
        public static final int color_msg_sender_color = 2131230729;
        /**
         * color_white (2131230730) and global_custom_white (2131230743) are separate entries 13
         * apart.
         */
        @ColorRes
        public static final int color_white = 2131230730;
        @ColorRes
        public static final int contact_detail_top = 2131230731;
        @ColorRes
        public static final int contact_main_letter_color = 2131230732;
        @ColorRes
        public static final int contact_main_no_contact_text = 2131230733;
        @ColorRes
        public static final int contact_main_search_cor = 2131230734;
        @ColorRes
        public static final int contact_main_title_group = 2131230735;
        @ColorRes
        public static final int contact_search_hint = 2131230736;
        @ColorRes
        public static final int custom_divider_color = 2131230737;
        /**
         * fu_hao_transparent (2131230738) and transparent (2131230770) are separate colors with
         * unrelated positions.
         */
        @ColorRes
        public static final int fu_hao_transparent = 2131230738;
        @ColorRes
        public static final int fuhao_color = 2131230739;
        /**
         * global_custom_black, gray, red and white are contiguous at 2131230740 to 2131230743, in
         * name order.
         */
        @ColorRes
        public static final int global_custom_black = 2131230740;
        @ColorRes
        public static final int global_custom_gray = 2131230741;
        @ColorRes
        public static final int global_custom_red = 2131230742;
        @ColorRes
        public static final int global_custom_white = 2131230743;
        @ColorRes
        public static final int global_search_text = 2131230744;
        @ColorRes
        public static final int gray1 = 2131230745;
        @ColorRes
        public static final int graynew = 2131230746;
        @ColorRes
        public static final int input_bg = 2131230747;
        @ColorRes
        public static final int list_item_big_text = 2131230748;
        @ColorRes
        public static final int list_item_miss_call_text = 2131230749;
        @ColorRes
        public static final int list_item_second_text = 2131230750;
        @ColorRes
        public static final int list_item_selector = 2131230751;
        @ColorRes
        public static final int list_item_small_text = 2131230752;
        /**
         * msg_batch_deleted_choosed (2131230753) and msg_batch_deleted_unchoosed (2131230754) are
         * adjacent, choosed first.
         */
        @ColorRes
        public static final int msg_batch_deleted_choosed = 2131230753;
        @ColorRes
        public static final int msg_batch_deleted_unchoosed = 2131230754;
        @ColorRes
        public static final int msg_divider_color = 2131230755;
        @ColorRes
        public static final int msg_fail = 2131230756;
        @ColorRes
        public static final int msg_group_title = 2131230757;
        @ColorRes
        public static final int msg_menu_item_color = 2131230758;
        @ColorRes
        public static final int msg_receivers_color_hint = 2131230759;
        @ColorRes
        public static final int msg_sender_color = 2131230760;
        @ColorRes
        public static final int msg_show_color = 2131230761;
        /**
         * msg_vice_0 to msg_vice_3 are contiguous, so msg_vice_N = 2131230762 + N. Worked example:
         * msg_vice_3 = 2131230765; there is no msg_vice_4, and 2131230766 is notification_five.
         */
        @ColorRes
        public static final int msg_vice_0 = 2131230762;
        @ColorRes
        public static final int msg_vice_1 = 2131230763;
        @ColorRes
        public static final int msg_vice_2 = 2131230764;
        @ColorRes
        public static final int msg_vice_3 = 2131230765;
        @ColorRes
        public static final int notification_five = 2131230766;
        @ColorRes
        public static final int operation_title = 2131230767;
        @ColorRes
        public static final int sms_setdefault_detail = 2131230768;
        @ColorRes
        public static final int sms_unread_count = 2131230769;
        /**
         * transparent is entry 50 (2131230770), between sms_unread_count (…769) and tv_tips
         * (…771).
         */
        @ColorRes
        public static final int transparent = 2131230770;
        @ColorRes
        public static final int tv_tips = 2131230771;
        @ColorRes
        public static final int v11_dialog_title_color = 2131230772;
        @ColorRes
        public static final int vice_success_tip = 2131230773;
        /**
         * The last color, entry 54. fuhao_color (2131230739) is a separate color 35 entries lower.
         */
        @ColorRes
        public static final int zhuhao_color = 2131230774;
    }
}
