/*
 * This is the contract for showing and hiding a loading indicator, implemented by ScoringActivity.
 */
package ru.gardavex.main.control.scoring;

public interface LoadingBar {
    void showLoading();

    void hideLoading();
}
