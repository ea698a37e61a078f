/*
 * Sorts three ideas with ZhiChuangInfoComparatorByTime. The later registration time must come
 * first, so z3 sorts before z1. The idea whose time is null must be placed last, and it must not
 * make Collections.sort throw.
 */
package com.torsarex.shakefun.utils.zhichuang;

import com.torsarex.shakefun.bean.ZhiChuangInfo;
import com.torsarex.ylyq.AppTesting;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ZhiChuangInfoComparatorByTimeTest extends AppTesting {

    private static ZhiChuangInfo idea(String id, String time) {
        ZhiChuangInfo info = new ZhiChuangInfo();
        info.setId(id);
        info.setRegistTime(time);
        return info;
    }

    @Test
    public void anIdeaWithoutATimeDoesNotStopTheSort() {
        List<ZhiChuangInfo> ideas = new ArrayList<>(Arrays.asList(
                idea("z1", "2016-04-02 09:15:00"), idea("z3", "2016-05-08 10:30:00"), idea("z2", null)));
        Collections.sort(ideas, new ZhiChuangInfoComparatorByTime());
        assertEquals("z3", ideas.get(0).getId());
        assertEquals("z1", ideas.get(1).getId());
        assertEquals("z2", ideas.get(2).getId());
    }
}
