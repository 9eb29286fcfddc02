package com.selsaria.speedTest.util;

import com.selsaria.speedTest.bean.RankInfo;
import com.selsaria.tool.util.StringUtil;

/**
 * Display texts for ranking entries.
 */
public class RankUtil {

    /**
     * The user's nick name, or "匿名用户" when the entry has none.
     */
    public static String getUserName(RankInfo rankInfo) {
        // Any nick name that isNotEmpty accepts is shown unchanged.
        if (StringUtil.isNotEmpty(rankInfo.getNickName())) {
            return rankInfo.getNickName();
        }
        return "匿名用户";
    }

    /**
     * Phone maker and model, e.g. "华为 P40"; empty when neither is known.
     */
    public static String getCompany(RankInfo rankInfo) {
        StringBuilder builder = new StringBuilder();
        if (StringUtil.isNotEmpty(rankInfo.getCompany())) {
            builder.append(rankInfo.getCompany());
        }
        if (StringUtil.isNotEmpty(rankInfo.getModel())) {
            // The space goes only between two parts, so either part alone has no stray space.
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(rankInfo.getModel());
        }
        return builder.toString();
    }
}
