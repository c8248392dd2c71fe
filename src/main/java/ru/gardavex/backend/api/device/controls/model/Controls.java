/*
 * Declares a public class that holds no fields and no methods.
 */
package ru.gardavex.backend.api.device.controls.model;

public class Controls
{
}
