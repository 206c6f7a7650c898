/*
 * Holds int identifiers for string resources, one constant per resource name.
 */
package com.dordevex.advertisement.model;

/**
 * Being static final ints, these values are inlined at compile time into any class that reads
 * them, so changing one here has no effect on code compiled against the old values.
 */
public final class R$string {
    public static final int mbridge_cm_feedback_btn_text = 2131886291;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131886292;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886293;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131886294;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131886295;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131886296;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131886297;
    public static final int mbridge_cm_feedback_dialog_title = 2131886298;
    public static final int mbridge_reward_appdesc = 2131886299;
    public static final int mbridge_reward_apptitle = 2131886300;
    public static final int mbridge_reward_clickable_cta_btntext = 2131886301;
    public static final int mbridge_reward_endcard_ad = 2131886302;
    public static final int mbridge_reward_endcard_vast_notice = 2131886303;
    public static final int mbridge_reward_heat_count_unit = 2131886304;
    public static final int mbridge_reward_install = 2131886305;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131886306;
    public static final int mbridge_reward_video_view_reward_time_left = 2131886307;
    public static final int mbridge_reward_viewed_text_str = 2131886308;
}
