/*
 * Holds the canned login exchange: the path auth.slid and a JSON body whose user_id "-2" is the id
 * DevicesDemo puts in its paths.
 */
package ru.gardavex.backend.api.executor.demo.model;

public interface LoginDemo extends ResponseDemo {

    //auth.slid
    static final String REQUEST = "auth.slid";
    static final String RESPONSE = "    {\n" +
            "    \"et\": 9.95E-4,\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"user_id\": \"-2\",\n" +
            "    \"code\": \"200\"\n" +
            "    }";
}
