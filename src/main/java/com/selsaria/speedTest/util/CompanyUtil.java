/*
 * Turns a device name into a display name and an icon resource. Both lookups lowercase the name
 * and test keyword constants with contains in a fixed order, so the first keyword found anywhere
 * in the name wins. The no-argument forms build the name from Build.BRAND followed by
 * Build.MANUFACTURER; the one-argument forms accept any text.
 */
package com.selsaria.speedTest.util;

import android.os.Build;

import com.selsaria.speedTest.R;
import com.selsaria.tool.util.StringUtil;

import java.util.Locale;

public class CompanyUtil {
    /**
     * Keywords are lowercase and matched as substrings, so a short one such as LG also matches any
     * longer text holding those letters; test order settles overlaps.
     */
    public static final String XIAOMI = "xiaomi";
    public static final String OPPO = "oppo";
    /**
     * Gives the same result as OPPO in both lookups.
     */
    public static final String GUANGDON = "guangdon";
    public static final String LENOVO = "lenovo";
    public static final String HTC = "htc";
    public static final String MEIZU = "meizu";
    public static final String HUAWEI = "huawei";
    public static final String SAMSUNG = "samsung";
    public static final String VIVO = "vivo";
    public static final String APPLE = "apple";
    public static final String NOKIA = "nokia";
    public static final String SONY = "sony";
    public static final String ZTE = "zte";
    public static final String SMARTISAN = "smartisan";
    public static final String NUBIA = "nubia";
    public static final String COOLPAD = "coolpad";
    public static final String ONEPLUS = "oneplus";
    public static final String GIONEE = "gionee";
    public static final String LG = "lg";
    public static final String TENDA = "tenda";
    public static final String TP_LINK = "tp-link";
    public static final String ASUS = "asus";
    public static final String NETGEAR = "netgear";
    public static final String FAST = "fast";
    public static final String MERCURY = "mercury";
    public static final String NETCORE = "netcore";
    public static final String D_LINK = "d-link";


    public static String getCompanyName() {
        // Brand and manufacturer are joined with no separator, and empty parts are skipped; if
        // both are empty, the lookup returns its default.
        StringBuilder sb = new StringBuilder();
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if (StringUtil.isNotEmpty(brand)) {
            sb.append(brand);
        }
        if (StringUtil.isNotEmpty(manufacturer)) {
            sb.append(manufacturer);
        }
        return getCompanyName(sb.toString());
    }

    public static String getCompanyName(String name) {
        // Returned for a null or empty name.
        String companyName = "未知";
        if (StringUtil.isNotEmpty(name)) {
            // 无法识别时返回原名称
            companyName = name;
            // Lowercasing happens after the original was stored, so an unmatched name keeps its
            // case; Locale.ROOT keeps matching the same under every device language.
            name = name.toLowerCase(Locale.ROOT);
            if (name.contains(XIAOMI)) {
                companyName = "小米";
            } else if (name.contains(OPPO)
                    || name.contains(GUANGDON)) {
                companyName = "oppo";
            } else if (name.contains(LENOVO)) {
                companyName = "联想";
            } else if (name.contains(HTC)) {
                companyName = "htc";
            } else if (name.contains(MEIZU)) {
                companyName = "魅族";
            } else if (name.contains(HUAWEI)) {
                companyName = "华为";
            } else if (name.contains(SAMSUNG)) {
                companyName = "三星";
            } else if (name.contains(VIVO)) {
                companyName = "vivo";
            } else if (name.contains(APPLE)) {
                companyName = "apple";
            } else if (name.contains(NOKIA)) {
                companyName = "诺基亚";
            } else if (name.contains(SONY)) {
                companyName = "索尼";
            } else if (name.contains(ZTE)) {
                companyName = "中兴";
            } else if (name.contains(SMARTISAN)) {
                companyName = "锤子手机";
            } else if (name.contains(NUBIA)) {
                companyName = "努比亚";
            } else if (name.contains(COOLPAD)) {
                companyName = "酷派";
            } else if (name.contains(ONEPLUS)) {
                companyName = "一加";
            } else if (name.contains(GIONEE)) {
                companyName = "金立";
            } else if (name.contains(LG)) {
                // Reached only when no earlier keyword matched, so a name holding both the LG and
                // FAST keywords stops here. The last eight branches return the keyword itself in
                // uppercase, so TP_LINK gives TP-LINK.
                companyName = LG.toUpperCase();
            } else if (name.contains(TENDA)) {
                companyName = TENDA.toUpperCase();
            } else if (name.contains(TP_LINK)) {
                companyName = TP_LINK.toUpperCase();
            } else if (name.contains(ASUS)) {
                companyName = ASUS.toUpperCase();
            } else if (name.contains(NETGEAR)) {
                companyName = NETGEAR.toUpperCase();
            } else if (name.contains(FAST)) {
                companyName = FAST.toUpperCase();
            } else if (name.contains(MERCURY)) {
                companyName = MERCURY.toUpperCase();
            } else if (name.contains(NETCORE)) {
                companyName = NETCORE.toUpperCase();
            } else if (name.contains(D_LINK)) {
                companyName = D_LINK.toUpperCase();
            }
        }
        return companyName;
    }


    /**
     * 获取图标
     */
    public static int getCompanyIcon() {
        // Builds the same joined name as getCompanyName().
        StringBuilder sb = new StringBuilder();
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if (StringUtil.isNotEmpty(brand)) {
            sb.append(brand);
        }
        if (StringUtil.isNotEmpty(manufacturer)) {
            sb.append(manufacturer);
        }
        return getCompanyIcon(sb.toString());
    }

    /**
     * 获取图标
     */
    public static int getCompanyIcon(String name) {
        // Used for a null, empty or unmatched name.
        int companyIcon = R.drawable.icon_phone_other;
        if (StringUtil.isNotEmpty(name)) {
            name = name.toLowerCase(Locale.ROOT);
            // Keywords are tested in the same order as in getCompanyName, so for any name the icon
            // and the display name come from the same keyword.
            if (name.contains(XIAOMI)) {
                companyIcon = R.drawable.icon_phone_xiaomi;
            } else if (name.contains(OPPO)
                    || name.contains(GUANGDON)) {
                companyIcon = R.drawable.icon_phone_oppo;
            } else if (name.contains(LENOVO)) {
                companyIcon = R.drawable.icon_phone_lenovo;
            } else if (name.contains(HTC)) {
                companyIcon = R.drawable.icon_phone_htc;
            } else if (name.contains(MEIZU)) {
                companyIcon = R.drawable.icon_phone_meizu;
            } else if (name.contains(HUAWEI)) {
                companyIcon = R.drawable.icon_phone_huawei;
            } else if (name.contains(SAMSUNG)) {
                companyIcon = R.drawable.icon_phone_samsung;
            } else if (name.contains(VIVO)) {
                companyIcon = R.drawable.icon_phone_vivo;
            } else if (name.contains(APPLE)) {
                companyIcon = R.drawable.icon_phone_apple;
            } else if (name.contains(NOKIA)) {
                companyIcon = R.drawable.icon_phone_nokia;
            } else if (name.contains(SONY)) {
                companyIcon = R.drawable.icon_phone_sony;
            } else if (name.contains(ZTE)) {
                companyIcon = R.drawable.icon_phone_zte;
            } else if (name.contains(SMARTISAN)) {
                companyIcon = R.drawable.icon_phone_smartisan;
            } else if (name.contains(NUBIA)) {
                companyIcon = R.drawable.icon_phone_nubia;
            } else if (name.contains(COOLPAD)) {
                companyIcon = R.drawable.icon_phone_coolpad;
            } else if (name.contains(ONEPLUS)) {
                companyIcon = R.drawable.icon_phone_one;
            } else if (name.contains(GIONEE)) {
                companyIcon = R.drawable.icon_phone_gionee;
            } else if (name.contains(LG)) {
                companyIcon = R.drawable.icon_phone_lg;
            } else if (name.contains(TENDA)
                    || name.contains(TP_LINK)
                    || name.contains(ASUS)
                    || name.contains(NETGEAR)
                    || name.contains(FAST)
                    || name.contains(MERCURY)
                    || name.contains(NETCORE)
                    || name.contains(D_LINK)) {
                // The eight keywords from TENDA to D_LINK share this one icon, though
                // getCompanyName gives each its own name.
                companyIcon = R.drawable.icon_phone_ruto;
            }
        }
        return companyIcon;
    }
}
