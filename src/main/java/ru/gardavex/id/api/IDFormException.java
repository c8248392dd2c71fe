package ru.gardavex.id.api;

import java.util.List;
import java.util.Map;

/**
 * Эксепшен метаданных приложения, содержащий в себе все неверные значения формы сервиса идентификации
 */
public class IDFormException extends IDResponseException {

    private final Map<String, List<String>> form;

    /**
     * The map may be null when every desc entry held an empty array. The message then reads
     * "Invalid form: null".
     */
    public IDFormException(Map<String, List<String>> message) {
        super("Invalid form: " + message);
        this.form = message;
    }

    /**
     * Возвращает структуру, по которой можно восстановить, игравшее роль формы, содержимое запроса
     * @return структуру, по которой можно восстановить, игравшее роль формы, содержимое запроса
     */
    public Map<String, List<String>> getForm() {
        // Returns the stored map itself, not a copy.
        return form;
    }
}
