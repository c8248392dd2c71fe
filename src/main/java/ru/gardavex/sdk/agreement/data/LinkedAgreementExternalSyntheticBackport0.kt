/*
 * Declares one empty class with no fields, methods or state.
 */
package ru.gardavex.sdk.agreement.data

/**
 * Backticks let the class name contain dollar signs.
 */
class `LinkedAgreement$$ExternalSyntheticBackport0` {}
