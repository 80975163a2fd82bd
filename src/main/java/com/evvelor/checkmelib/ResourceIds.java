/*
 * Holds integer layout resource IDs as constants in the nested LayoutIds class, for code such as
 * MainActivity that passes them to setContentView. All but one are compile-time constants, which
 * javac copies into the code that reads them. activity_lib_main alone is set in a static
 * initializer, so readers load it from this class at run time.
 */
package com.evvelor.checkmelib;

public final class ResourceIds {
    public static final class LayoutIds {
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int abc_tooltip = 2131427354;
        /**
         * Blank final with no initializer, so it is not a constant expression and cannot serve as
         * a switch case label. It must be assigned exactly once in the static block below, or
         * compilation fails.
         */
        public static final int activity_lib_main;
        public static final int notification_action = 2131427543;
        public static final int notification_action_tombstone = 2131427544;
        public static final int notification_template_custom_big = 2131427551;
        public static final int notification_template_icon_group = 2131427552;
        public static final int notification_template_part_chronometer = 2131427556;
        public static final int notification_template_part_time = 2131427557;
        public static final int select_dialog_item_material = 2131427563;
        public static final int select_dialog_multichoice_material = 2131427564;
        public static final int select_dialog_singlechoice_material = 2131427565;
        public static final int support_simple_spinner_dropdown_item = 2131427571;

        static {
            // Runs when LayoutIds is first initialized, before any read of activity_lib_main
            // completes, so no caller sees the default zero.
            activity_lib_main = 2131427377;
        }
    }
}
