/*
 * Groups one accessor for each Slnet service interface, so a single demo-mode object can hand out
 * every service a caller needs.
 */
package ru.gardavex.slnet.api.demo;

import ru.gardavex.slnet.api.SlnetAgreementService;
import ru.gardavex.slnet.api.SlnetAppService;
import ru.gardavex.slnet.api.SlnetAuthService;
import ru.gardavex.slnet.api.SlnetDeviceService;
import ru.gardavex.slnet.api.SlnetLibraryService;
import ru.gardavex.slnet.api.SlnetUserService;

/***
 * Интерфейс демо-режима.
 */
public interface DemoInteractor {

    SlnetAppService appService();

    SlnetAuthService authService();

    SlnetUserService userService();

    SlnetDeviceService deviceService();

    SlnetLibraryService libraryService();

    SlnetAgreementService agreementService();
}
