/*
 * Declares an empty class with no fields, methods or superclass besides Object.
 */
package ru.gardavex.id.api.user;

public class CheckLoginExistRequest {
}
