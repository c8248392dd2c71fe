package ru.gardavex.slnet.api;

import com.burgstaller.okhttp.digest.Credentials;

public interface SlnetStore {

    /**
     * Возвращает текущий логин и пароль или null, если данных нет.
     *
     * @return login и password
     */
    Credentials getCredentials();

    /**
     * Сохраняет логин и пароль.
     *
     * @param login    логин
     * @param password пароль
     * @return Удачно ли сохранено
     */
    boolean setCredentials(String login, String password);
}
