/*
 * Holds fixed demo tracking data: a JSON slices response with an empty list, a parsed end date,
 * and four maps from Long ids to begin/end pairs. YESTERDAY and TODAY each hold six entries that
 * also appear, with the same intervals, in WEEK, and SLICES repeats all thirty-three WEEK entries
 * exactly. Every member is static and is initialized once, in declaration order, when the class
 * loads, so CACHED_END_DATE is set before the maps are built. The class is abstract and has only
 * static members, so it is used through its name rather than through an instance.
 */
package ru.gardavex.backend.api.executor.demo.model;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ru.gardavex.backend.api.util.GreenwichDateUtil;

/**
 * формирования ответов трекинга для демо-режима
 *
 */
public abstract class TrackDemo {

    /**
     * Kept as raw text, not as a JSONObject, so a caller must parse it. code is the string "200"
     * while et and response_id are numbers, and the slices array is empty, so a reader of this
     * response finds zero slices.
     */
    public static final String DEVICE_SLICES_RESPONSE = "{\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.030355,\n" +
            "    \"slices\": [\n" +
            "    ],\n" +
            "    \"response_id\": 1271046\n" +
            "    }";

    /**
     * Stores begin and end exactly as given, with no check that begin is not after end. The
     * package-private fields can be read or changed directly by code in the same package,
     * bypassing the getters.
     */
    public static class DateInterval {
        long begin;
        long end;

        public DateInterval(long begin, long end) {
            this.begin = begin;
            this.end = end;
        }

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }

    /**
     * фиксированная дата окончания демо-данных (null, если её не удалось разобрать)
     */
    public static final Date CACHED_END_DATE = createEndDate();

    /**
     * Called once by the CACHED_END_DATE initializer. A ParseException is printed and swallowed,
     * so the method returns null instead of throwing and the class still loads.
     */
    public static Date createEndDate()  {
        try {
            return GreenwichDateUtil.parseAPIDate("2014-05-17 19:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built with double-brace initialization, where an anonymous HashMap subclass runs the puts in
     * its instance initializer. final fixes only the reference, so the contents can still change,
     * and a put by any caller is seen by every user. HashMap iteration does not follow key order.
     * In the data shown, a larger key always has a later interval that does not overlap the
     * previous one: 388948 ends at 1400216254000, before 388949 begins at 1400216403000.
     */
    public static final Map<Long, DateInterval> YESTERDAY = new HashMap<Long, DateInterval>() {{
        put(Long.valueOf(388948), new DateInterval(1400212916000l, 1400216254000l));
        put(Long.valueOf(388949), new DateInterval(1400216403000l, 1400217502000l));
        put(Long.valueOf(388959), new DateInterval(1400254059000l, 1400255736000l));
        put(Long.valueOf(388960), new DateInterval(1400259174000l, 1400259593000l));
        put(Long.valueOf(388961), new DateInterval(1400259673000l, 1400260801000l));
        put(Long.valueOf(388962), new DateInterval(1400263515000l, 1400265153000l));
    }};

    /**
     * Every interval here starts after every YESTERDAY interval ends. A duration is end minus
     * begin: for 388976, 1400313770000 minus 1400313720000 gives 50000, the shortest span in this
     * map.
     */
    public static final Map<Long, DateInterval> TODAY = new HashMap<Long, DateInterval>() {{
        put(Long.valueOf(388975), new DateInterval(1400313101000l, 1400313531000l));
        put(Long.valueOf(388976), new DateInterval(1400313720000l, 1400313770000l));
        put(Long.valueOf(388977), new DateInterval(1400318416000l, 1400320391000l));
        put(Long.valueOf(388978), new DateInterval(1400321846000l, 1400324378000l));
        put(Long.valueOf(388979), new DateInterval(1400324418000l, 1400327994000l));
        put(Long.valueOf(388980), new DateInterval(1400328004000l, 1400329581000l));
    }};

    /**
     * A superset of YESTERDAY and TODAY: their twelve entries unchanged plus twenty-one earlier
     * ones, thirty-three in all. Any YESTERDAY or TODAY key finds an equal interval here, held in
     * a separate DateInterval object.
     */
    public static final Map<Long, DateInterval> WEEK = new HashMap<Long, DateInterval>() {{
        put(Long.valueOf(388833), new DateInterval(1399800208000l, 1399802386000l));
        put(Long.valueOf(388834), new DateInterval(1399802406000l, 1399805991000l));
        put(Long.valueOf(388835), new DateInterval(1399806031000l, 1399809587000l));
        put(Long.valueOf(388836), new DateInterval(1399809657000l, 1399812444000l));
        put(Long.valueOf(388837), new DateInterval(1399813839000l, 1399816703000l));
        put(Long.valueOf(388838), new DateInterval(1399816843000l, 1399817063000l));
        put(Long.valueOf(388840), new DateInterval(1399824496000l, 1399824916000l));
        put(Long.valueOf(388876), new DateInterval(1399955450000l, 1399957166000l));
        put(Long.valueOf(388877), new DateInterval(1399957785000l, 1399958674000l));
        put(Long.valueOf(388879), new DateInterval(1399966119000l, 1399967737000l));
        put(Long.valueOf(388880), new DateInterval(1399968278000l, 1399969014000l));
        put(Long.valueOf(388889), new DateInterval(1400001169000l, 1400003166000l));
        // begin equals end here, so end minus begin is 0 for this entry.
        put(Long.valueOf(388901), new DateInterval(1400046863000l, 1400046863000l));
        put(Long.valueOf(388902), new DateInterval(1400047512000l, 1400050758000l));
        put(Long.valueOf(388903), new DateInterval(1400050818000l, 1400053096000l));
        put(Long.valueOf(388913), new DateInterval(1400088129000l, 1400090377000l));
        put(Long.valueOf(388914), new DateInterval(1400090417000l, 1400090696000l));
        put(Long.valueOf(388926), new DateInterval(1400136583000l, 1400137122000l));
        put(Long.valueOf(388927), new DateInterval(1400137281000l, 1400139300000l));
        put(Long.valueOf(388938), new DateInterval(1400176940000l, 1400180390000l));
        put(Long.valueOf(388939), new DateInterval(1400180420000l, 1400180629000l));
        put(Long.valueOf(388948), new DateInterval(1400212916000l, 1400216254000l));
        put(Long.valueOf(388949), new DateInterval(1400216403000l, 1400217502000l));
        put(Long.valueOf(388959), new DateInterval(1400254059000l, 1400255736000l));
        put(Long.valueOf(388960), new DateInterval(1400259174000l, 1400259593000l));
        put(Long.valueOf(388961), new DateInterval(1400259673000l, 1400260801000l));
        put(Long.valueOf(388962), new DateInterval(1400263515000l, 1400265153000l));
        put(Long.valueOf(388975), new DateInterval(1400313101000l, 1400313531000l));
        put(Long.valueOf(388976), new DateInterval(1400313720000l, 1400313770000l));
        put(Long.valueOf(388977), new DateInterval(1400318416000l, 1400320391000l));
        put(Long.valueOf(388978), new DateInterval(1400321846000l, 1400324378000l));
        put(Long.valueOf(388979), new DateInterval(1400324418000l, 1400327994000l));
        put(Long.valueOf(388980), new DateInterval(1400328004000l, 1400329581000l));
    }};

    /**
     * Same thirty-three keys and interval values as WEEK, line for line, but built from its own
     * DateInterval objects, so a change to one map or its intervals does not reach the other.
     */
    public static final Map<Long, DateInterval> SLICES = new HashMap<Long, DateInterval>() {{
        put(Long.valueOf(388833), new DateInterval(1399800208000l, 1399802386000l));
        put(Long.valueOf(388834), new DateInterval(1399802406000l, 1399805991000l));
        put(Long.valueOf(388835), new DateInterval(1399806031000l, 1399809587000l));
        put(Long.valueOf(388836), new DateInterval(1399809657000l, 1399812444000l));
        put(Long.valueOf(388837), new DateInterval(1399813839000l, 1399816703000l));
        put(Long.valueOf(388838), new DateInterval(1399816843000l, 1399817063000l));
        put(Long.valueOf(388840), new DateInterval(1399824496000l, 1399824916000l));
        put(Long.valueOf(388876), new DateInterval(1399955450000l, 1399957166000l));
        put(Long.valueOf(388877), new DateInterval(1399957785000l, 1399958674000l));
        put(Long.valueOf(388879), new DateInterval(1399966119000l, 1399967737000l));
        put(Long.valueOf(388880), new DateInterval(1399968278000l, 1399969014000l));
        put(Long.valueOf(388889), new DateInterval(1400001169000l, 1400003166000l));
        put(Long.valueOf(388901), new DateInterval(1400046863000l, 1400046863000l));
        put(Long.valueOf(388902), new DateInterval(1400047512000l, 1400050758000l));
        put(Long.valueOf(388903), new DateInterval(1400050818000l, 1400053096000l));
        put(Long.valueOf(388913), new DateInterval(1400088129000l, 1400090377000l));
        put(Long.valueOf(388914), new DateInterval(1400090417000l, 1400090696000l));
        put(Long.valueOf(388926), new DateInterval(1400136583000l, 1400137122000l));
        put(Long.valueOf(388927), new DateInterval(1400137281000l, 1400139300000l));
        put(Long.valueOf(388938), new DateInterval(1400176940000l, 1400180390000l));
        put(Long.valueOf(388939), new DateInterval(1400180420000l, 1400180629000l));
        put(Long.valueOf(388948), new DateInterval(1400212916000l, 1400216254000l));
        put(Long.valueOf(388949), new DateInterval(1400216403000l, 1400217502000l));
        put(Long.valueOf(388959), new DateInterval(1400254059000l, 1400255736000l));
        put(Long.valueOf(388960), new DateInterval(1400259174000l, 1400259593000l));
        put(Long.valueOf(388961), new DateInterval(1400259673000l, 1400260801000l));
        put(Long.valueOf(388962), new DateInterval(1400263515000l, 1400265153000l));
        put(Long.valueOf(388975), new DateInterval(1400313101000l, 1400313531000l));
        put(Long.valueOf(388976), new DateInterval(1400313720000l, 1400313770000l));
        put(Long.valueOf(388977), new DateInterval(1400318416000l, 1400320391000l));
        put(Long.valueOf(388978), new DateInterval(1400321846000l, 1400324378000l));
        put(Long.valueOf(388979), new DateInterval(1400324418000l, 1400327994000l));
        put(Long.valueOf(388980), new DateInterval(1400328004000l, 1400329581000l));
    }};
}
