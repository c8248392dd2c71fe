package ru.gardavex.wear2.app.event;

/**
 * Events throws for initialization communications
 */
public interface InitEvent extends AppEvent {
}
