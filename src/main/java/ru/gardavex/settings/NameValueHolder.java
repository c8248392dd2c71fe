package ru.gardavex.settings;

import android.content.Context;

import java.util.List;

/**
 * Создаем из двух массивов, которые попарно связаны -
 * один -&gt; названия, другой -&gt; значения
 */
public class NameValueHolder {
	
	/**
	 * names[i] is the display name for values[i]. Every constructor rejects arrays of different
	 * length, so both arrays share one index range.
	 */
	private final String[] names;
	
	private final String[] values;

	public NameValueHolder(Context context, int namesResourceId,
			int valuesResourceId) {
		names = context.getResources().getStringArray(namesResourceId);
		values = context.getResources().getStringArray(valuesResourceId);
		if (names.length != values.length) {
			throw new IllegalStateException(
					"Names length does not equal Values length.");
		}
	}
	
	public NameValueHolder(List<String> names, List<String> values) {
		if (names.size() != values.size()) {
			throw new IllegalStateException(
					"Names length does not equal Values length.");
		}
		// The lists are copied into new arrays, so later changes to the lists do not show here.
		this.names = names.toArray(new String[names.size()]);
		this.values = values.toArray(new String[values.size()]);
	}

	public NameValueHolder(String[] names, String[] values) {
		if (names.length != values.length) {
			throw new IllegalStateException(
					"Names length does not equal Values length.");
		}
		// The arrays are kept as given, so the caller's later changes to them show through.
		this.names = names;
		this.values = values;
	}

	/**
	 * Получить параметр
	 * @param index - индекс параметра
	 * @return - параметр
	 */
	public String valueByIndex(int index) {
		return values[index];
	}
	
	/**
	 * Получить название параметра
	 * @param index - индекс параметра
	 * @return - имя
	 */
	public String nameByIndex(int index) {
		return names[index];
	}

	/**
	 * Размер массива
	 * @return - размер
	 */
	public int length() {
		// This also equals names.length, because the constructors enforce equal lengths.
		return values.length;
	}
	
	/**
	 * Получить числовое значение выбранного параметра
	 * @param index - индекс параметра
	 * @return - значение параметра 
	 */
	public Integer intValueByIndex(int index) {
		// Throws NumberFormatException if the stored value is not a decimal integer.
		return Integer.valueOf(values[index]);
	}

	/**
	 * Получить имя по значению
	 * @param value - значение
	 * @return - название
	 */
	public String nameByValue(String value) {
		// A null or unknown value gives "", whereas nameByValue(Integer) gives null for null.
		if (value == null) {
			return "";
		}
		int index = indexByValue(value);
        if (index < 0) {
			return "";
		}
		return names[index];
	}
	
	/**
	 * Получить имя по значению
	 * @param value - значение
	 * @return - название
	 */
	public String nameByValue(Integer value) {
		if (value == null) {
			return null;
		}
		return nameByValue(value.toString());
	}
	
	/**
	 * Получить индекс выбранного параметра
	 * @param value - значение
	 * @return - индекс
	 */
	public int indexByValue(String value) {
		if (value == null) {
			return -1;
		}
		// Linear scan: with duplicate values the first index wins, and -1 means not found.
		for (int index = 0; index < values.length; ++index) {
			if (value.equals(values[index])) {
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * Получить индекс выбранного параметра
	 * @param value - значение 
	 * @return - индекс
	 */
	public int indexByValue(Integer value) {
		if (value == null) {
			return -1;
		}
		// Matches on decimal text, so 5 finds "5" but not "05".
		return indexByValue(value.toString());
	}

}
