package ru.gardavex.settings;

/**
 * A string key-value store whose reads are one-shot, since getAndRemove deletes the entry.
 */
public interface SettingsCache {
    public void put(final String key, final String value);

    /**
     * Возвращает сохранённое значение с ключом key.
     * <p/>
     * Так же удаляет запись.
     */
    public String getAndRemove(final String key);

    public void clear();
}
