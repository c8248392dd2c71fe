/*
 * Root of the identification-service error tree. Because it extends IOException, every subclass is
 * a checked exception that methods declaring IOException can throw without wrapping. The
 * constructors only forward.
 */
package ru.gardavex.id.api;

import java.io.IOException;

/**
 * Базовый класс для ошибок работы с сервисом идентификации
 */
public class IDException extends IOException {

    public IDException() {
        super();
    }

    public IDException(String detailMessage) {
        super(detailMessage);
    }

    public IDException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDException(Throwable throwable) {
        super(throwable);
    }
}
