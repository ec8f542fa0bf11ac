package com.brirorel.crafttheftauto.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens.
 */
public class GlobalVariable {
    /** The catalogue, filled by MainActivity; a mod's getIndex() is its position here. */
    public static List<ModModel> mods_list = new ArrayList<>();
    /** True: the app shows its ads. */
    public static boolean Ads = true;
    /** The native ad unit id. */
    public static String native_id = "native_ad_unit_id";
}
