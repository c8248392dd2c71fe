/*
 * Base of every demo interface here; each one inherits this generic OK body through extends.
 */
package ru.gardavex.backend.api.executor.demo.model;

public interface ResponseDemo {

    static final String SUCCESS_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.002294,\n" +
            "    \"response_id\": 155651\n" +
            "    }";
}
