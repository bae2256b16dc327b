/*
 * Orders message time keys in ascending order by the sign of their difference.
 */
package com.beldaro.chat.util;

import java.util.Comparator;

public class CtMessageComparator implements Comparator<Long> {
    @Override
    public int compare(Long time1, Long time2) {

        Long time=time1-time2;
        return time>0?1:time==0?0:-1;
    }

}
