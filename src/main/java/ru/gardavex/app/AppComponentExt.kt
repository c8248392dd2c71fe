package ru.gardavex.app

import android.content.Context
import ru.gardavex.di.AppComponent
import ru.gardavex.di.DIContext

/**
 * The app's component graph, built by SLApplication on start.
 */
fun Context.getAppComponent(): AppComponent = DIContext.getInstance().app()

/**
 * The same for callers that pass the context.
 */
@JvmName("appComponentOf")
fun getAppComponent(context: Context): AppComponent = context.getAppComponent()
