/*
 * Contract for a form that collects fields and then validates them together.
 */
package ru.gardavex.validation;

public interface Form {

    void addField(Field field);

    boolean validate();

}
