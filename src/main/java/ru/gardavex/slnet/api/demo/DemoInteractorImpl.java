/*
 * Builds demo versions of all six Slnet services once, in the constructor, and returns the same
 * instances from every accessor. The user and device services share one DemoModelHolder, so the
 * demo devices and settings they expose are the same objects. The library service reads strings
 * through the application context, and the app, auth and agreement services are created with no
 * inputs.
 */
package ru.gardavex.slnet.api.demo;

import android.content.Context;

import com.google.gson.Gson;

import ru.gardavex.slnet.api.SlnetAgreementService;
import ru.gardavex.slnet.api.SlnetAppService;
import ru.gardavex.slnet.api.SlnetAuthService;
import ru.gardavex.slnet.api.SlnetDeviceService;
import ru.gardavex.slnet.api.SlnetLibraryService;
import ru.gardavex.slnet.api.SlnetUserService;

/***
 * Реализация демо-режима.
 */
public class DemoInteractorImpl implements DemoInteractor {

    private final SlnetAppService demoAppService;
    private final SlnetAuthService demoAuthService;
    private final SlnetUserService demoUserService;
    private final SlnetDeviceService demoDeviceService;
    private final SlnetLibraryService demoLibraryService;
    private final SlnetAgreementService agreementService;


    /**
     * The DemoModelHolder must exist before the user and device services because both receive it.
     * Building a separate holder for each would give them separate, diverging demo data.
     */
    public DemoInteractorImpl(Context appCtxt, Gson gson) {
        DemoResources demoResources = new DemoResourcesImpl(appCtxt.getResources());
        DemoModelHolder demoModel = new DemoModelHolder(demoResources, gson);
        this.demoAppService = new DemoAppService();
        this.demoAuthService = new DemoAuthService();
        this.demoUserService = new DemoUserService(demoModel);
        this.demoDeviceService = new DemoDeviceService(demoModel);
        this.demoLibraryService = new DemoLibraryService(appCtxt);
        this.agreementService = new DemoAgreementService();
    }


    @Override
    public SlnetAppService appService() {
        return demoAppService;
    }

    @Override
    public SlnetAuthService authService() {
        return demoAuthService;
    }

    @Override
    public SlnetUserService userService() {
        return demoUserService;
    }

    @Override
    public SlnetDeviceService deviceService() {
        return demoDeviceService;
    }

    @Override
    public SlnetLibraryService libraryService() {
        return demoLibraryService;
    }

    @Override
    public SlnetAgreementService agreementService() {
        return agreementService;
    }
}
